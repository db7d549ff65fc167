package app.safearea;

import static org.junit.Assert.*;

import android.content.res.Configuration;

import com.unity3d.player.UnityPlayer;
import com.welletec.app.GameHost;
import com.welletec.app.UnityPlayerLifecycleActivity;
import com.welletec.gametech.activity.Lifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaUnityPlayerTest
{
    private static final String SAFE_AREA = "GameTechManager.OnSafeAreaChanged(0,0,0,0)";

    @Before
    public void setUp()
    {
        GameHost.reset();
    }

    @Test
    public void safeAreaSentWhenReadyAndFocusedAndOnConfigurationChange()
    {
        ActivityController<UnityPlayerLifecycleActivity> player = GameHost.launch();
        SafeAreaUnityPlayer view = (SafeAreaUnityPlayer) Lifecycle.gContentView;

        view.markReady();
        GameHost.idle();
        assertEquals(Collections.emptyList(), UnityPlayer.messages);

        player.windowFocusChanged(true);
        GameHost.idle();
        assertEquals(Arrays.asList(SAFE_AREA), UnityPlayer.messages);

        view.dispatchConfigurationChanged(new Configuration());
        assertEquals(Arrays.asList(SAFE_AREA, SAFE_AREA), UnityPlayer.messages);
    }

    @Test
    public void focusBeforeReadySendsOnceReady()
    {
        ActivityController<UnityPlayerLifecycleActivity> player = GameHost.launch();
        SafeAreaUnityPlayer view = (SafeAreaUnityPlayer) Lifecycle.gContentView;

        player.windowFocusChanged(true);
        GameHost.idle();
        assertEquals(Collections.emptyList(), UnityPlayer.messages);

        view.markReady();
        view.markReady();
        player.windowFocusChanged(true);
        GameHost.idle();
        assertEquals(Arrays.asList(SAFE_AREA), UnityPlayer.messages);

        // Without focus a configuration change sends nothing.
        player.windowFocusChanged(false);
        view.dispatchConfigurationChanged(new Configuration());
        assertEquals(Arrays.asList(SAFE_AREA), UnityPlayer.messages);
    }
}
