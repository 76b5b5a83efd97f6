/*
 * Two values about a client under construction, filled through setters.
 */
package com.cylerio.foreman.http.bean.client;

/**
 * Contract time and paid total of a client under construction.
 */
public class WorkingClientBaseInfo {

    /**
     * Kept as text, so it must be parsed before any date arithmetic.
     */
    private String contract_time;// 签约时间戳
    /**
     * Counted in the smallest unit, so divide by 100 for display: 12345 gives 123.45. An int holds
     * at most 2147483647, which is about 21.47 million whole units.
     */
    private int pay_total;// 已付款（分）

    public WorkingClientBaseInfo() {
    }

    public String getContract_time() {
        return contract_time;
    }

    public void setContract_time(String contract_time) {
        this.contract_time = contract_time;
    }

    public int getPay_total() {
        return pay_total;
    }

    public void setPay_total(int pay_total) {
        this.pay_total = pay_total;
    }

    @Override
    public String toString() {
        return "WorkingClientBaseInfo [contract_time=" + contract_time
                + ", pay_total=" + pay_total + "]";
    }
}
