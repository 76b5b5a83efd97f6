/*
 * Pairs the total page count with the WorkingItem entries of one page.
 */
package com.cylerio.foreman.http.bean.client;

import java.util.List;

/**
 * One page of the clients under construction.
 */
public class WorkingClient {

    /**
     * Stays 0 if the answer omits it.
     */
    private int totalpage;// 总页数
    /**
     * Null until set, not an empty list, so check for null before iterating.
     */
    private List<WorkingItem> list;

    public WorkingClient() {
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<WorkingItem> getList() {
        return list;
    }

    public void setList(List<WorkingItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "WorkingClient [totalpage=" + totalpage + ", list=" + list + "]";
    }
}
