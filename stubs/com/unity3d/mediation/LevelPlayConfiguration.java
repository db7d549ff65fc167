package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's configuration (the LevelPlay ad service is not rebuilt here).
 */
public class LevelPlayConfiguration
{
}
