/*
 * Holds one account flow record as a plain data object, with a getter and setter for each field
 * and a toString for logging. There is no logic or checking between the fields. Values are stored
 * exactly as given, so amount and add_time are whatever integers the caller passes, and the String
 * fields may be null.
 */
package com.cylerio.foreman.http.bean.account;

public class AccountFlow {

    private int id;
    /**
     * Held as an int with no scaling or rounding here, so the value read back is exactly the
     * integer that was set.
     */
    private int amount;
    private String remark;
    private String change_type;
    private int op_type;
    private String op_type_name;
    private String housing_name;
    /**
     * add_time is a raw int rather than a date type; it is stored and printed as the bare number.
     */
    private int add_time;
    private String client_name;
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getChange_type() {
        return change_type;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    public int getOp_type() {
        return op_type;
    }

    public void setOp_type(int op_type) {
        this.op_type = op_type;
    }

    public String getOp_type_name() {
        return op_type_name;
    }

    public void setOp_type_name(String op_type_name) {
        this.op_type_name = op_type_name;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }
    
    @Override
    public String toString() {
        // Prints client_name before housing_name, the reverse of the declared field order, and any
        // null String is concatenated as the text null.
        return "AccountFlow [id=" + id + ", amount=" + amount + ", remark="
                + remark + ", change_type=" + change_type + ", op_type="
                + op_type + ", op_type_name=" + op_type_name + ", client_name="
                + client_name + ", housing_name=" + housing_name + ", add_time="
                + add_time + "]";
    }
    
}
