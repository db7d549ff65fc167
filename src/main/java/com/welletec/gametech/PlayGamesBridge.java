/*
 * Exposes static entry points that the Unity game calls to sign in to Google Play Games, open
 * leaderboards and achievements, and report scores and achievement progress. Outcomes go back to
 * the GameServicesManager object through UnitySendMessage. The game picks leaderboards and
 * achievements by array index, which is looked up in leaderboardIds or achievementsIds before the
 * shared PlayGamesHelper instance is called. initialize checks that Play services is available and
 * registers a SignInActor with the activity lifecycle. That actor creates the sign-in client,
 * installs the helper's retry and result callbacks, and rechecks authentication on every resume.
 */
package com.welletec.gametech;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.welletec.gametech.activity.Lifecycle;
import com.welletec.gametech.activity.lifecycle.DefaultLifecycleActor;
import com.welletec.gametech.activity.lifecycle.LifecycleActor;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

@Keep
public class PlayGamesBridge
{
    @Keep
    public static final String platformName = "GooglePlay";

    @Keep
    public static final boolean autoSignIn = true;

    @Keep
    public static final String loggedInBeforeKey = "GPGS_Logged_In_Before";

    /**
     * Passed to getErrorDialog as the request code for any resolution activity the dialog starts.
     */
    private static final int errorDialogRequestCode = 262146;

    @Keep
    public static final String[] sceneNames = new String[]{"Main"};

    @Keep
    public static final int[] modeIds = new int[]{1};

    @Keep
    public static final int[] stageIds = new int[]{2};

    @Keep
    public static final int[] delayMillis = new int[]{300};

    private static final String[] leaderboardIds = new String[]{"CgkI66Shi9EGEAIQAQ"};

    /**
     * Holds 18 entries, the same count as achievementsIds, so entry i here and entry i there share
     * a position.
     */
    @Keep
    public static final String[] achievementKeys = new String[]
    {
        "COLLECT_25_ANIMALS",
        "COLLECT_50_ANIMALS",
        "COLLECT_75_ANIMALS",
        "COMPLETE_1_SET",
        "COMPLETE_5_SETS",
        "COMPLETE_25_SETS",
        "COMPLETE_42_SETS",
        "BUY_1_TRAIN",
        "BUY_3_TRAINS",
        "BUY_6_TRAINS",
        "FEED_100_TIMES",
        "FEED_500_TIMES",
        "FEED_1000_TIMES",
        "BOOST_A_TRAIN",
        "SHARE_ANIMAL",
        "OPEN_FUN_CRATE",
        "OPEN_SUPER_CRATE",
        "OPEN_EPIC_CRATE"
    };

    private static final String[] achievementsIds = new String[]
    {
        "CgkI66Shi9EGEAIQFA",
        "CgkI66Shi9EGEAIQAw",
        "CgkI66Shi9EGEAIQBA",
        "CgkI66Shi9EGEAIQBQ",
        "CgkI66Shi9EGEAIQBg",
        "CgkI66Shi9EGEAIQBw",
        "CgkI66Shi9EGEAIQCA",
        "CgkI66Shi9EGEAIQCQ",
        "CgkI66Shi9EGEAIQCg",
        "CgkI66Shi9EGEAIQCw",
        "CgkI66Shi9EGEAIQDA",
        "CgkI66Shi9EGEAIQDQ",
        "CgkI66Shi9EGEAIQDg",
        "CgkI66Shi9EGEAIQDw",
        "CgkI66Shi9EGEAIQEA",
        "CgkI66Shi9EGEAIQEQ",
        "CgkI66Shi9EGEAIQEg",
        "CgkI66Shi9EGEAIQEw"
    };

    /* BEGIN static methods ********************************************************************************************/

    static void forwardMessage(final String methodName, final String message)
    {
        // Package-visible route to sendMessage, used by the SignInActor callbacks.
        sendMessage(methodName, message);
    }

    @Keep
    public static void requestSignIn()
    {
        // Sign-in starts through whatever retry callback the helper holds. After
        // SignInActor.onCreate, that callback calls signIn on the Play Games client.
        PlayGamesHelper.instance.invokeRetry();
    }

    @Keep
    public static void reserved()
    {}

    @Keep
    public static void showLeaderboard(int mode)
    {
        // Negative modes fall back to the first leaderboard, so -1 opens leaderboardIds[0].
        if (mode < 0)
        {
            mode = 0;
        }

        final String leaderboardId = leaderboardIds[mode];
        PlayGamesHelper.instance.requestLeaderboard(leaderboardId);
    }

    @Keep
    public static void showAchievements()
    {
        PlayGamesHelper.instance.requestAchievements();
    }

    @Keep
    public static void submitScore(int leaderboardIndex, int score, int time)
    {
        final String leaderboardId = leaderboardIds[leaderboardIndex];

        String scoreId = PlayGamesHelper.instance.submitScore(leaderboardId, leaderboardIndex, score, Integer.toString(time));
        // A null id sends nothing. An empty id reports failure, and a non-empty id reports
        // success, carrying that id.
        if (scoreId != null)
        {
            if (!scoreId.isEmpty())
            {
                sendMessage("onSubmitScoreSuccess", scoreId);
            }
            else
            {
                sendMessage("onSubmitScoreFailed", scoreId);
            }
        }
    }

    @Keep
    public static void updateAchievement(final int index, final double percentage)
    {
        final String achievementId = achievementsIds[index];
        String eventId = PlayGamesHelper.instance.submitAchievementProgress(achievementId, index, percentage);
        if (eventId != null)
        {
            sendMessage("onAchievementProgressChanged", eventId);
        }
    }

    @Keep
    public static void updateAchievements(final int[] indices, final double[] percentages)
    {
        String firstEventId = null;
        // indices and percentages are read pairwise, so percentages needs at least indices.length
        // entries.
        for (int i = 0; i < indices.length; ++i)
        {
            final int index = indices[i];
            String achievementId = achievementsIds[index];
            final String eventId = PlayGamesHelper.instance.submitAchievementProgress(achievementId, index, percentages[i]);
            // Only the first non-null event id is kept, and a null result leaves the slot open.
            // Example: results null, "a", "b" send one message carrying "a".
            if (firstEventId == null)
            {
                firstEventId = eventId;
            }
        }

        if (firstEventId != null)
        {
            sendMessage("onAchievementProgressChanged", firstEventId);
        }
    }

    private static void sendMessage(String methodName, String message)
    {
        UnityPlayer.UnitySendMessage("GameServicesManager", methodName, message);
    }

    @Keep
    public static void initialize()
    {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int availabilityResult = googleAPI.isGooglePlayServicesAvailable(Lifecycle.gActivity);
        // Any result other than SUCCESS shows the error dialog and returns before the actor is
        // registered.
        if (availabilityResult != ConnectionResult.SUCCESS)
        {
            Dialog errorDialog = googleAPI.getErrorDialog(Lifecycle.gActivity, availabilityResult, errorDialogRequestCode);
            errorDialog.show();
            return;
        }

        // register the actor on the main thread and block until it has been added
        LifecycleActor actor = new SignInActor();
        Object lock = new Object();
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must set the flag.
        final boolean[] flag = new boolean[1];
        flag[0] = false;

        Lifecycle.gHandler.post(() ->
        {
            Lifecycle.gActors.addActor(actor);
            synchronized(lock)
            {
                flag[0] = true;
                lock.notify();
            }
        });

        synchronized(lock)
        {
            // The loop covers a notify that runs before wait is reached, when flag is already
            // true, and spurious wakeups. An interrupt is printed, and the wait resumes.
            while (!flag[0])
            {
                try
                {
                    lock.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private static class SignInActor extends DefaultLifecycleActor
    {
        /**
         * Created in onCreate and set to null in onDestroy. onResume uses it, so it relies on
         * onCreate having run first.
         */
        GamesSignInClient signInClient;

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            signInClient = PlayGames.getGamesSignInClient(Lifecycle.gActivity);

            PlayGamesHelper helper = PlayGamesHelper.instance;

            helper.setRetryCallback(new PlayGamesHelper.RetryCallback()
            {
                @Override
                public void onRetry()
                {
                    // The interactive signIn result is judged the same way handleAuthResult judges
                    // the check made on resume.
                    signInClient.signIn().addOnCompleteListener((task) -> handleSignInResult(task));
                }

                private void handleSignInResult(Task<AuthenticationResult> task)
                {
                    if (task.isSuccessful())
                    {
                        AuthenticationResult authResult = task.getResult();

                        if (authResult.isAuthenticated())
                        {
                            onAuthenticated();
                            return;
                        }
                    }

                    onNotAuthenticated();
                }
            });

            // Any string the helper passes to this callback reaches the game as
            // onAuthenticationSuccess.
            helper.setResultCallback(new PlayGamesHelper.ResultCallback()
            {
                @Override
                public void onResult(String result)
                {
                    forwardMessage("onAuthenticationSuccess", result);
                }
            });
        }

        @Override
        public void onDestroy()
        {
            signInClient = null;
            PlayGamesHelper helper = PlayGamesHelper.instance;
            // Clearing both callbacks stops the helper from reaching this actor or its released
            // client after destruction.
            helper.setResultCallback(null);
            helper.setRetryCallback(null);
        }

        @Override
        public void onResume()
        {
            // Each resume asks for the current authentication without starting interactive
            // sign-in, so a change made while the app was in the background is reported.
            signInClient.isAuthenticated().addOnCompleteListener((task) ->
            {
                handleAuthResult(task);
            });
        }

        private void handleAuthResult(Task<AuthenticationResult> task)
        {
            // A failed task and a successful task whose result is not authenticated both lead to
            // onNotAuthenticated.
            if (task.isSuccessful())
            {
                AuthenticationResult authResult = task.getResult();

                if (authResult.isAuthenticated())
                {
                    onAuthenticated();
                    return;
                }
            }

            onNotAuthenticated();
        }

        private void onAuthenticated()
        {
            PlayGamesHelper.instance.onConnected();
            // refreshSignInState carries "1" for signed in and "0" for signed out.
            forwardMessage("refreshSignInState", "1");
        }

        private void onNotAuthenticated()
        {
            PlayGamesHelper.instance.onDisconnected();
            forwardMessage("refreshSignInState", "0");
            // onAuthenticationFailed is also sent, with an empty message, on every resume where
            // the player is not signed in.
            forwardMessage("onAuthenticationFailed", "");
        }
    }
}
