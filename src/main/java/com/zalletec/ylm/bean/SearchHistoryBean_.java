/*
 * Describes SearchHistoryBean to ObjectBox: the Property objects used in queries, the entity name
 * and id, the id getter and the cursor factory. The store reads these through the EntityInfo
 * getters once MyObjectBox registers __INSTANCE. SearchHistoryBeanCursor takes its property ids
 * from the static Property fields, so the ids here must equal those in the model.
 */
package com.zalletec.ylm.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SearchHistoryBean_ implements EntityInfo<SearchHistoryBean> {
    /**
     * This is declared first because each Property below takes it as its owner; static fields
     * initialize in textual order, so placing it after them would hand them null.
     */
    public static final SearchHistoryBean_ __INSTANCE = new SearchHistoryBean_();

    // Symbols below can be used in queries.
    public static final Property<SearchHistoryBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The two numbers are the position in __ALL_PROPERTIES and the model property id; word is at
     * position 1 with id 2, which the cursor reads as __ID_word.
     */
    public static final Property<SearchHistoryBean> word = new Property<>(__INSTANCE, 1, 2, String.class, "word");

    public static final Property<SearchHistoryBean> index = new Property<>(__INSTANCE, 2, 3, int.class, "index");

    /**
     * The array order must match the position given to each Property: id at 0, word at 1, index at
     * 2.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SearchHistoryBean>[] __ALL_PROPERTIES = new Property[]{id, word, index};

    public static final Property<SearchHistoryBean> __ID_PROPERTY = id;

    public static final Class<SearchHistoryBean> __ENTITY_CLASS = SearchHistoryBean.class;
    public static final String __ENTITY_NAME = "SearchHistoryBean";
    public static final String __DB_NAME = "SearchHistoryBean";
    /**
     * This must equal the entity id 3 given to SearchHistoryBean in MyObjectBox.
     */
    public static final int __ENTITY_ID = 3;

    public static final CursorFactory<SearchHistoryBean> __CURSOR_FACTORY = new SearchHistoryBeanCursor.Factory();

    static final SearchHistoryBeanIdGetter __ID_GETTER = new SearchHistoryBeanIdGetter();

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<SearchHistoryBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SearchHistoryBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchHistoryBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SearchHistoryBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SearchHistoryBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly, so the cursor's getId reports whatever put last wrote
     * back.
     */
    static final class SearchHistoryBeanIdGetter implements IdGetter<SearchHistoryBean> {
        @Override
        public long getId(SearchHistoryBean object) {
            return object.id;
        }
    }
}
