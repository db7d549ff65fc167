/*
 * Holds four id resource identifiers as static, non-final integer fields, with no methods.
 */
package io.bidmachine.rendering;

public final class R$id {
    public static int idResourceFirst = 2131361907;

    public static int idResourceSecond = 2131361908;

    public static int idResourceThird = 2131361909;

    public static int idResourceFourth = 2131361910;
}
