/*
 * Writes WechatUserBean objects into ObjectBox: put reads the two string properties, passes them
 * with their property ids to one collect call, and stores the id that call returns back in the
 * object's idx.
 */
package com.zalletec.ylm.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * 微信用户的存储
 */

public final class WechatUserBeanCursor extends Cursor<WechatUserBean> {
    private final static WechatUserBean_.WechatUserBeanIdGetter ID_GETTER = WechatUserBean_.__ID_GETTER;

    /**
     * Property ids are read once from WechatUserBean_, 2 and 3, so they follow any change made
     * there.
     */
    private final static int __ID_headImageUrl = WechatUserBean_.headImageUrl.id;
    private final static int __ID_nickname = WechatUserBean_.nickname.id;


    public WechatUserBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WechatUserBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WechatUserBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(WechatUserBean entity) {
        String headImageUrl = entity.getHeadImageUrl();
        // A null string is sent with id 0, the same 0 that fills every unused slot in the call
        // below.
        int __id1 = headImageUrl != null ? __ID_headImageUrl : 0;
        String nickname = entity.getNickname();
        int __id2 = nickname != null ? __ID_nickname : 0;

        long __assignedId = collect313311(cursor, entity.idx, 3,
                __id1, headImageUrl, __id2, nickname,
                0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        // Writing the id back lets the caller see the assigned key on the same object it passed
        // in.
        entity.idx = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<WechatUserBean> {
        @Override
        public Cursor<WechatUserBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WechatUserBeanCursor(tx, cursor, boxStore);
        }
    }
}
