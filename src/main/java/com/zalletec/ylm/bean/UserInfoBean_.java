/*
 * Describes to ObjectBox how UserInfoBean is stored: its entity name and id, fourteen properties
 * with their positions and ids, idx as the id property, the factory for its cursor and a getter
 * that reads idx from an object. Every interface method just returns one of the static constants,
 * so the one shared instance serves all callers. The static fields rely on Java's top-down
 * initialization: __INSTANCE must exist before the properties that receive it, and
 * __ALL_PROPERTIES must come after the properties it lists, or those slots would be null.
 */
package com.zalletec.ylm.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 用户信息类
 */

public final class UserInfoBean_ implements EntityInfo<UserInfoBean> {

    public static final String __DB_NAME = "UserInfoBean";

    /**
     * Entity id 2, distinct from the id 1 that WechatUserBean_ uses.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "UserInfoBean";

    public static final Class<UserInfoBean> __ENTITY_CLASS = UserInfoBean.class;

    public static final CursorFactory<UserInfoBean> __CURSOR_FACTORY = new UserInfoBeanCursor.Factory();

    static final UserInfoBeanIdGetter __ID_GETTER = new UserInfoBeanIdGetter();

    public final static UserInfoBean_ __INSTANCE = new UserInfoBean_();

    /**
     * 主键id
     */
    public final static Property<UserInfoBean> idx = new Property<>(__INSTANCE, 0, 1, long.class, "idx", true, "idx");

    /**
     * The second argument is the position in __ALL_PROPERTIES and the third is the property id;
     * each id here is its position plus one, so id sits at position 1 with property id 2.
     */
    public final static Property<UserInfoBean> id = new Property<>(__INSTANCE, 1, 2, int.class, "id");

    public final static Property<UserInfoBean> headImgUrl = new Property<>(__INSTANCE, 2, 3, String.class, "headImgUrl");

    public final static Property<UserInfoBean> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

    public final static Property<UserInfoBean> sex = new Property<>(__INSTANCE, 4, 5, String.class, "sex");

    public final static Property<UserInfoBean> brithday = new Property<>(__INSTANCE, 5, 6, String.class, "brithday");

    public final static Property<UserInfoBean> level = new Property<>(__INSTANCE, 6, 7, String.class, "level");

    public final static Property<UserInfoBean> integralNum = new Property<>(__INSTANCE, 7, 8, int.class, "integralNum");

    public final static Property<UserInfoBean> fansCount = new Property<>(__INSTANCE, 8, 9, int.class, "fansCount");
    public final static Property<UserInfoBean> telephone = new Property<>(__INSTANCE, 9, 10, String.class, "telephone");
    public final static Property<UserInfoBean> contributorId = new Property<>(__INSTANCE, 10, 11, String.class, "contributorId");
    public final static Property<UserInfoBean> specialId = new Property<>(__INSTANCE, 11, 12, long.class, "specialId");
    // 上级id
    public final static Property<UserInfoBean> relationId = new Property<>(__INSTANCE, 12, 13, long.class, "relationId");
    //一级人数
    public final static Property<UserInfoBean> levelOneCount = new Property<>(__INSTANCE, 13, 14, int.class, "levelOneCount");

    /**
     * The order must follow each property's position argument, from idx at 0 to levelOneCount at
     * 13.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserInfoBean>[] __ALL_PROPERTIES = new Property[]{
            idx,
            id,
            headImgUrl,
            name,
            sex,
            brithday,
            level,
            integralNum,
            fansCount,
            telephone,
            contributorId,
            specialId,
            relationId,
            levelOneCount
    };

    /**
     * idx is the key, so this property and the id getter below both point at the same field.
     */
    public final static Property<UserInfoBean> __ID_PROPERTY = idx;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<UserInfoBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<UserInfoBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserInfoBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserInfoBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserInfoBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class UserInfoBeanIdGetter implements IdGetter<UserInfoBean> {
        @Override
        public long getId(UserInfoBean object) {
            // Reads the field directly; a null object throws NullPointerException here.
            return object.idx;
        }
    }
}
