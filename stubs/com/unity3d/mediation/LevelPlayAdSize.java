package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's ad sizes (the LevelPlay ad service is not rebuilt here), in dp.
 */
public class LevelPlayAdSize
{
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50);

    public final int width;
    public final int height;

    private LevelPlayAdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
