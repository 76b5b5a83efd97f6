package com.cylerio.foreman.http.bean.common;

/**
 * Answer of GetCommentsTask. No caller reads a field of it yet.
 */
public class CommentsList {

	public CommentsList() {
	}
}
