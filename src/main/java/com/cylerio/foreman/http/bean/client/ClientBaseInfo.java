package com.cylerio.foreman.http.bean.client;

/**
 * 客户基本信息 (base_info of ClientDetail). It is a client's own record, so it takes id, name and
 * mobile from Client.
 */
public class ClientBaseInfo extends Client {

    public ClientBaseInfo() {
    }

}
