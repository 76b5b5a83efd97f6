/*
 * Groups one overall score, a comment count and the list of CommentsItem entries that the count
 * goes with.
 */
package com.cylerio.foreman.http.bean.common;

import java.util.List;

/**
 * @ClassName: CommentsScores
 * @Description: 评论评分列表使用
 */
public class CommentsScores {
	
    /**
     * The total score is kept as text while comment_num is an int, so any arithmetic on the score
     * needs parsing first.
     */
    private String total_score;
    private int comment_num;
	private List<CommentsItem> comment_list;

	public String getTotal_score() {
		return total_score;
	}

	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public List<CommentsItem> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<CommentsItem> comment_list) {
		this.comment_list = comment_list;
	}

}
