package com.cylerio.foreman.http.bean.solution;

import com.cylerio.foreman.http.bean.common.Image;

import java.io.Serializable;
import java.util.List;

/**
 * One node record of a showcase: the node, its text and photos, and the audit result.
 * Serializable, because the list passes it to SolutionNodeModifyActivity.
 */
public class SolutionCaseDetail implements Serializable {

	private int id;// 节点记录ID
	private int zx_node;// 装修节点
	private String desc;// 描述
	private List<Image> images;// 图片
	private int status;// 审核状态 -1 未通过 0 审核中 1 已通过
	private String drop_cause;// 未通过原因
	private String add_time;// 添加时间戳（秒）

	public SolutionCaseDetail() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getZx_node() {
		return zx_node;
	}

	public void setZx_node(int zx_node) {
		this.zx_node = zx_node;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDrop_cause() {
		return drop_cause;
	}

	public void setDrop_cause(String drop_cause) {
		this.drop_cause = drop_cause;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	@Override
	public String toString() {
		return "SolutionCaseDetail [id=" + id + ", zx_node=" + zx_node + ", desc=" + desc
				+ ", images=" + images + ", status=" + status + ", drop_cause=" + drop_cause
				+ ", add_time=" + add_time + "]";
	}
}
