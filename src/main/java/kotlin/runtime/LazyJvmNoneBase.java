/*
 * Empty abstract subclass that only inherits createInitialized from LazyInitializers.
 */
package kotlin.runtime;

public abstract class LazyJvmNoneBase extends LazyInitializers {
}
