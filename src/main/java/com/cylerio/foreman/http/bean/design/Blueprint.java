package com.cylerio.foreman.http.bean.design;

import com.cylerio.foreman.http.bean.user.Designer;

/**
 * A design scheme as the design lists and ads show it: a BluePrintList entry with how many
 * clients liked and saved it, and its designer.
 */
public class Blueprint extends BluePrintList {

    private int like_sum;// 喜欢的客户数
    private int favor_sum;// 收藏数
    private Designer designer;// 设计师

    public Blueprint() {
    }

    public int getLike_sum() {
        return like_sum;
    }

    public void setLike_sum(int like_sum) {
        this.like_sum = like_sum;
    }

    public int getFavor_sum() {
        return favor_sum;
    }

    public void setFavor_sum(int favor_sum) {
        this.favor_sum = favor_sum;
    }

    public Designer getDesigner() {
        return designer;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }

    @Override
    public String toString() {
        return "Blueprint [" + super.toString() + ", like_sum=" + like_sum + ", favor_sum="
                + favor_sum + ", designer=" + designer + "]";
    }
}
