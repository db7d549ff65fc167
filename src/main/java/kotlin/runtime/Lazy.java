/*
 * Contract for a value holder that reports its value and whether it is initialized.
 */
package kotlin.runtime;

public interface Lazy<T> {
    T getValue();

    boolean isInitialized();
}
