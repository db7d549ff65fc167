package I1;

import android.content.Context;

/**
 * Stand-in for the consent service's debug settings (the consent service is not rebuilt here).
 */
public class a_2
{
    /** The settings' builder. */
    public static class a_3
    {
        public a_3(Context context)
        {
        }

        public a_2 a()
        {
            return new a_2();
        }
    }
}
