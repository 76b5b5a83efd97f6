package com.cylerio.foreman.http.bean.user;

/**
 * The designer of a blueprint. Designer details come back as a User (GetDesignerDetailInfoTask),
 * so a designer is a User.
 */
public class Designer extends User {

    public Designer() {
    }

}
