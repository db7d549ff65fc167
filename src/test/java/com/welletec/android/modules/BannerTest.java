/*
 * Checks where the banner container sits in the activity's layout and what the game is told as the
 * IronSource banner starts, stops, switches side or outlives its activity. Setup launches and
 * starts the game with a 24 px top cutout, then initialises a module from ROW using
 * IronSourceModuleTest's helpers. Spacer views next to the container take the cutout's height on
 * the top side and zero at the bottom.
 */
package com.welletec.android.modules;

import static com.welletec.android.modules.IronSourceModuleTest.ROW;
import static com.welletec.android.modules.IronSourceModuleTest.c;
import static com.welletec.android.modules.IronSourceModuleTest.dispatch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import com.unity3d.player.UnityPlayer;
import com.welletec.app.GameHost;
import com.welletec.app.UnityPlayerLifecycleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerTest
{
    private ActivityController<UnityPlayerLifecycleActivity> player;
    private IronSourceModule module;

    @Before
    public void setUp() throws Exception
    {
        GameHost.reset();
        GameHost.loadNativePlugin();
        player = GameHost.launch();
        // A screen with a 24 px notch at the top.
        GameHost.reportCutout(player.get(), 0, 24, 0, 0);
        GameHost.startGame(player);
        module = new IronSourceModule();
        IronSourceModuleTest.init(module, ROW);
    }

    private static void layout()
    {
        // Runs main-looper work due within 100 ms, so posted layout passes finish and view heights
        // are set before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private IronSourceAdController.BannerAdHandler banner()
    {
        // Reads the controller from instances[0], where setUp's init created it.
        return ((IronSourceAdController) module.instances[0]).bannerHandler;
    }

    @Test
    public void startShowsBannerAtBottomAndReportsHeightStopHidesIt() throws Exception
    {
        // Type 10 starts the banner; with no side chosen, it goes to the bottom.
        dispatch(module, 10);
        layout();
        FrameLayout container = ADFBannerAdView.getBannerView();
        ViewGroup layout = (ViewGroup) container.getParent();
        // The container is the second child, followed by a Space of height 0, since the cutout is
        // at the top and nothing needs reserving below.
        assertSame(container, layout.getChildAt(1));
        assertTrue(layout.getChildAt(2) instanceof Space);
        assertEquals(0, layout.getChildAt(2).getHeight());
        assertSame(banner().bannerView, container.getChildAt(0));
        // The last message is type 8 with "true, false, 50", which carries the height after
        // layout; the type 1 and type 3 messages come before it.
        assertTrue(UnityPlayer.messages.contains(c(1, "0, 3, true")));
        assertTrue(UnityPlayer.messages.contains(c(3, "6, 2, stand-in, banner-unit, 0")));
        assertEquals(c(8, "true, false, 50"), UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));

        // Type 7 stops the banner: the container empties and type 8 reports false with a height of
        // 0.
        dispatch(module, 7);
        assertEquals(0, container.getChildCount());
        assertEquals(c(8, "false, false, 0"), UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
    }

    @Test
    public void changeOfSideWhileShownMovesBannerToTopBelowCutoutSpacer() throws Exception
    {
        // showBanner(true) moves the shown banner to the top, where a 24 px spacer above it keeps
        // it clear of the cutout; the child count stays three.
        dispatch(module, 10);
        ((IronSourceAdController) module.instances[0]).showBanner(true);
        layout();
        FrameLayout container = ADFBannerAdView.getBannerView();
        ViewGroup layout = (ViewGroup) container.getParent();
        assertTrue(layout.getChildAt(0) instanceof Space);
        assertEquals(24, layout.getChildAt(0).getHeight());
        assertSame(container, layout.getChildAt(1));
        assertEquals(3, layout.getChildCount());
    }

    @Test
    public void bannerLoadedWhileHiddenIsShownInTheNextActivity() throws Exception
    {
        // Started and stopped before LevelPlay's init completes: the banner loads but stays hidden.
        IronSourceModule early = new IronSourceModule();
        // dispatchNow leaves the module's init posted, so the start (10) and the stop (7) both run
        // before it completes.
        IronSourceModuleTest.dispatchNow(early, 0, new Object[]{ROW}, Boolean.FALSE);
        IronSourceModuleTest.dispatchNow(early, 10);
        IronSourceModuleTest.dispatchNow(early, 7);
        GameHost.idle();
        IronSourceAdController.BannerAdHandler banner = ((IronSourceAdController) early.instances[0]).bannerHandler;
        // No parent: the loaded banner view was never attached.
        assertNull(banner.bannerView.getParent());

        // Destroys the first activity and launches a fresh one, so the early module's banner has
        // to carry over to the new activity.
        player.pause().stop().destroy();
        GameHost.startGame(GameHost.launch());
        dispatch(early, 10);
        // Starting again attaches that same banner view inside the new activity's container.
        assertSame(ADFBannerAdView.getBannerView(), banner.bannerView.getParent());
    }

    @Test
    public void destroyingActivityDropsBannerView() throws Exception
    {
        dispatch(module, 10);
        // Destroying the activity clears both the handler's banner view and the static container,
        // so no view of a finished activity is kept.
        player.pause().stop().destroy();
        assertNull(banner().bannerView);
        assertNull(ADFBannerAdView.getBannerView());
    }
}
