// Stand-in for the vivo push SDK's InsideNotificationItem: the title and content of a notification and its message id.
package com.vivo.push.model;

public class InsideNotificationItem {
    private final String title;
    private final String content;
    private long msgId;

    public InsideNotificationItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
