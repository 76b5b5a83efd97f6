/*
 * Plain data holder for one IM conversation row, filled either through the setters or in one step
 * with the five-argument constructor.
 */
package com.cylerio.foreman.http.bean.client;

/**
 * One conversation row of the IM message list: who, the last message, when, and how many
 * are unread.
 */
public class ClientIMMessage {

    private String header;// 头像地址
    private String name;// 姓名
    private String lastMsg;// 最后一条消息
    /**
     * 0 means nothing is unread, and the int is stored without any range check.
     */
    private int count;// 未读数
    /**
     * Plain text here, with no timestamp behind it to format or sort on.
     */
    private String time;// 时间

    public ClientIMMessage() {
    }

    /**
     * Parameters map in field order: header, name, lastMsg, count, time. Mixing up the three
     * leading String arguments compiles silently.
     */
    public ClientIMMessage(String header, String name, String lastMsg, int count, String time) {
        this.header = header;
        this.name = name;
        this.lastMsg = lastMsg;
        this.count = count;
        this.time = time;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ClientIMMessage [header=" + header + ", name=" + name + ", lastMsg=" + lastMsg
                + ", count=" + count + ", time=" + time + "]";
    }
}
