package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's init request (the LevelPlay ad service is not rebuilt here).
 */
public class LevelPlayInitRequest
{
    final String appKey;

    private LevelPlayInitRequest(String appKey)
    {
        this.appKey = appKey;
    }

    public static class Builder
    {
        private final String appKey;

        public Builder(String appKey)
        {
            this.appKey = appKey;
        }

        public LevelPlayInitRequest build()
        {
            return new LevelPlayInitRequest(appKey);
        }
    }
}
