/*
 * A single shared Play Games bridge, reached through instance, that is enabled by a non-null retry
 * callback and made usable by onConnected. onConnected builds the achievements, leaderboards and
 * players clients from Lifecycle.gActivity. It then starts a sign-in that fetches the current
 * player and encodes their icon, loads per-achievement step counts, and replays any show request
 * that arrived early. Requests made before then are kept as pending flags, and the retry callback
 * is asked to reconnect. onDisconnected, or setting a null retry callback, resets the client
 * state. Results are returned as strings or passed to the result callback.
 */
package com.welletec.gametech;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.welletec.gametech.activity.Lifecycle;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class PlayGamesHelper
{
    final static PlayGamesHelper instance = new PlayGamesHelper();
    private final ImageLoadedListener imageLoadedListener = new ImageLoadedListener();
    private ImageManager imageManager;
    private AchievementsClient achievementsClient;
    private LeaderboardsClient leaderboardsClient;
    private PlayersClient playersClient;
    private IconLoadTask iconLoader;
    /**
     * This field is static and compared by identity: it marks which getCurrentPlayer task is the
     * latest, so results from an earlier sign-in are ignored.
     */
    private static Task signInTask;
    private static Task achievementsLoadTask;
    /**
     * Maps each achievement id to its total steps, with 0 for non-incremental achievements. It
     * stays null until a load succeeds and is not cleared by reset.
     */
    private static Map<String, Integer> achievementSteps;
    /**
     * A null retry callback means the helper is disabled: many entry points return early, and late
     * task results are dropped.
     */
    private RetryCallback retryCallback;
    private ResultCallback resultCallback;
    private boolean clientReady;
    /**
     * These flags are set when a show request arrives before the client is ready; onConnected
     * clears them and performs the requests.
     */
    private boolean showAchievementsPending;
    private boolean showLeaderboardPending;
    private String pendingLeaderboardId;

    private static class ImageLoadedListener implements ImageManager.OnImageLoadedListener
    {
        @Override
        public void onImageLoaded(final Uri key, Drawable drawable, boolean isRequestedDrawable)
        {
            // When isRequestedDrawable is false, the requests are still completed with null, so
            // waiting callbacks still fire.
            if (isRequestedDrawable)
            {
                DrawableEncoder.encodeDrawable(drawable, new DrawableEncoder.EncodedCallback()
                {
                    @Override
                    public void onEncoded(String encoded)
                    {
                        DrawableEncoder.completeRequests(key, encoded);
                    }
                });
            }
            else
            {
                DrawableEncoder.completeRequests(key, null);
            }
        }
    }

    interface RetryCallback
    {
        void onRetry();
    }

    interface ResultCallback
    {
        void onResult(String result);
    }

    /**
     * Ties one encode callback to the player's icon Uri, or to null when the player has no icon
     * image.
     */
    class IconLoadTask extends DrawableEncoder.EncodeRequest
    {
        final Uri iconUri;

        IconLoadTask(DrawableEncoder.EncodedCallback encodedCallback, Player player)
        {
            super(encodedCallback);

            if (player.hasIconImage())
            {
                iconUri = player.getIconImageUri();
            }
            else
            {
                iconUri = null;
            }
        }

        void cancelIconLoad()
        {
            if (iconUri != null)
            {
                DrawableEncoder.removeRequest(iconUri, this);
            }
        }

        void startIconLoad()
        {
            if (iconUri != null)
            {
                if (DrawableEncoder.addRequest(iconUri, this))
                {
                    imageManager.loadImage(imageLoadedListener, iconUri);
                }
            }
            else
            {
                // With no icon, the callback fires at once with null, so the result string ends in
                // "null".
                callback.onEncoded(null);
            }
        }
    }

    private void cancelIconLoader()
    {
        if (iconLoader != null)
        {
            iconLoader.cancelIconLoad();
            iconLoader = null;
        }
    }

    /**
     * Drops the clients, the ready flag and the pending show requests. It keeps imageManager, both
     * callbacks and the static sign-in, achievement-load and step-map fields.
     */
    private void reset()
    {
        cancelIconLoader();

        achievementsClient = null;
        leaderboardsClient = null;
        playersClient = null;

        clientReady = false;
        showAchievementsPending = false;
        showLeaderboardPending = false;
        pendingLeaderboardId = null;
    }

    private boolean isClientReady()
    {
        return clientReady;
    }

    /**
     * Runs as the success step of a sign-in. A player from an older sign-in, or one arriving
     * after the helper was disabled, is dropped by the checks below.
     */
    private synchronized void loadPlayerIcon(final Task currentPlayerTask, Player player)
    {
        // ensure this is the same player which is in flight
        if (signInTask != currentPlayerTask || retryCallback == null)
        {
            return;
        }

        final String displayName = player.getDisplayName();
        final String playerId = player.getPlayerId();

        iconLoader = new IconLoadTask(
                new DrawableEncoder.EncodedCallback()
                {
                    public void onEncoded(String encoded)
                    {
                        // The result has the form playerId,displayName,encoded, for example
                        // "id42,Player,null" when no icon was encoded.
                        String result = playerId + "," + displayName + "," + encoded;

                        if (resultCallback != null)
                        {
                            resultCallback.onResult(result);
                        }

                        iconLoader = null;
                    }
                }, player
        );

        iconLoader.startIconLoad();
    }

    /**
     * Clears the static marker only if it still points at this task, so an older sign-in that
     * finishes late cannot wipe a newer one.
     */
    private synchronized void clearSignInTask(final Task currentPlayerTask)
    {
        if (PlayGamesHelper.signInTask == currentPlayerTask)
        {
            PlayGamesHelper.signInTask = null;
        }
    }

    /**
     * Fills achievementSteps from a successful load. achievementsLoadTask is non-null while the
     * load is pending, which stops onConnected from starting a second load.
     */
    private void loadAchievements()
    {
        achievementsLoadTask = achievementsClient.load(false)
                .addOnSuccessListener(new OnSuccessListener()
                {
                    void handleAchievements(AnnotatedData annotatedData)
                    {
                        AchievementBuffer achievements = (AchievementBuffer) annotatedData.get();
                        if (achievements != null)
                        {
                            // A fresh map replaces any earlier one. Non-incremental achievements
                            // are stored with 0 steps, which submitAchievementProgress treats as
                            // unlock-only.
                            achievementSteps = new HashMap<>();

                            for (Achievement achievement : achievements)
                            {
                                int totalSteps = 0;
                                if (achievement.getType() == Achievement.TYPE_INCREMENTAL)
                                {
                                    totalSteps = achievement.getTotalSteps();
                                }

                                achievementSteps.put(achievement.getAchievementId(), totalSteps);
                            }
                            // The buffer is released after its data is copied, because data
                            // buffers hold resources until release is called.
                            achievements.release();
                        }
                    }

                    @Override
                    public void onSuccess(Object object)
                    {
                        handleAchievements((AnnotatedData) object);
                    }
                })
                .addOnCompleteListener(new OnCompleteListener()
                {
                    @Override
                    public void onComplete(Task task)
                    {
                        achievementsLoadTask = null;
                    }
                });
    }

    private void signIn()
    {
        // Any icon encode still running from an earlier sign-in is cancelled before a new player
        // is fetched.
        cancelIconLoader();

        // The task is stored in the static field and also captured locally, so the listeners can
        // tell whether they belong to the latest sign-in.
        final Task currentPlayerTask = signInTask = playersClient.getCurrentPlayer();

        currentPlayerTask.addOnSuccessListener(new OnSuccessListener()
                {
                    void handlePlayer(Player player)
                    {
                        loadPlayerIcon(currentPlayerTask, player);
                    }

                    @Override
                    public void onSuccess(Object player)
                    {
                        handlePlayer((Player) player);
                    }
                })
                .addOnCompleteListener(new OnCompleteListener()
                {
                    @Override
                    public void onComplete(Task task)
                    {
                        // Runs on success and failure alike, and clears the marker only if no
                        // newer sign-in has replaced it.
                        clearSignInTask(task);
                    }
                });
    }

    private void showAchievements()
    {
        achievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener()
                {
                    public void startActivityFromIntent(Intent i)
                    {
                        // The intent is dropped if the helper was disabled while the intent was
                        // being built.
                        if (retryCallback != null)
                        {
                            // request code for the achievements screen
                            Lifecycle.gActivity.startActivityForResult(i, 262154);
                        }
                    }

                    @Override
                    public void onSuccess(Object object)
                    {
                        startActivityFromIntent((Intent) object);
                    }
                });
    }

    private void showLeaderboard(String leaderboardId)
    {
        Task leaderboardTask;
        // A null id opens the list of all leaderboards instead of a single board.
        if (null == leaderboardId)
        {
            leaderboardTask = leaderboardsClient.getAllLeaderboardsIntent();
        }
        else
        {
            leaderboardTask = leaderboardsClient.getLeaderboardIntent(leaderboardId);
        }

        leaderboardTask.addOnSuccessListener(new OnSuccessListener()
        {
            public void startActivityFromIntent(Intent i)
            {
                if (retryCallback != null)
                {
                    // request code for the leaderboards screen
                    Lifecycle.gActivity.startActivityForResult(i, 262155);
                }
            }

            @Override
            public void onSuccess(Object object)
            {
                startActivityFromIntent((Intent) object);
            }
        });
    }

    synchronized void invokeRetry()
    {
        if (retryCallback != null)
        {
            retryCallback.onRetry();
        }
    }

    /**
     * Does nothing while disabled. Otherwise it marks the client ready and builds the three
     * clients from whatever Lifecycle.gActivity holds at this point.
     */
    synchronized void onConnected()
    {
        if (retryCallback != null)
        {
            clientReady = true;

            achievementsClient = PlayGames.getAchievementsClient(Lifecycle.gActivity);
            leaderboardsClient = PlayGames.getLeaderboardsClient(Lifecycle.gActivity);
            playersClient = PlayGames.getPlayersClient(Lifecycle.gActivity);

            signIn();

            // The load is skipped once a map exists or while a load is pending. A failed load
            // leaves the map null, so the next connect tries again.
            if ((achievementSteps == null) && (achievementsLoadTask == null))
            {
                loadAchievements();
            }

            if (showAchievementsPending)
            {
                showAchievementsPending = false;
                showAchievements();
            }

            if (showLeaderboardPending)
            {
                // The id is copied before the pending fields are cleared; a null id here opens the
                // all-leaderboards list.
                String leaderboard = pendingLeaderboardId;
                showLeaderboardPending = false;
                pendingLeaderboardId = null;
                showLeaderboard(leaderboard);
            }
        }
    }

    synchronized void onDisconnected()
    {
        reset();
    }

    synchronized void setResultCallback(ResultCallback callback)
    {
        resultCallback = callback;
    }

    /**
     * A null callback disables the helper, resets its state and drops the image manager. A
     * non-null callback creates the image manager from Lifecycle.gActivity if none exists yet,
     * which startIconLoad depends on.
     */
    synchronized void setRetryCallback(RetryCallback callback)
    {
        retryCallback = callback;
        if (retryCallback == null)
        {
            reset();

            imageManager = null;
        }
        else
        {
            if (imageManager == null)
            {
                imageManager = ImageManager.create(Lifecycle.gActivity);
            }
        }
    }

    /**
     * When the client is not ready, the request is remembered and the retry callback is asked to
     * reconnect; onConnected then shows the screen.
     */
    synchronized void requestAchievements()
    {
        if (retryCallback == null)
        {
            return;
        }
        else if ((achievementsClient == null) || !isClientReady())
        {
            showAchievementsPending = true;
            retryCallback.onRetry();
        }
        else
        {
            showAchievements();
        }
    }

    synchronized void requestLeaderboard(String leaderboardId)
    {
        if (retryCallback == null)
        {
            return;
        }
        else if ((leaderboardsClient == null) || !isClientReady())
        {
            // A second request made before the connection replaces the stored id, so only the last
            // leaderboard requested is shown.
            showLeaderboardPending = true;
            pendingLeaderboardId = leaderboardId;
            retryCallback.onRetry();
        }
        else
        {
            showLeaderboard(leaderboardId);
        }
    }

    /**
     * Returns null when the helper is disabled, the steps are not loaded, the client is not ready,
     * or nothing is sent. Otherwise it returns requestId,percent.
     */
    synchronized String submitAchievementProgress(String achievementId, int requestId, double percent)
    {
        if (retryCallback == null)
        {
            return null;
        }

        if (achievementSteps == null)
        {
            // The map of achievement steps hasn't been loaded yet, so we can't process this.
            return null;
        }

        if ((achievementsClient == null) || !isClientReady())
        {
            return null;
        }

        if (percent > 100.0)
        {
            // Values above 100 are clamped, so a request at 150 is reported back as 100.000000.
            percent = 100;
        }

        int totalSteps = 0;
        // An id missing from the map, or mapped to 0, is handled as a standard achievement.
        if (achievementSteps.containsKey(achievementId))
        {
            Integer steps = achievementSteps.get(achievementId);
            if (steps != null)
            {
                totalSteps = steps;
            }
        }

        if (totalSteps == 0)
        {
            // A standard achievement is unlocked only at 100 percent or more; any lower value
            // returns null and sends nothing.
            if (percent >= 100.0) // Standard achievement
            {
                achievementsClient.unlock(achievementId);
            }
            else
            {
                return null;
            }
        }
        else // incremental achievement
        {
            // Example: 50 percent of 10 steps gives 5.0 + 0.01, which truncates to 5. 33.3333
            // percent of 3 steps gives about 1.00999, which truncates to 1 instead of 0. setSteps
            // is given an absolute count, not an increment.
            int newSteps = (int) ((percent / 100.0 * totalSteps) + 0.01f);
            // Zero or negative percent, or a share below one step, returns null without sending
            // anything. For example, 5 percent of 10 steps gives 0.51, which truncates to 0.
            if (newSteps <= 0)
            {
                return null;
            }
            else
            {
                achievementsClient.setSteps(achievementId, newSteps);
            }
        }

        // For request 7 at 100 percent this yields "7,100.000000"; Locale.ROOT keeps the decimal
        // separator a dot.
        return String.format(Locale.ROOT, "%d,%f", requestId, percent);
    }

    /**
     * Has three outcomes: null when disabled, an empty string when the client is not ready
     * (nothing is submitted or queued), and requestId,score after submitting, for example
     * "3,1500".
     */
    synchronized String submitScore(String leaderboardId, int requestId, int score, String scoreTag)
    {
        if (retryCallback == null)
        {
            return null;
        }

        if ((leaderboardsClient == null) || !isClientReady())
        {
            return "";
        }

        leaderboardsClient.submitScore(leaderboardId, score, scoreTag);

        return requestId + "," + score;
    }
}
