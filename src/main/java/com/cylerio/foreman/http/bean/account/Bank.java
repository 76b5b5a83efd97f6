package com.cylerio.foreman.http.bean.account;

import java.io.Serializable;

/**
 * A bank that cards can be bound to. Serializable, because SelectBankListActivity hands the
 * chosen bank back in an Intent and BankCard (also Serializable) holds one.
 */
public class Bank implements Serializable {

    private int id;// 银行ID
    private String name;// 银行名称
    private String logo;// 银行图标地址

    public Bank() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        return "Bank [id=" + id + ", name=" + name + ", logo=" + logo + "]";
    }
}
