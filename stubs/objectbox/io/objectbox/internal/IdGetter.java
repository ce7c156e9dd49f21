// Stand-in (aarch64 only) for ObjectBox 2.8.0's IdGetter.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
