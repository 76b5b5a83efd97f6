package com.cylerio.foreman.http.bean.account;

/**
 * The Alipay account that add_alipay_account.json returns after binding.
 * The screen only checks that the call succeeded, so no field is read here.
 */
public class AlipayAccount {

    public AlipayAccount() {
    }
}
