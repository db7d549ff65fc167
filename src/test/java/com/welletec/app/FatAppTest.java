/*
 * Checks that an activity Android revives while no player exists finishes at once with a cancelled
 * result, and that the same kind of activity stays open once GameHost.launch has brought up the
 * player.
 */
package com.welletec.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FatAppTest
{
    /** An activity that Android revives on its own, e.g. an SDK screen left from a killed process. */
    public static class RevivedActivity extends Activity
    {
    }

    @Before
    public void setUp()
    {
        GameHost.reset();
    }

    @Test
    public void revivedActivitiesFinishUntilPlayerExists()
    {
        Activity revived = Robolectric.buildActivity(RevivedActivity.class).create().get();
        assertTrue(revived.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(revived).getResultCode());

        // The reset in setUp has cleared Lifecycle.gActivity; launching the player creates one,
        // which is what lets the next revived activity stay open.
        GameHost.launch();

        Activity later = Robolectric.buildActivity(RevivedActivity.class).create().get();
        assertFalse(later.isFinishing());
    }

}
