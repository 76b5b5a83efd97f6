package com.cylerio.foreman.http.bean.user;

import java.io.Serializable;

/**
 * Answer of the registration, passed on to UserRegisterUploadImageActivity in an Intent
 * (hence Serializable). No caller reads a field of it yet.
 */
public class UserRegister implements Serializable {

    public UserRegister() {
    }
}
