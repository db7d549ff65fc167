/*
 * Holds two drawable resource identifiers as static, non-final integer fields.
 */
package io.bidmachine.rendering;

public final class R$drawable {
    public static int drawableResourceFirst = 2131230847;

    public static int drawableResourceSecond = 2131230849;
}
