package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's init error (the LevelPlay ad service is not rebuilt here).
 */
public class LevelPlayInitError
{
    private final String message;

    LevelPlayInitError(String message)
    {
        this.message = message;
    }

    public String getErrorMessage()
    {
        return message;
    }
}
