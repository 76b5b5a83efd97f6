/*
 * Bundles the parts of a client detail view, each reachable through a getter and setter: base
 * info, order info, order progress, and the quote, plan and case that were sent.
 */
package com.cylerio.foreman.http.bean.client;

public class ClientDetail {
	
	private ClientBaseInfo base_info;				//	基本信息
    private ClientOrderInfo order_info;				//	订单详情
    private ClientOrderProcess order_process;		//	订单进展
    private SentQuote sent_quote;					//	已发送报价单
    private SentPlan sent_plan;						//	已发送方案
    /**
     * sent_case reuses the SentPlan type, so the plan and the case share one shape and the same
     * accessors work on both.
     */
    private SentPlan sent_case;						//	已发送案例
	public ClientBaseInfo getBase_info() {
		return base_info;
	}
	public void setBase_info(ClientBaseInfo base_info) {
		this.base_info = base_info;
	}
	public ClientOrderInfo getOrder_info() {
		return order_info;
	}
	public void setOrder_info(ClientOrderInfo order_info) {
		this.order_info = order_info;
	}
	public ClientOrderProcess getOrder_process() {
		return order_process;
	}
	public void setOrder_process(ClientOrderProcess order_process) {
		this.order_process = order_process;
	}
	public SentQuote getSent_quote() {
		return sent_quote;
	}
	public void setSent_quote(SentQuote sent_quote) {
		this.sent_quote = sent_quote;
	}
	public SentPlan getSent_plan() {
		return sent_plan;
	}
	public void setSent_plan(SentPlan sent_plan) {
		this.sent_plan = sent_plan;
	}
	public SentPlan getSent_case() {
		return sent_case;
	}
	public void setSent_case(SentPlan sent_case) {
		this.sent_case = sent_case;
	}
	@Override
	public String toString() {
		// Delegates to each nested object's toString, so printing a detail prints the whole tree,
		// and any part left unset shows as null.
		return "ClientDetail [base_info=" + base_info + ", order_info="
				+ order_info + ", order_process=" + order_process
				+ ", sent_quote=" + sent_quote + ", sent_plan=" + sent_plan
				+ ", sent_case=" + sent_case + "]";
	}
    
}
