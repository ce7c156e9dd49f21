package com.zalletec.ylm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A system or bonus message; time is in epoch milliseconds.
 */
public class MessageBean implements MultiItemEntity {

    private long time;
    private String title;
    private String content;

    /**
     * PushMessageAdapter registers type 0 only.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
