/*
 * Singleton whose getCurrent builds a new i_2 from the numbers 2, 1 and 21 on each call.
 */
package kotlin.runtime;

import Y6.i_2;

final class KotlinVersionCurrent {
    public static final KotlinVersionCurrent INSTANCE = new KotlinVersionCurrent();

    private KotlinVersionCurrent() {
    }

    public static final i_2 getCurrent() {
        return new i_2(2, 1, 21);
    }
}
