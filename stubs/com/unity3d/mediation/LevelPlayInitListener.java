package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's init listener (the LevelPlay ad service is not rebuilt here).
 */
public interface LevelPlayInitListener
{
    void onInitSuccess(LevelPlayConfiguration configuration);

    void onInitFailed(LevelPlayInitError error);
}
