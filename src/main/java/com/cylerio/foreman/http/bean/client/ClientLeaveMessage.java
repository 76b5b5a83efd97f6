/*
 * Holds one leave-message conversation summary: its id, the client's name and avatar address, the
 * last message with its time, and the unread count.
 */
package com.cylerio.foreman.http.bean.client;

/**
 * One conversation in the client leave-message list.
 */
public class ClientLeaveMessage {

    private int id;// 留言会话ID
    private String username;// 客户名字
    /**
     * The field and its accessors keep this spelling, and renaming them changes the property name
     * that name-based JSON mapping looks for.
     */
    private String avater;// 客户头像地址
    private String last_msg;// 最后一条留言
    /**
     * Seconds, so multiply by 1000 before passing the value to java.util.Date. For example,
     * 1,500,000,000 s becomes 1,500,000,000,000 ms.
     */
    private long last_time;// 最后留言时间戳（秒）
    private int unread_count;// 未读数

    public ClientLeaveMessage() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    @Override
    public String toString() {
        return "ClientLeaveMessage [id=" + id + ", username=" + username + ", avater=" + avater
                + ", last_msg=" + last_msg + ", last_time=" + last_time
                + ", unread_count=" + unread_count + "]";
    }
}
