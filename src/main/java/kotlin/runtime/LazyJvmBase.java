/*
 * Empty abstract subclass of f_2 that adds no members of its own.
 */
package kotlin.runtime;

import Y6.f_2;

public abstract class LazyJvmBase extends f_2 {
}
