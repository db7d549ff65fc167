/*
 * Builds the activity's content as a SafeAreaUnityPlayer placed inside the banner placement
 * layout. It also brackets the activity's life with the banner module's onCreate and onDestroy
 * calls.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.welletec.android.modules.ADFBannerAdView;

import app.safearea.SafeAreaUnityPlayer;

/**
 * The game's player activity: hosts the Unity player inside the banner container.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    protected SafeAreaUnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mUnityPlayer = new SafeAreaUnityPlayer(this, this);
        // Runs before encloseForBannerPlacement, so the banner module's create step always comes
        // ahead of building the layout around the player.
        ADFBannerAdView.onCreate();
        setContentView(ADFBannerAdView.encloseForBannerPlacement(this, mUnityPlayer));
    }

    @Override
    protected void onDestroy()
    {
        // The banner teardown runs before the superclass's onDestroy.
        ADFBannerAdView.onDestroy();
        super.onDestroy();
    }
}
