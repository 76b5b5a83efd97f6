package com.cylerio.foreman.http.bean.user;

/**
 * Where the registration and the authentication of the foreman stand.
 * state: -2 rejected (see audit_remark), 2 under review, 3 online.
 * auth: 0 under review, 1 passed, 3 rejected (see auth_remark).
 */
public class UserAuditStatus {

    private int state;// 审核状态
    private String audit_remark;// 审核未通过原因
    private int auth;// 认证状态
    private String auth_remark;// 认证说明

    public UserAuditStatus() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAudit_remark() {
        return audit_remark;
    }

    public void setAudit_remark(String audit_remark) {
        this.audit_remark = audit_remark;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getAuth_remark() {
        return auth_remark;
    }

    public void setAuth_remark(String auth_remark) {
        this.auth_remark = auth_remark;
    }

    @Override
    public String toString() {
        return "UserAuditStatus [state=" + state + ", audit_remark=" + audit_remark
                + ", auth=" + auth + ", auth_remark=" + auth_remark + "]";
    }
}
