package com.google.android.gms.games.achievement;

/**
 * Stand-in for a Play Games achievement (sign-in services are not rebuilt here).
 */
public class Achievement
{
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String achievementId;
    private final int totalSteps;

    public Achievement(String achievementId, int totalSteps)
    {
        this.achievementId = achievementId;
        this.totalSteps = totalSteps;
    }

    public String getAchievementId()
    {
        return achievementId;
    }

    public int getType()
    {
        // The type is derived from totalSteps here, so 5 steps gives incremental and 0 gives
        // standard; Play Games reports the type itself.
        return totalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD;
    }

    public int getTotalSteps()
    {
        return totalSteps;
    }
}
