package com.cylerio.foreman.http.bean.client;

import com.cylerio.foreman.http.bean.common.Image;

/**
 * One image of a construction stage (WorkingClientDetailedInfo). It is an Image with the id that
 * the server knows it by, sent back as iid to keep the image.
 */
public class DetailedWorkingItem extends Image {

    private int iid;// 图片ID

    public DetailedWorkingItem() {
    }

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    @Override
    public String toString() {
        return "DetailedWorkingItem [iid=" + iid + ", img_path=" + getImg_path()
                + ", thumb_path=" + getThumb_path() + "]";
    }
}
