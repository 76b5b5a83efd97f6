/*
 * Plain data object for one bank card: an id, the tail of the card number, the account holder
 * name, a card type and a nested Bank, each with a getter and setter, plus a toString.
 */
package com.cylerio.foreman.http.bean.account;

import java.io.Serializable;

/**
 * Implements Serializable, so default Java serialization includes every non-transient field here,
 * the nested bank reference among them.
 */
public class BankCard implements Serializable {

    private int id;
    private String card_no_tail;
    private String account_name;
    private int card_type;
    private Bank bank;
    

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCard_no_tail() {
        return card_no_tail;
    }

    public void setCard_no_tail(String card_no_tail) {
        this.card_no_tail = card_no_tail;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        this.bank = bank;
    }

    @Override
    public String toString() {
        // Embeds bank through its own toString, or as the text null when no bank is set.
        return "BankCard [id=" + id + ", card_no_tail=" + card_no_tail
                + ", account_name=" + account_name + ", card_type=" + card_type
                + ", bank=" + bank + "]";
    }

}
