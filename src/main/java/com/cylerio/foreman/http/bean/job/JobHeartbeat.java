/*
 * Data holder for one heartbeat: three int counters, a list of heartbeat messages, one order and a
 * timestamp string, each with a plain getter and setter. Until set, the counters read 0 and the
 * list, order and timestamp read null. Setters store the given list and order references as they
 * are.
 */
package com.cylerio.foreman.http.bean.job;

import java.util.List;

public class JobHeartbeat {
	private int client_count;
	private int order_count;
	private int user_message_count;
	private List<JobHeartbeatMessage> messages;
	private JobOrder order;
	private String timestamp;

	public int getClient_count() {
		return client_count;
	}

	public void setClient_count(int client_count) {
		this.client_count = client_count;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getUser_message_count() {
		return user_message_count;
	}

	public void setUser_message_count(int user_message_count) {
		this.user_message_count = user_message_count;
	}

	public int getOrder_count() {
		return order_count;
	}

	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}

	public JobOrder getOrder() {
		return order;
	}

	public void setOrder(JobOrder order) {
		this.order = order;
	}

	public List<JobHeartbeatMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<JobHeartbeatMessage> messages) {
		this.messages = messages;
	}

	@Override
	public String toString() {
		// Messages and order print through their own toString, and a null one prints as the text
		// null. Only timestamp is wrapped in single quotes.
		return "JobHeartbeat{" +
				"client_count=" + client_count +
				", order_count=" + order_count +
				", user_message_count=" + user_message_count +
				", messages=" + messages +
				", order=" + order +
				", timestamp='" + timestamp + '\'' +
				'}';
	}
}
