package com.cylerio.foreman.http.bean.client;

/**
 * One row of the construction scene: the demo photo the foreman has to match and the
 * scene photo taken for it. A scene path containing "storage" or "mnt" is a local file not yet
 * uploaded.
 */
public class WorkingClientSceneItem {

    private String demo_id;// 示例ID
    private String demo_title;// 示例标题
    private String demo_remark;// 示例说明
    private String demo_thumb_path;// 示例缩略图
    private int scene_iid;// 现场图片ID
    private String scene_img_path;// 现场大图
    private String scene_thumb_path;// 现场缩略图

    public WorkingClientSceneItem() {
    }

    public String getDemo_id() {
        return demo_id;
    }

    public void setDemo_id(String demo_id) {
        this.demo_id = demo_id;
    }

    public String getDemo_title() {
        return demo_title;
    }

    public void setDemo_title(String demo_title) {
        this.demo_title = demo_title;
    }

    public String getDemo_remark() {
        return demo_remark;
    }

    public void setDemo_remark(String demo_remark) {
        this.demo_remark = demo_remark;
    }

    public String getDemo_thumb_path() {
        return demo_thumb_path;
    }

    public void setDemo_thumb_path(String demo_thumb_path) {
        this.demo_thumb_path = demo_thumb_path;
    }

    public int getScene_iid() {
        return scene_iid;
    }

    public void setScene_iid(int scene_iid) {
        this.scene_iid = scene_iid;
    }

    public String getScene_img_path() {
        return scene_img_path;
    }

    public void setScene_img_path(String scene_img_path) {
        this.scene_img_path = scene_img_path;
    }

    public String getScene_thumb_path() {
        return scene_thumb_path;
    }

    public void setScene_thumb_path(String scene_thumb_path) {
        this.scene_thumb_path = scene_thumb_path;
    }

    @Override
    public String toString() {
        return "WorkingClientSceneItem [demo_id=" + demo_id + ", demo_title=" + demo_title
                + ", demo_remark=" + demo_remark + ", demo_thumb_path=" + demo_thumb_path
                + ", scene_iid=" + scene_iid + ", scene_img_path=" + scene_img_path
                + ", scene_thumb_path=" + scene_thumb_path + "]";
    }
}
