package com.cylerio.foreman.http.bean.client;

import java.util.List;

/**
 * One message in a leave-message conversation. type 1 is text (message); any other type is an
 * image, the first entry of image.
 */
public class MailMessageDetail {

    private int id;// 消息ID
    private int type;// 1 文字 其他 图片
    private String message;// 文字内容
    private List<ImageChild> image;// 图片
    private long send_time;// 发送时间戳（秒）
    private Sender sender;// 发送者

    public MailMessageDetail() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ImageChild> getImage() {
        return image;
    }

    public void setImage(List<ImageChild> image) {
        this.image = image;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    /**
     * Who sent a message: type 0 is the service (客服), 1 the company; image is the avatar address.
     * As a non-static inner class, new Sender needs an enclosing MailMessageDetail.
     */
    public class Sender {
        private int type;// 0 客服 1 公司
        private String image;// 头像地址

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return "Sender [type=" + type + ", image=" + image + "]";
        }
    }

    @Override
    public String toString() {
        return "MailMessageDetail [id=" + id + ", type=" + type + ", message=" + message
                + ", image=" + image + ", send_time=" + send_time + ", sender=" + sender + "]";
    }
}
