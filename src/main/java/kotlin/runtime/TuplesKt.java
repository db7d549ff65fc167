/*
 * Static helper that builds a new q_2 from its two arguments, keeping their order.
 */
package kotlin.runtime;

import Y6.q_2;

public abstract class TuplesKt {
    public static final q_2 to(Object obj, Object obj2) {
        return new q_2(obj, obj2);
    }
}
