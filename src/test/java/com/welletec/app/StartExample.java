/*
 * Runs the README's start path as a test: reset, launch through the manifest, load the native
 * plugin and register a native lifecycle actor by reflection, start the game, then tear the player
 * down. Everything the engine and the plugin received is left in UnityPlayer.messages and printed
 * at the end, so the output shows the whole start-up sequence.
 */
package com.welletec.app;

import com.unity3d.player.UnityPlayer;
import com.welletec.fatapptrunk.lifecycle.SimpleNativeLifecycleActor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * The start (README): Android launches the app through its manifest and follows into the player
 * activity; then this acts as the game at start-up and prints what reached the engine and the
 * native plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    @Test
    public void start() throws Exception
    {
        GameHost.reset();
        ActivityController<UnityPlayerLifecycleActivity> player = GameHost.launch();
        System.out.println("Started " + player.get().getClass().getName() + " in " + player.get().getPackageName());

        // The game loads its native plugin, which registers its lifecycle actor.
        GameHost.loadNativePlugin();
        Constructor<SimpleNativeLifecycleActor> actor = SimpleNativeLifecycleActor.class.getDeclaredConstructor(long.class);
        actor.setAccessible(true);
        Method register = SimpleNativeLifecycleActor.class.getDeclaredMethod("registerActor");
        register.setAccessible(true);
        // The reference 1 passed to the constructor is echoed in every native message this actor
        // sends.
        register.invoke(actor.newInstance(1L));

        GameHost.startGame(player);
        player.pause().stop().destroy();

        for (String message : UnityPlayer.messages)
        {
            System.out.println(message);
        }
    }
}
