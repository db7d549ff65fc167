package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.Map;

/**
 * Stand-in for the Play Games achievements client (sign-in services are not rebuilt here).
 */
public class AchievementsClient
{
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload)
    {
        AchievementBuffer buffer = new AchievementBuffer();
        for (Map.Entry<String, Integer> entry : PlayGames.achievements.entrySet())
        {
            buffer.add(new Achievement(entry.getKey(), entry.getValue()));
        }
        return Task.forResult(new AnnotatedData<>(buffer));
    }

    public Task<Intent> getAchievementsIntent()
    {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }

    public void unlock(String id)
    {
        // Only records the call; unlike Play Games, nothing is unlocked, so later loads show no
        // change.
        PlayGames.recorded.add("unlock(" + id + ")");
    }

    public void setSteps(String id, int numSteps)
    {
        PlayGames.recorded.add("setSteps(" + id + "," + numSteps + ")");
    }
}
