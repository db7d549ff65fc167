package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the Play Games sign-in client (sign-in services are not rebuilt here).
 */
public class GamesSignInClient
{
    public Task<AuthenticationResult> signIn()
    {
        // Succeeds at once with no sign-in screen, unlike Play Games.
        PlayGames.signedIn = true;
        return isAuthenticated();
    }

    public Task<AuthenticationResult> isAuthenticated()
    {
        return Task.forResult(new AuthenticationResult(PlayGames.signedIn));
    }
}
