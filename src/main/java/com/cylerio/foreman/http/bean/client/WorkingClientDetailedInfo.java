/*
 * Holds one detailed snapshot of a working client's progress: two counts, four lists of
 * DetailedWorkingItem, the stage and node numbers, a status code, a last-time string, a rebuild
 * flag and two serial-number strings. Each field has a plain getter and setter that store and
 * return the value with no checks. Nothing is derived between fields, so a caller must set every
 * field it needs. A field left unset keeps the Java default: 0 for the int fields and null for the
 * strings and lists.
 */
package com.cylerio.foreman.http.bean.client;

import java.util.List;

public class WorkingClientDetailedInfo {
    private int demo_nums;
    private int case_nums;
    /**
     * one_lists, two_lists, statement and warranty all hold the same item type; only the field
     * they sit in tells them apart, so callers must read the right getter.
     */
    private List<DetailedWorkingItem> one_lists;
    private List<DetailedWorkingItem> two_lists;
    private int stage_id;
    private String build_delay_sn;
    /**
     * rebuild is a plain int with no range check, so any value passes through the setter
     * unchanged.
     */
    private int rebuild;
	public int getRebuild() {
        return rebuild;
    }
    public void setRebuild(int rebuild) {
        this.rebuild = rebuild;
    }
    private List<DetailedWorkingItem> statement;
    private List<DetailedWorkingItem> warranty;
    private int status;
    private int node_id;
    private String last_time;
    private String build_cost_sn;

    public String getBuild_cost_sn() {
        return build_cost_sn;
    }

    public void setBuild_cost_sn(String build_cost_sn) {
        this.build_cost_sn = build_cost_sn;
    }

    public String getBuild_delay_sn() {
        return build_delay_sn;
    }

    public void setBuild_delay_sn(String build_delay_sn) {
        this.build_delay_sn = build_delay_sn;
    }

	public int getDemo_nums() {
		return demo_nums;
	}

	public void setDemo_nums(int demo_nums) {
		this.demo_nums = demo_nums;
	}

	public int getCase_nums() {
		return case_nums;
	}

	public void setCase_nums(int case_nums) {
		this.case_nums = case_nums;
	}

	public int getStage_id() {
		return stage_id;
	}

	public void setStage_id(int stage_id) {
		this.stage_id = stage_id;
	}

	public int getNode_id() {
		return node_id;
	}

	public void setNode_id(int node_id) {
		this.node_id = node_id;
	}

	public List<DetailedWorkingItem> getOne_lists() {
		return one_lists;
	}

	public void setOne_lists(List<DetailedWorkingItem> one_lists) {
		this.one_lists = one_lists;
	}

	public List<DetailedWorkingItem> getTwo_lists() {
		return two_lists;
	}

	public void setTwo_lists(List<DetailedWorkingItem> two_lists) {
		this.two_lists = two_lists;
	}

	public List<DetailedWorkingItem> getStatement() {
		return statement;
	}

	public void setStatement(List<DetailedWorkingItem> statement) {
		this.statement = statement;
	}

	public List<DetailedWorkingItem> getWarranty() {
		return warranty;
	}

	public void setWarranty(List<DetailedWorkingItem> warranty) {
		this.warranty = warranty;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	/**
	 * The text prints only stage_id, node_id, the four lists, status and last_time; demo_nums,
	 * case_nums, rebuild and both serial strings are left out, so they will not show up in logs
	 * built from this method.
	 */
	@Override
	public String toString() {
		return "WorkingClientDetailedInfo [ stage_id=" + stage_id
				+ ", node_id=" + node_id + ", one_lists=" + one_lists
				+ ", two_lists=" + two_lists + ", statement=" + statement
				+ ", warranty=" + warranty + ", status=" + status
				+ ", last_time=" + last_time + "]";
	}

}
