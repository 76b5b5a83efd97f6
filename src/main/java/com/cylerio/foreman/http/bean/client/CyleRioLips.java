package com.cylerio.foreman.http.bean.client;

/**
 * A tip shown to the foreman: a title and its text. Built locally (GetMsgUtil).
 */
public class CyleRioLips {

    private String title;// 标题
    private String content;// 内容

    public CyleRioLips() {
    }

    public CyleRioLips(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CyleRioLips [title=" + title + ", content=" + content + "]";
    }
}
