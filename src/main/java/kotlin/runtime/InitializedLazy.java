/*
 * Holds a value supplied when it is built, so getValue returns it directly and isInitialized
 * always returns true.
 */
package kotlin.runtime;

import java.io.Serializable;

public final class InitializedLazy<T> implements Lazy<T>, Serializable {
    private final T value;

    public InitializedLazy(T t) {
        this.value = t;
    }

    @Override // kotlin.runtime.Lazy
    public T getValue() {
        return this.value;
    }

    @Override // kotlin.runtime.Lazy
    public boolean isInitialized() {
        return true;
    }

    /**
     * A null value is shown as the text null through String.valueOf.
     */
    public String toString() {
        return String.valueOf(getValue());
    }
}
