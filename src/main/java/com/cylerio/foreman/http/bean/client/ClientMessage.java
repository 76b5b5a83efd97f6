/*
 * Holds one notification entry with its kind, read and operation flags, and three key-value
 * references, plus groups of constants for the flag values. The class has getters and setters only
 * and no toString. Nothing in the code ties the constants to the fields.
 */
package com.cylerio.foreman.http.bean.client;

import com.cylerio.foreman.http.bean.common.KeyValue;

/**
 * 通知
 */
public class ClientMessage {
    /**
     * CLIENT_TYPE1 and OPERATION_ED are both 1, so a bare 1 means different things in type and in
     * opt; compare each field only against its own group of constants.
     */
    public static final int CLIENT_TYPE1 = 1; // 爱心客户
    public static final int CLIENT_TYPE2 = 2; // 通知
    public static final int CLIENT_OPERATION_TYPE3 = 3; // 签约合同成功
    public static final int CLIENT_OPERATION_TYPE4 = 4; // 放弃合作
    public static final int CLIENT_OPERATION_TYPE5 = 5; // 恢复合作
    public static final int OPERATION_ED = 1; // 已经操作过
    public static final int OPERATION_NOT = 0; // 没有操作的

    private String id;
    private int type; // 1. 爱心客户，2，通知
    private int read; // 是否查看过。1，已查看，0，没查看
    private KeyValue client; // base_info 字段
    private KeyValue designer; // 设计师信息 字段
    private KeyValue store; // 店铺信息 字段
    private int opt; // 操作状态 0:可以操作 1:已操作
    /**
     * A boxed Long, so add_time is null until set, and unboxing it then throws a
     * NullPointerException.
     */
    private Long add_time;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public KeyValue getClient() {
        return client;
    }

    public void setClient(KeyValue client) {
        this.client = client;
    }

    public KeyValue getDesigner() {
        return designer;
    }

    public void setDesigner(KeyValue designer) {
        this.designer = designer;
    }

    public KeyValue getStore() {
        return store;
    }

    public void setStore(KeyValue store) {
        this.store = store;
    }

    public int getOpt() {
        return opt;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public Long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(Long add_time) {
        this.add_time = add_time;
    }

}
