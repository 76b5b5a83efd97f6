package com.cylerio.foreman.http.bean.account;

import java.io.Serializable;

/**
 * One order whose money can be withdrawn (withdraw_orders.json). Not the same thing as
 * common.Order, which is a client order with housing and budget.
 * Serializable, because the list screen passes it to TakeMoneyInfoActivity.
 */
public class Order implements Serializable {

    private int order_id;// 订单ID
    private String client_name;// 客户姓名
    private String housing_name;// 小区名称
    private String house_type_area;// 面积
    private int amount;// 可提现金额
    /**
     * Withdrawal status as TakeMoneyInfoActivity codes it: 0 can be withdrawn, -1 failed;
     * the list also shows 1, 2 and 3.
     */
    private int status;// 提现状态
    private String deny_reason;// 提现失败原因
    /**
     * Selection flag kept on the client side by the list screen, 1 or 0.
     */
    private int ischeck;// 是否选中 1选中 0未选中

    public Order() {
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public String getHouse_type_area() {
        return house_type_area;
    }

    public void setHouse_type_area(String house_type_area) {
        this.house_type_area = house_type_area;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeny_reason() {
        return deny_reason;
    }

    public void setDeny_reason(String deny_reason) {
        this.deny_reason = deny_reason;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    @Override
    public String toString() {
        return "Order [order_id=" + order_id + ", client_name=" + client_name
                + ", housing_name=" + housing_name + ", house_type_area=" + house_type_area
                + ", amount=" + amount + ", status=" + status + ", deny_reason=" + deny_reason
                + ", ischeck=" + ischeck + "]";
    }
}
