package I1;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the consent service's entry point (the consent service is not rebuilt here). A
 * form cannot show on a finishing activity, and the privacy options form only where the options
 * are required.
 */
public class f_2
{
    private static c_2 information;

    /** The consent information, one per process. */
    public static c_2 a(Context context)
    {
        if (information == null)
        {
            information = new c_2();
        }
        return information;
    }

    /** Loads and shows the consent form if the user's consent is required. */
    public static void b(Activity activity, b_2 listener)
    {
        // Shows no form and calls back at once, unlike the consent SDK, which may load and display
        // a form first.
        listener.a(activity.isFinishing() ? new e_2("Activity is finishing") : null);
    }

    /** Shows the privacy options form. */
    public static void c(Activity activity, b_2 listener)
    {
        if (activity.isFinishing())
        {
            listener.a(new e_2("Activity is finishing"));
        }
        else if (a(activity).status != c_2.c_3.REQUIRED)
        {
            listener.a(new e_2("Privacy options are not required"));
        }
        else
        {
            listener.a(null);
        }
    }
}
