/*
 * Routes each launch, with any data Uri it carries, into UnityPlayerLifecycleActivity. A launch
 * without FLAG_ACTIVITY_NEW_TASK relaunches this activity in a new task and finishes. As the task
 * root, it starts the Unity activity with CLEAR_TASK. Otherwise it stores the Uri in pendingUri
 * and finishes.
 */
package com.welletec.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class LauncherActivity extends Activity
{
    /**
     * This field is only written in this class and holds the Uri of the latest non-root launch
     * that carried one. A launch without a Uri leaves the previous value unchanged.
     */
    public static Uri pendingUri = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0)
        {
            // not started in a new task, relaunch ourselves in one
            Intent intent = new Intent(this, getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if (uri != null)
            {
                intent.setData(uri);
            }
            startActivity(intent);
            finish();
        }
        else
        {
            if (isTaskRoot())
            {
                Intent intent = new Intent(this, UnityPlayerLifecycleActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (uri != null)
                {
                    intent.setData(uri);
                }
                startActivity(intent);
            }
            else
            {
                if (uri != null)
                {
                    pendingUri = uri;
                }
                finish();
            }
        }
    }
}
