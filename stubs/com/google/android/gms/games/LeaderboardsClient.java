package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Play Games leaderboards client (sign-in services are not rebuilt here).
 */
public class LeaderboardsClient
{
    public Task<Intent> getAllLeaderboardsIntent()
    {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId)
    {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score, String scoreTag)
    {
        // Only records the call; unlike Play Games, the score reaches no leaderboard.
        PlayGames.recorded.add("submitScore(" + leaderboardId + "," + score + "," + scoreTag + ")");
    }
}
