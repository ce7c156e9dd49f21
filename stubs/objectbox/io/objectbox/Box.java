// Stand-in (aarch64 only) for ObjectBox 2.8.0's Box: one entity's objects in its BoxStore.
package io.objectbox;

import java.util.List;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    /**
     * An id of 0 makes a new object: it gets the next id, which the generated cursor writes back into it.
     */
    public long put(T entity) {
        return store.put(entityInfo, entity);
    }

    public List<T> getAll() {
        return store.getAll(entityInfo);
    }

    public boolean isEmpty() {
        return store.getAll(entityInfo).isEmpty();
    }

    public void removeAll() {
        store.removeAll(entityInfo);
    }
}
