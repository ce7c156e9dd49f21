// Stand-in (aarch64 only) for ObjectBox 2.8.0's BoxStore, whose native library has no arm64 build: keeps each
// entity's objects as property values by id, in memory and in a file under the app's files dir.
package io.objectbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class BoxStore {
    private static final AtomicLong CURSOR_HANDLES = new AtomicLong();
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new HashMap<>();
    private final File file;
    // entity id -> object id -> property id -> value
    private HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> objects = new HashMap<>();
    // entity id -> last id given out; ids are not reused after a removal
    private HashMap<Integer, Long> lastIds = new HashMap<>();

    @SuppressWarnings("unchecked")
    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> info : builder.entityInfoList) entityInfos.put(info.getEntityClass(), info);
        file = new File(builder.context.getFilesDir(), "objectbox/objects.ser");
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                objects = (HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
                lastIds = (HashMap<Integer, Long>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return new Box<>(this, (EntityInfo<T>) entityInfos.get(entityClass));
    }

    private TreeMap<Long, HashMap<Integer, Object>> objectsOf(int entityId) {
        return objects.computeIfAbsent(entityId, k -> new TreeMap<>());
    }

    synchronized <T> long put(EntityInfo<T> info, T entity) {
        long handle = CURSOR_HANDLES.incrementAndGet();
        Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), handle, this);
        try {
            return cursor.put(entity);
        } finally {
            cursor.close();
        }
    }

    synchronized long write(int entityId, long id, HashMap<Integer, Object> values) {
        long lastId = Math.max(lastIds.getOrDefault(entityId, 0L), id);
        if (id == 0) id = ++lastId;
        lastIds.put(entityId, lastId);
        objectsOf(entityId).put(id, values);
        save();
        return id;
    }

    /**
     * Makes each object with its no-argument constructor and sets its fields by the properties' names, as the
     * native store does.
     */
    synchronized <T> List<T> getAll(EntityInfo<T> info) {
        List<T> all = new ArrayList<>();
        try {
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            for (Map.Entry<Long, HashMap<Integer, Object>> stored : objectsOf(info.getEntityId()).entrySet()) {
                T entity = constructor.newInstance();
                for (Property<T> property : info.getAllProperties()) {
                    Object value = property == info.getIdProperty() ? stored.getKey() : stored.getValue().get(property.id);
                    if (value == null) continue;
                    // A value keeps the type of its slot: an int may come back from a long slot.
                    if (property.type == int.class || property.type == Integer.class) value = ((Number) value).intValue();
                    if (property.type == long.class || property.type == Long.class) value = ((Number) value).longValue();
                    Field field = info.getEntityClass().getDeclaredField(property.name);
                    field.setAccessible(true);
                    field.set(entity, value);
                }
                all.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read " + info.getEntityName(), e);
        }
        return all;
    }

    synchronized void removeAll(EntityInfo<?> info) {
        objectsOf(info.getEntityId()).clear();
        save();
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(objects);
            out.writeObject(lastIds);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }
}
