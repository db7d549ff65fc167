/*
 * Holds two color resource identifiers as static, non-final integer fields.
 */
package io.bidmachine.rendering;

public final class R$color {
    public static int colorResourceFirst = 2131099687;

    public static int colorResourceSecond = 2131099689;
}
