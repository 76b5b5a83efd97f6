/*
 * Serializable pair of an int id, which reads 0 until set, and a pwd_token string, each stored and
 * returned as given by its setter and getter.
 */
package com.cylerio.foreman.http.bean.user;

import java.io.Serializable;

public class UserForget implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String pwd_token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPwd_token() {
        return pwd_token;
    }

    public void setPwd_token(String pwd_token) {
        this.pwd_token = pwd_token;
    }
}
