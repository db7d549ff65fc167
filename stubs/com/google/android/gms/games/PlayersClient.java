package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Play Games players client (sign-in services are not rebuilt here).
 */
public class PlayersClient
{
    public Task<Player> getCurrentPlayer()
    {
        if (!PlayGames.signedIn)
        {
            return Task.forException(new IllegalStateException("Not signed in"));
        }
        return Task.forResult(PlayGames.player);
    }
}
