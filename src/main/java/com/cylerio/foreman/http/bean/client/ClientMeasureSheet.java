/*
 * Wraps a single ClientAvatar, which must be passed to the only constructor and can later be
 * replaced through the setter.
 */
package com.cylerio.foreman.http.bean.client;

public class ClientMeasureSheet {

    private ClientAvatar avater;

    public ClientMeasureSheet(ClientAvatar avater) {
        this.avater = avater;
    }


    public ClientAvatar getAvater() {
        return avater;
    }

    public void setAvater(ClientAvatar avater) {
        this.avater = avater;
    }
}
