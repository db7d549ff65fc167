package com.google.android.gms.games;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Games service and its clients (sign-in services are not rebuilt here).
 * Sign-in succeeds when asked; unlock, setSteps and submitScore are recorded in {@link #recorded}.
 */
public class PlayGames
{
    public static boolean signedIn;

    /** The signed-in player. */
    public static Player player = new Player("g1", "Player One", Uri.parse("content://games/player/g1/icon"));

    /** The game's achievements as the service knows them: id to total steps, 0 for standard. */
    public static final Map<String, Integer> achievements = new LinkedHashMap<>();

    /** What the clients sent to the service, in order. */
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<>());

    public static GamesSignInClient getGamesSignInClient(Activity activity)
    {
        // The activity is ignored, and every client shares this class's static state, unlike Play
        // Games, where each client acts for the given activity.
        return new GamesSignInClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity)
    {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity)
    {
        return new LeaderboardsClient();
    }

    public static PlayersClient getPlayersClient(Activity activity)
    {
        return new PlayersClient();
    }
}
