/*
 * Plays the native plugin's side of the JNI boundary: loads the plugin through NativeBridge, then
 * creates SimpleNativeLifecycleActor with a native reference by reflection and registers or
 * unregisters it. Calls that go down to native code appear in UnityPlayer.messages, each naming
 * the reference and an event code, so the tests compare those lists.
 */
package com.welletec.fatapptrunk;

import static org.junit.Assert.*;

import com.unity3d.player.UnityPlayer;
import com.welletec.app.GameHost;
import com.welletec.app.UnityPlayerLifecycleActivity;
import com.welletec.fatapptrunk.lifecycle.SimpleNativeLifecycleActor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/** Acts as the game's native plugin, reaching the @Keep members as JNI does. */
@RunWith(RobolectricTestRunner.class)
public class NativePluginTest
{
    @Before
    public void setUp() throws Exception
    {
        GameHost.reset();
        GameHost.loadNativePlugin();
        // A second load must be tolerated and still leave the static loaded flag true.
        GameHost.loadNativePlugin();
        Field loaded = NativeBridge.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        assertTrue(loaded.getBoolean(null));
    }

    private static void call(Object target, String name) throws Exception
    {
        // getDeclaredMethod looks only at the target's own class, so the named method must be
        // declared there and take no arguments.
        Method method = target.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(target);
    }

    @Test
    public void nativeActorReceivesEventCodes() throws Exception
    {
        ActivityController<UnityPlayerLifecycleActivity> player = GameHost.launch();
        GameHost.startGame(player);
        // Drops the start-up messages so only the actor's own calls are compared.
        UnityPlayer.messages.clear();

        Constructor<SimpleNativeLifecycleActor> create = SimpleNativeLifecycleActor.class.getDeclaredConstructor(long.class);
        create.setAccessible(true);
        SimpleNativeLifecycleActor actor = create.newInstance(77L);
        call(actor, "registerActor");
        // Six calls in all, each carrying reference 77: those caused by registering against the
        // running player and those caused by the teardown.
        player.pause().stop().destroy();

        assertEquals(Arrays.asList(
                "native SimpleNativeLifecycleActor.a(77, 0)",
                "native SimpleNativeLifecycleActor.a(77, 2)",
                "native SimpleNativeLifecycleActor.a(77, 4)",
                "native SimpleNativeLifecycleActor.a(77, 5)",
                "native SimpleNativeLifecycleActor.a(77, 3)",
                "native SimpleNativeLifecycleActor.a(77, 1)"), UnityPlayer.messages);
    }

    @Test
    public void unregisteredActorIsUnwound() throws Exception
    {
        GameHost.startGame(GameHost.launch());
        Constructor<SimpleNativeLifecycleActor> create = SimpleNativeLifecycleActor.class.getDeclaredConstructor(long.class);
        create.setAccessible(true);
        SimpleNativeLifecycleActor actor = create.newInstance(5L);
        call(actor, "registerActor");
        UnityPlayer.messages.clear();

        // Unregistering unwinds the actor at once: the codes are the last three of the six in the
        // previous test, in the same order.
        call(actor, "unregisterActor");
        assertEquals(Arrays.asList(
                "native SimpleNativeLifecycleActor.a(5, 5)",
                "native SimpleNativeLifecycleActor.a(5, 3)",
                "native SimpleNativeLifecycleActor.a(5, 1)"), UnityPlayer.messages);
    }

    @Test
    public void nativeRunnableCallsBackWithItsReference()
    {
        // run hands its own reference, 42, back to native code; no activity is needed for this.
        new NativeBridge.NativeRunnable(42L).run();
        assertEquals(Arrays.asList("native NativeRunnable.a(42)"), UnityPlayer.messages);
    }
}
