package com.google.android.gms.games;

/**
 * Stand-in for the Play Games authentication result (sign-in services are not rebuilt here).
 */
public class AuthenticationResult
{
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated)
    {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated()
    {
        return authenticated;
    }
}
