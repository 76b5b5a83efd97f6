/*
 * Plain bean holding one can_operate integer, which fastjson can fill through its setter when this
 * class is used as a bean class.
 */
package com.cylerio.foreman.http.task.client;

/**
 * 是否可以操作
 *
 */
public class ClientOperate {
    private int can_operate;

    public int getCan_operate() {
        return can_operate;
    }

    public void setCan_operate(int can_operate) {
        this.can_operate = can_operate;
    }


}
