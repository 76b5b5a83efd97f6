/*
 * Holds the bound Alipay account record, that is, the binding id, the account number and the
 * holder's name, with a toString for logging.
 */
package com.cylerio.foreman.http.bean.account;

/**
 * The bound Alipay account. card_no and account_name are both null when none is bound.
 */
public class MyAlipay {

    /**
     * Defaults to 0 when the response omits the field.
     */
    private int card_id;// 绑定记录ID
    private String card_no;// 支付宝账号
    private String account_name;// 支付宝户名

    public MyAlipay() {
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    @Override
    public String toString() {
        return "MyAlipay [card_id=" + card_id + ", card_no=" + card_no
                + ", account_name=" + account_name + "]";
    }
}
