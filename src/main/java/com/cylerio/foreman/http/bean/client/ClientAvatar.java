package com.cylerio.foreman.http.bean.client;

/**
 * Avatar part of a measuring sheet (ClientMeasureSheet). No caller reads a field of it yet.
 */
public class ClientAvatar {

    public ClientAvatar() {
    }
}
