/*
 * Holds one int showcase_id, defaulting to 0. toString prints it as SolutionSave
 * [showcase_id=...].
 */
package com.cylerio.foreman.http.bean.solution;

public class SolutionCaseSave {
	private int showcase_id;

	public int getShowcase_id() {
		return showcase_id;
	}

	public void setShowcase_id(int showcase_id) {
		this.showcase_id = showcase_id;
	}

	@Override
	public String toString() {
		return "SolutionSave [showcase_id=" + showcase_id + "]";
	}
}
