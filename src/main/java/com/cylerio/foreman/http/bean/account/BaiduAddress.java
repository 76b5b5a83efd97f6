package com.cylerio.foreman.http.bean.account;

/**
 * 百度地址解析的结果（result 字段）。
 * No caller reads a field of it yet.
 */
public class BaiduAddress {

    public BaiduAddress() {
    }
}
