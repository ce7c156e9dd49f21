package com.zalletec.ylm.cps.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A feed post of the share tab: its text, its pictures, the page h5Url that shows it and the
 * Taobao link url of its good.
 */
public class CommunityBean implements Serializable, MultiItemEntity {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PICTURES = 1;

    private String content;
    private List<String> pictures;
    private String h5Url;
    private String url;
    private long createTime;
    /**
     * Local state, never sent by the server: the layout type and the feed list (0 or 1) the
     * post was loaded from.
     */
    private int mItemType;
    private int mApis;

    @Override
    public int getItemType() {
        return mItemType;
    }

    /**
     * Posts with pictures get the picture row.
     */
    public void updateItemType() {
        mItemType = pictures == null || pictures.isEmpty() ? TYPE_TEXT : TYPE_PICTURES;
    }

    public void setApis(int apis) {
        mApis = apis;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getUrl() {
        return url;
    }

    public long getCreateTime() {
        return createTime;
    }
}
