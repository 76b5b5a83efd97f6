/*
 * Carries a single count; the int defaults to 0 when never set, so an absent value reads as zero.
 */
package com.cylerio.foreman.http.bean.client;

/**
 * How many clients are under construction.
 */
public class UnderWorkingNumber {

    private int build_count;// 施工中客户数

    public UnderWorkingNumber() {
    }

    public int getBuild_count() {
        return build_count;
    }

    public void setBuild_count(int build_count) {
        this.build_count = build_count;
    }

    @Override
    public String toString() {
        return "UnderWorkingNumber [build_count=" + build_count + "]";
    }
}
