/*
 * Tracks the progress of an order through a current status code, two 0/1 flags for the actions
 * available, and a list of operation log entries held by the nested OperationLog class. The status
 * constants name the codes for current_status, though the setter accepts any int.
 */
package com.cylerio.foreman.http.bean.client;

import java.util.List;

public class ClientOrderProcess {
    
    
    /**
     * 待测量
     */
    public static final int STATUS_TO_BE_MEASURE         = 2;

    /**
     * 待设计（待发方案）
     */
    public static final int STATUS_TO_BE_DESIGNED         = 3;

    /**
     * 待签约（待发报价单）
     */
    public static final int STATUS_TO_BE_SIGN_CONTRACT         = 4;
    
    /**
     * 已签单（进行中）
     */
    public static final int STATUS_HAS_BEEN_CONTRACT         = 5;
    
    /**
     * 已完成
     */
    public static final int STATUS_COMPLETED         = 6;
    
    /**
     * 被拒绝
     */
    public static final int STATUS_BIDDING_FAILURE         = -3;
    
    /**
     * 无法测量
     */
    public static final int STATUS_CAN_NOT_MEASURE         = -4;
    
    /**
     * This class numbers its statuses so that 2 means waiting to be measured, while in
     * ClientWaitDeal 2 is STATUS_WAIT_DESIGN, so a code must be read together with the class it
     * came from.
     */
    private int current_status;	//	当前状态
    private int can_operate;	// 是否有操作  1 有  0 没有
    private int cannot_measure;	//	是否有无法测量按钮，0没有，1有
    private List<OperationLog> operation_logs;
    public int getCurrent_status() {
		return current_status;
	}
	public void setCurrent_status(int current_status) {
		this.current_status = current_status;
	}
	public int getCan_operate() {
        return can_operate;
    }

    public void setCan_operate(int can_operate) {
        this.can_operate = can_operate;
    }

    public int getCannot_measure() {
		return cannot_measure;
	}
	public void setCannot_measure(int cannot_measure) {
		this.cannot_measure = cannot_measure;
	}
	public List<OperationLog> getOperation_logs() {
		return operation_logs;
	}
	public void setOperation_logs(List<OperationLog> operation_logs) {
		this.operation_logs = operation_logs;
	}
	@Override
    public String toString() {
        return "ClientOrderProcess [current_status=" + current_status
                + ", can_operate=" + can_operate + ", cannot_measure="
                + cannot_measure + ", operation_logs=" + operation_logs + "]";
    }

    /**
     * OperationLog is an inner class, not a static one, so each instance is tied to an enclosing
     * ClientOrderProcess, and creating one directly needs an outer instance, as in process.new
     * OperationLog().
     */
    public class OperationLog {
		private String text;
		private int add_time;
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public int getAdd_time() {
			return add_time;
		}
		public void setAdd_time(int add_time) {
			this.add_time = add_time;
		}
		@Override
		public String toString() {
			return "OperationLog [text=" + text + ", add_time=" + add_time
					+ "]";
		}
		
    }
	
}
