/*
 * Describes to ObjectBox how WechatUserBean is stored: entity name and id, three properties with
 * idx as the key, the cursor factory from WechatUserBeanCursor and an id getter reading idx. The
 * interface methods return these static constants, while WechatUserBeanCursor reads __ID_GETTER
 * and the property ids directly. Static fields initialize top-down, so __INSTANCE is created
 * before the properties that take it and the array after them.
 */
package com.zalletec.ylm.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 微信用户的存储
 */

public final class WechatUserBean_ implements EntityInfo<WechatUserBean> {

    public static final String __DB_NAME = "WechatUserBean";

    /**
     * Entity id 1, distinct from the 2 used by UserInfoBean_.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "WechatUserBean";

    public static final Class<WechatUserBean> __ENTITY_CLASS = WechatUserBean.class;

    public static final CursorFactory<WechatUserBean> __CURSOR_FACTORY = new WechatUserBeanCursor.Factory();

    static final WechatUserBeanIdGetter __ID_GETTER = new WechatUserBeanIdGetter();

    public final static WechatUserBean_ __INSTANCE = new WechatUserBean_();

    /**
     * 主键id
     */
    public final static Property<WechatUserBean> idx = new Property<>(__INSTANCE, 0, 1, long.class, "idx", true, "idx");

    /**
     * Position 1, property id 2; WechatUserBeanCursor uses this id when writing headImageUrl, and
     * id 3 below when writing nickname.
     */
    public final static Property<WechatUserBean> headImageUrl = new Property<>(__INSTANCE, 1, 2, String.class, "headImageUrl");

    public final static Property<WechatUserBean> nickname = new Property<>(__INSTANCE, 2, 3, String.class, "nickname");

    /**
     * The order follows each property's position argument: idx 0, headImageUrl 1, nickname 2.
     */
    @SuppressWarnings("unchecked")
    public final static Property<WechatUserBean>[] __ALL_PROPERTIES = new Property[]{
            idx,
            headImageUrl,
            nickname
    };

    public final static Property<WechatUserBean> __ID_PROPERTY = idx;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<WechatUserBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<WechatUserBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<WechatUserBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<WechatUserBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<WechatUserBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class WechatUserBeanIdGetter implements IdGetter<WechatUserBean> {
        @Override
        public long getId(WechatUserBean object) {
            // Used by WechatUserBeanCursor.getId; a null object throws NullPointerException.
            return object.idx;
        }
    }
}
