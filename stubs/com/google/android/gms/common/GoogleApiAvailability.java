package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Play services' availability check (Play services are not rebuilt here): services
 * are available when the package com.google.android.gms is installed.
 */
public class GoogleApiAvailability
{
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance()
    {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context)
    {
        try
        {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            // Any installed version counts as success, while Play services also report codes such
            // as an update being required or the package being disabled.
            return ConnectionResult.SUCCESS;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode)
    {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("This game needs Google Play services (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
