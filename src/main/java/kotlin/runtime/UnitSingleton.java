/*
 * Single shared instance behind a private constructor, whose toString always returns the text
 * kotlin.Unit.
 */
package kotlin.runtime;

public final class UnitSingleton {
    public static final UnitSingleton INSTANCE = new UnitSingleton();

    private UnitSingleton() {
    }

    public String toString() {
        return "kotlin.Unit";
    }
}
