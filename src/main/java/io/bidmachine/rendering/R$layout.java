/*
 * Holds one layout resource identifier as a static, non-final integer field.
 */
package io.bidmachine.rendering;

public final class R$layout {
    public static int layoutResourceFirst = 2131558443;
}
