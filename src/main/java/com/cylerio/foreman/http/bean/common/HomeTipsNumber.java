/*
 * Holds four int counters for the home screen's prompt numbers, with plain accessors and a
 * toString that prints all four. A counter that is never set reads as 0.
 */
package com.cylerio.foreman.http.bean.common;

public class HomeTipsNumber {
    private int do_case;
    private int to_order;
    private int wait_order;
    private int my_order;

    public int getDo_case() {
        return do_case;
    }

    public void setDo_case(int do_case) {
        this.do_case = do_case;
    }

    public int getTo_order() {
        return to_order;
    }

    public void setTo_order(int to_order) {
        this.to_order = to_order;
    }

    public int getWait_order() {
        return wait_order;
    }

    public void setWait_order(int wait_order) {
        this.wait_order = wait_order;
    }

    public int getMy_order() {
        return my_order;
    }

    public void setMy_order(int my_order) {
        this.my_order = my_order;
    }

	/**
	 * Every counter appears in the text, so one log line shows the whole set.
	 */
	@Override
	public String toString() {
		return "HomeTipsNumber [do_case=" + do_case + ", to_order=" + to_order
				+ ", wait_order=" + wait_order + ", my_order=" + my_order + "]";
	}

}
