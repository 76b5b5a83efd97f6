package com.cylerio.foreman.http.bean.account;

/**
 * Personal account summary. amount is the withdrawable money as an int.
 */
public class PersonalAccount {

    private int amount;// 可提现金额

    public PersonalAccount() {
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "PersonalAccount [amount=" + amount + "]";
    }
}
