package com.cylerio.foreman.http.bean.client;

import java.io.File;

/**
 * A scene photo picked on the phone, to be uploaded under the key tag_id (the demo id of
 * its row).
 */
public class Scene_File {

    private String tag_id;// 上传的参数名
    private File file;// 本地图片文件

    public Scene_File() {
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "Scene_File [tag_id=" + tag_id + ", file=" + file + "]";
    }
}
