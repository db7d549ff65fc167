/*
 * Checks that FFMessageIntercept puts its own handling in front of a game's Chartboost delegate
 * only once b(0) has been called. The wrapper answers and reports the ff_message location
 * natively, and passes other locations and rewarded-video completion to the inner delegate. It
 * also checks that ChartboostDelegateJoin forwards every method of its interface. Each test resets
 * GameHost and the static fields through reflection, so test order does not matter.
 */
package com.welletec.android.modules;

import static org.junit.Assert.*;

import com.chartboost.sdk.b_2;
import com.chartboost.sdk.c_2;
import com.unity3d.player.UnityPlayer;
import com.welletec.app.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartboostTest
{
    private static final String FF = "ff_message";
    /**
     * Any error value would do; the test compares only its ordinal in the native message and its
     * name in the inner delegate's log.
     */
    private static final com.chartboost.sdk.b.a_2.b_2 LOAD_ERROR = com.chartboost.sdk.b.a_2.b_2.NETWORK_FAILURE;

    /** The game's own Chartboost delegate. */
    static class InnerDelegate extends b_2
    {
        /**
         * Each overridden callback appends its name and arguments here, so the test can see which
         * calls got through to the inner delegate.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void didInitialize()
        {
            calls.add("didInitialize");
        }

        @Override
        public boolean shouldRequestInterstitial(String location)
        {
            calls.add("shouldRequestInterstitial " + location);
            // Answers false, so a forwarded call can be told apart from the wrapper's own true
            // answer for ff_message.
            return false;
        }

        @Override
        public void didCacheInterstitial(String location)
        {
            calls.add("didCacheInterstitial " + location);
        }

        @Override
        public void didFailToLoadInterstitial(String location, com.chartboost.sdk.b.a_2.b_2 error)
        {
            calls.add("didFailToLoadInterstitial " + location + " " + error);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward)
        {
            calls.add("didCompleteRewardedVideo " + location + " " + reward);
        }
    }

    private final InnerDelegate inner = new InnerDelegate();

    @Before
    public void setUp() throws Exception
    {
        GameHost.reset();
        GameHost.loadNativePlugin();
        // bSetupCalled goes back to false and the other two fields to null, so state from an
        // earlier test cannot leak in.
        for (String name : new String[]{"bSetupCalled", "ffMessageIntercept", "fyberDelegate"})
        {
            Field field = FFMessageIntercept.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("bSetupCalled") ? (Object) false : null);
        }
        // The static cached set is emptied through reflection before each test.
        Field cached = com.chartboost.sdk.a_2.class.getDeclaredField("cached");
        cached.setAccessible(true);
        ((java.util.Set<?>) cached.get(null)).clear();
        com.chartboost.sdk.a_2.a(false);
    }

    private static boolean b(int request) throws Exception
    {
        // Reaches the private static b(int) through reflection and unboxes its Boolean result.
        Method b = FFMessageIntercept.class.getDeclaredMethod("b", int.class);
        b.setAccessible(true);
        return (Boolean) b.invoke(null, request);
    }

    private static String c(int response, int value)
    {
        // Builds the text recorded for a native call with a response code and a value, matching
        // entries in UnityPlayer.messages.
        return "native FFMessageIntercept.c(" + response + ", " + value + ")";
    }

    @Test
    public void interceptsFFMessageInFrontOfInnerDelegate() throws Exception
    {
        // Calling b(0) here is what separates this test from
        // beforeSetupInnerDelegateComesBackUnchanged, where the inner delegate is returned as is.
        assertFalse(b(0));
        b_2 delegate = FFMessageIntercept.modifyChartboostDelegate(inner);
        assertNotSame(inner, delegate);

        // didInitialize reaches the inner delegate, and afterwards b(1) answers true.
        delegate.didInitialize();
        assertTrue(b(1));
        // For ff_message the wrapper answers true itself and reports natively. Cache gives c(1,0),
        // a load failure gives c(2, ordinal), display gives c(0,0) and click gives c(5,0). A
        // record-click failure gives c(3,0), and dismiss and close give c(4,0) each.
        assertTrue(delegate.shouldRequestInterstitial(FF));
        delegate.didCacheInterstitial(FF);
        delegate.didFailToLoadInterstitial(FF, LOAD_ERROR);
        delegate.didDisplayInterstitial(FF);
        delegate.didClickInterstitial(FF);
        delegate.didFailToRecordClick(FF, com.chartboost.sdk.b.a_2.a_3.INTERNAL);
        delegate.didDismissInterstitial(FF);
        delegate.didCloseInterstitial(FF);
        assertEquals(Arrays.asList(c(1, 0), c(2, LOAD_ERROR.ordinal()), c(0, 0), c(5, 0), c(3, 0), c(4, 0), c(4, 0)),
                UnityPlayer.messages);

        // Other locations go to the inner delegate, and so does rewarded completion even for
        // ff_message; its false answer comes back and its log gains each call.
        assertFalse(delegate.shouldRequestInterstitial("Default"));
        delegate.didCacheInterstitial("Default");
        delegate.didFailToLoadInterstitial("Default", LOAD_ERROR);
        delegate.didCompleteRewardedVideo(FF, 5);
        assertEquals(Arrays.asList("didInitialize", "shouldRequestInterstitial Default", "didCacheInterstitial Default",
                "didFailToLoadInterstitial Default NETWORK_FAILURE", "didCompleteRewardedVideo ff_message 5"), inner.calls);
        // Still seven messages, so none of the forwarded calls was reported natively.
        assertEquals(7, UnityPlayer.messages.size());
    }

    @Test
    public void beforeSetupInnerDelegateComesBackUnchanged()
    {
        assertSame(inner, FFMessageIntercept.modifyChartboostDelegate(inner));
    }

    @Test
    public void queryShowAndCacheGoThroughChartboost() throws Exception
    {
        assertFalse(b(1));
        assertFalse(b(2));
        // Only the sequence is checked: b(1) and b(2) answer false before b(3), both answer true
        // after it, and b(1) answers false again after b(2).
        assertTrue(b(3));
        assertTrue(b(1));
        assertTrue(b(2));
        assertFalse(b(1));
    }

    @Test
    public void joinForwardsEveryCallbackAndAnswer() throws Exception
    {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements the interface, logs each method name it receives, and answers
        // true for boolean methods and null for all others.
        c_2 responder = (c_2) Proxy.newProxyInstance(c_2.class.getClassLoader(), new Class<?>[]{c_2.class},
                (proxy, method, args) ->
                {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        ChartboostDelegateJoin join = ChartboostDelegateJoin.wrap(responder);

        // Calls each public interface method on the join, using the same name and parameter types.
        // The first argument is "loc", an int second argument is 3, and any other second argument
        // is null.
        for (Method method : c_2.class.getMethods())
        {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            if (types.length > 0)
            {
                args[0] = "loc";
            }
            if (types.length > 1)
            {
                args[1] = types[1] == int.class ? (Object) 3 : null;
            }
            Object answer = ChartboostDelegateJoin.class.getMethod(method.getName(), types).invoke(join, args);
            // The last logged name must match, so each join method forwards to the responder
            // method of the same name; boolean answers must come back as true.
            assertEquals(method.getName(), calls.get(calls.size() - 1));
            if (method.getReturnType() == boolean.class)
            {
                assertEquals(Boolean.TRUE, answer);
            }
        }
        // One log entry per interface method, so no call was dropped or forwarded twice.
        assertEquals(c_2.class.getMethods().length, calls.size());
    }
}
