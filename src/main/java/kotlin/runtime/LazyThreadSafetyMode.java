/*
 * Three modes, with entries built by passing values(), in declaration order, to f7.b_2.a.
 */
package kotlin.runtime;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final f7.a_2 entries = f7.b_2.a(values());
}
