/*
 * Holds the detail for one pending order: its id, its status, a score kept as text, a list of chat
 * remarks and a list of measure sheets. It can be built empty or with all five values at once.
 * measuring_sheet has a getter but no setter, so only the five-argument constructor can give it a
 * value.
 */
package com.cylerio.foreman.http.bean.client;

import java.util.List;

public class ClientWaitDealDetail {

    private int order_id; // 订单ID
    private int order_status; // 订单状态
    /**
     * The score is a String, so no numeric range is enforced here.
     */
    private String measuring_score; // 评分
    private List<ClientChat> remarks; // 备注列表
    private List<ClientMeasureSheet> measuring_sheet; // 勘量报告

    public ClientWaitDealDetail(){
        
    }
    
    /**
     * @param order_id
     *            订单ID
     * @param order_status
     *            订单状态
     * @param measuring_score
     *            评分
     * @param remarks
     *            备注列表
     * @param measuring_sheet
     *            勘量报告
     */
    public ClientWaitDealDetail(int order_id, int order_status, String measuring_score, List<ClientChat> remarks, List<ClientMeasureSheet> measuring_sheet) {
        this.order_id = order_id;
        this.order_status = order_status;
        this.measuring_score = measuring_score;
        // Both lists are stored as the very references passed in, so later changes the caller
        // makes to them show through the getters.
        this.remarks = remarks;
        this.measuring_sheet = measuring_sheet;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getMeasuring_score() {
        return measuring_score;
    }

    public void setMeasuring_score(String measuring_score) {
        this.measuring_score = measuring_score;
    }

    public List<ClientChat> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<ClientChat> remarks) {
        this.remarks = remarks;
    }

    public List<ClientMeasureSheet> getMeasuring_sheet() {
        return measuring_sheet;
    }


}
