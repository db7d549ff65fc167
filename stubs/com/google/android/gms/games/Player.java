package com.google.android.gms.games;

import android.net.Uri;

/**
 * Stand-in for a Play Games player (sign-in services are not rebuilt here).
 */
public class Player
{
    private final String playerId;
    private final String displayName;
    private final Uri iconImageUri;

    /**
     * Built directly here, unlike Play Games, where Player is an interface.
     */
    public Player(String playerId, String displayName, Uri iconImageUri)
    {
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconImageUri = iconImageUri;
    }

    public String getPlayerId()
    {
        return playerId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public boolean hasIconImage()
    {
        return iconImageUri != null;
    }

    public Uri getIconImageUri()
    {
        return iconImageUri;
    }
}
