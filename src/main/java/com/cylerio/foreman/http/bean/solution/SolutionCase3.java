/*
 * Holds one page of showcase results: totalpage is the number of pages and list holds the
 * SolutionCaseItem3 entries of this page, with plain getters, setters and a toString that prints
 * both.
 */
package com.cylerio.foreman.http.bean.solution;

import java.util.List;

/**
 * One page of showcases.
 */
public class SolutionCase3 {

	private int totalpage;// 总页数
	private List<SolutionCaseItem3> list;

	public SolutionCase3() {
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<SolutionCaseItem3> getList() {
		return list;
	}

	public void setList(List<SolutionCaseItem3> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "SolutionCase3 [totalpage=" + totalpage + ", list=" + list + "]";
	}
}
