/*
 * Holds one page of served clients, that is, the total page count and the items of that page.
 */
package com.cylerio.foreman.http.bean.client;

import java.util.List;

/**
 * One page of the served clients.
 */
public class ClientServed {

    /**
     * Paging can stop once the requested page number reaches this value, and it stays 0 when the
     * field is absent.
     */
    private int totalpage;// 总页数
    private List<ClientServedItem> list;

    public ClientServed() {
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<ClientServedItem> getList() {
        return list;
    }

    public void setList(List<ClientServedItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ClientServed [totalpage=" + totalpage + ", list=" + list + "]";
    }
}
