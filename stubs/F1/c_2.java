package F1;

import android.content.Context;

/**
 * Stand-in for the in-app review manager factory (the review service is not rebuilt here).
 */
public class c_2
{
    public static b_2 a(Context context)
    {
        return new b_2(context);
    }
}
