/*
 * Holds one style resource identifier as a static, non-final integer field.
 */
package io.bidmachine.rendering;

public final class R$style {
    public static int styleResourceFirst = 2131951907;
}
