package com.google.android.gms.games.achievement;

import java.util.ArrayList;

/**
 * Stand-in for Play Games' achievement buffer (sign-in services are not rebuilt here).
 */
public class AchievementBuffer extends ArrayList<Achievement>
{
    /** Lets go of the loaded achievements. */
    public void release()
    {
        clear();
    }
}
