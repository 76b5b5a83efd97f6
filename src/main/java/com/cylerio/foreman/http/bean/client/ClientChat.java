/*
 * Holds one chat remark: its text, its send time, and the author's id, name, type and avatar
 * address. It can be filled field by field through the no-argument constructor and the setters, or
 * built in one step with the six-argument constructor.
 */
package com.cylerio.foreman.http.bean.client;

/**
 * One remark in the chat with the client service. author_type "designer" is a message
 * the foreman sent; "admin" is one from the service.
 */
public class ClientChat {

    private String content;// 内容
    /**
     * The send time is kept as text, unlike the numeric second-based timestamps in other beans
     * here, so callers must parse it before doing any date math.
     */
    private String add_time;// 发送时间
    private int author_id;// 发送者ID
    private String author_name;// 发送者名字
    private String author_type;// 发送者类型 designer/admin
    private String author_avatar;// 发送者头像

    public ClientChat() {
    }

    /**
     * Arguments are stored as given, with no checks, so null strings stay null. Their order
     * matches the field order, and swapping two of the String parameters still compiles.
     */
    public ClientChat(String content, String add_time, int author_id,
                String author_name, String author_type, String author_avatar) {
        this.content = content;
        this.add_time = add_time;
        this.author_id = author_id;
        this.author_name = author_name;
        this.author_type = author_type;
        this.author_avatar = author_avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_type() {
        return author_type;
    }

    public void setAuthor_type(String author_type) {
        this.author_type = author_type;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    @Override
    public String toString() {
        return "ClientChat [content=" + content + ", add_time=" + add_time
                + ", author_id=" + author_id + ", author_name=" + author_name
                + ", author_type=" + author_type + ", author_avatar=" + author_avatar + "]";
    }
}
