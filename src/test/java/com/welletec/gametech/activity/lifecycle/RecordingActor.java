/*
 * Each overridden callback appends a short string to events, so a test can compare the exact order
 * in which callbacks arrived. onBackPressed returns consumeBack, and onCreate runs onCreateAction
 * after logging its own entry.
 */
package com.welletec.gametech.activity.lifecycle;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Test actor that records each callback by name. */
public class RecordingActor extends LifecycleActor
{
    /**
     * Entries are kept in call order and are never cleared here, so a test that reuses one actor
     * also sees the earlier entries.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * onBackPressed returns this value as is; it defaults to false.
     */
    public boolean consumeBack;
    /**
     * Runs inside onCreate after the "create" entry is added, so anything it triggers is recorded
     * after that entry.
     */
    public Runnable onCreateAction;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The two codes are joined by spaces, so request 7 with result -1 gives "result 7 -1".
        events.add("result " + requestCode + " " + resultCode);
    }

    @Override
    public boolean onBackPressed()
    {
        events.add("back");
        return consumeBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // With a saved state, the entry is "create " plus the bundle's string under key "k", so
        // k=v gives "create v"; a bundle without k gives "create null".
        events.add(savedInstanceState == null ? "create" : "create " + savedInstanceState.getString("k"));
        if (onCreateAction != null)
        {
            onCreateAction.run();
        }
    }

    @Override
    public void onDestroy()
    {
        events.add("destroy");
    }

    @Override
    public void onPause()
    {
        events.add("pause");
    }

    @Override
    public void onRestart()
    {
        events.add("restart");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        events.add("restore");
    }

    @Override
    public void onResume()
    {
        events.add("resume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        events.add("save");
    }

    @Override
    public void onStart()
    {
        events.add("start");
    }

    @Override
    public void onStop()
    {
        events.add("stop");
    }

    @Override
    public void onWindowFocusChanged(boolean focus)
    {
        events.add("focus " + focus);
    }
}
