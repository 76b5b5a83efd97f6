package com.cylerio.foreman.http.bean.client;

import com.cylerio.foreman.http.bean.common.KeyValue;

import java.util.List;

/**
 * 客户动态: the change log, the companies' progress and the remarks of one client. A list the
 * response leaves out stays null.
 */
public class ClientDynamic {

    private List<ChangeLog> change_log;// 变更记录
    private List<Progress> progress;// 公司进度
    private List<Remark> remarks;// 留言

    public ClientDynamic() {
    }

    public List<ChangeLog> getChange_log() {
        return change_log;
    }

    public void setChange_log(List<ChangeLog> change_log) {
        this.change_log = change_log;
    }

    public List<Progress> getProgress() {
        return progress;
    }

    public void setProgress(List<Progress> progress) {
        this.progress = progress;
    }

    public List<Remark> getRemarks() {
        return remarks;
    }

    public void setRemarks(List<Remark> remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        return "ClientDynamic [change_log=" + change_log + ", progress=" + progress
                + ", remarks=" + remarks + "]";
    }

    /**
     * One entry of the change log: what changed and when, like ClientOrderProcess.OperationLog.
     * As a non-static inner class, new ChangeLog needs an enclosing ClientDynamic.
     */
    public class ChangeLog {
        private String text;// 变更内容
        private int add_time;// 时间戳（秒）

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getAdd_time() {
            return add_time;
        }

        public void setAdd_time(int add_time) {
            this.add_time = add_time;
        }

        @Override
        public String toString() {
            return "ChangeLog [text=" + text + ", add_time=" + add_time + "]";
        }
    }

    /**
     * How far one company has got with the client. status is kept as text: "3" measuring,
     * "4" price offer, "5" signing.
     */
    public class Progress {
        private String status;// 3 量房 4 报价 5 签约
        private KeyValue store;// 公司

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public KeyValue getStore() {
            return store;
        }

        public void setStore(KeyValue store) {
            this.store = store;
        }

        @Override
        public String toString() {
            return "Progress [status=" + status + ", store=" + store + "]";
        }
    }

    /**
     * One remark. author_type "designer" is the foreman's own; any other is the steward's, shown
     * with author_name. add_time is a timestamp in seconds kept as text.
     */
    public class Remark {
        private String content;// 内容
        private String add_time;// 时间戳（秒）
        private String author_type;// designer 自己 其他 管家
        private String author_name;// 发送者名字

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

        public String getAuthor_type() {
            return author_type;
        }

        public void setAuthor_type(String author_type) {
            this.author_type = author_type;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        @Override
        public String toString() {
            return "Remark [content=" + content + ", add_time=" + add_time + ", author_type="
                    + author_type + ", author_name=" + author_name + "]";
        }
    }
}
