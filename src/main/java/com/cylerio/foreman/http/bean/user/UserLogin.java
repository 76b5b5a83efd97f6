package com.cylerio.foreman.http.bean.user;

import java.io.Serializable;

/**
 * The logged-in foreman: the id and the token that every later request carries.
 * Serializable, because PrefersUtil keeps it between starts.
 */
public class UserLogin implements Serializable {

    private int id;// 用户ID
    private String token;// 登录令牌
    private int change_password;// 1 须先修改密码

    public UserLogin() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getChange_password() {
        return change_password;
    }

    public void setChange_password(int change_password) {
        this.change_password = change_password;
    }

    @Override
    public String toString() {
        return "UserLogin [id=" + id + ", token=" + token
                + ", change_password=" + change_password + "]";
    }
}
