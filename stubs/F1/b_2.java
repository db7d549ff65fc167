package F1;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the in-app review manager (the review service is not rebuilt here). A review can
 * be requested only where the Play Store (com.android.vending) is installed.
 */
public class b_2
{
    private final Context context;

    b_2(Context context)
    {
        this.context = context;
    }

    /** Launches the review flow for info that this manager handed out. */
    public Task<Void> a(Activity activity, a_2 reviewInfo)
    {
        if (activity == null || reviewInfo == null)
        {
            return Task.forException(new IllegalArgumentException("No activity or review info"));
        }
        // Succeeds at once and shows nothing, unlike the Play in-app review service, which may
        // show its flow over the activity before the task completes.
        return Task.forResult(null);
    }

    /** Requests the review info. */
    public Task<a_2> b()
    {
        try
        {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Task.forResult(new a_2());
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return Task.forException(e);
        }
    }
}
