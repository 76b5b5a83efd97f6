package com.cylerio.foreman.http.bean.account;

/**
 * Answer of the foreman registration (new_register.json).
 * The screen only logs it, so no field is read here.
 */
public class AuditResult {

    public AuditResult() {
    }
}
