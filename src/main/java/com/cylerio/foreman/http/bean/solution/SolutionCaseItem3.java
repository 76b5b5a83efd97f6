package com.cylerio.foreman.http.bean.solution;

/**
 * One showcase of a SolutionCase3 page: a SolutionCase2 with the last upload time and whether
 * its nodes are added automatically.
 */
public class SolutionCaseItem3 extends SolutionCase2 {

	private String update;// 最后上传时间戳（秒）
	private int is_auto;// 非0 自动添加节点，不显示添加按钮

	public SolutionCaseItem3() {
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public int getIs_auto() {
		return is_auto;
	}

	public void setIs_auto(int is_auto) {
		this.is_auto = is_auto;
	}

	@Override
	public String toString() {
		return "SolutionCaseItem3 [" + super.toString() + ", update=" + update + ", is_auto="
				+ is_auto + "]";
	}
}
