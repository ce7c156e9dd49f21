/*
 * Writes SearchHistoryBean objects into the store. put packs the fields into one native collect
 * call, keyed by property ids taken from SearchHistoryBean_. It then writes the id the store
 * assigned back into the object.
 */
package com.zalletec.ylm.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SearchHistoryBeanCursor extends Cursor<SearchHistoryBean> {
    private static final SearchHistoryBean_.SearchHistoryBeanIdGetter ID_GETTER = SearchHistoryBean_.__ID_GETTER;

    private static final int __ID_word = SearchHistoryBean_.word.id;
    private static final int __ID_index = SearchHistoryBean_.index.id;

    @Override
    public final long getId(SearchHistoryBean entity) {
        return ID_GETTER.getId(entity);
    }

    public SearchHistoryBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchHistoryBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(SearchHistoryBean entity) {
        String word = entity.word;
        // A null word is paired with property id 0, so that slot is skipped rather than written.
        int __id1 = word != null ? __ID_word : 0;

        // word fills the first string slot and the int index rides in a long slot. An id of 0 asks
        // the store for a new id, while a nonzero id replaces that record.
        long __assignedId = collect313311(this.cursor, entity.id, 3, __id1, word, 0, null, 0, null, 0, null, __ID_index, entity.index, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<SearchHistoryBean> {
        @Override
        public Cursor<SearchHistoryBean> createCursor(Transaction tx, long cursorHandle,
            BoxStore boxStoreForEntities) {
            return new SearchHistoryBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
