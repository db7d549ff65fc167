/*
 * Static helper that wraps any value, null included, in an InitializedLazy.
 */
package kotlin.runtime;

import Y6.m_2;

abstract class LazyInitializers extends m_2 {

    public static Lazy createInitialized(Object value) {
        return new InitializedLazy(value);
    }
}
