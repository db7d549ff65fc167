package I1;

import android.app.Activity;

/**
 * Stand-in for the consent service's consent information (the consent service is not rebuilt
 * here). The privacy options requirement is UNKNOWN until an update, which takes the status of
 * the user's region, {@link #regionStatus}.
 */
public class c_2
{
    /** The privacy options requirement where the user is; tests set it. */
    public static c_3 regionStatus = c_3.NOT_REQUIRED;

    c_3 status = c_3.UNKNOWN;

    public enum c_3
    {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    /** Success listener of an update. */
    public interface b_3
    {
        void a();
    }

    /** Failure listener of an update. */
    public interface a_3
    {
        void a(e_2 error);
    }

    public void requestConsentInfoUpdate(Activity activity, d params, b_3 onSuccess, a_3 onFailure)
    {
        if (activity == null)
        {
            onFailure.a(new e_2("No activity"));
            return;
        }
        // Answers synchronously from regionStatus, unlike the consent SDK, which calls back only
        // after it has fetched the consent info.
        status = regionStatus;
        onSuccess.a();
    }

    public c_3 getPrivacyOptionsRequirementStatus()
    {
        return status;
    }
}
