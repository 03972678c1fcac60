// A stand-in for Google Play Games services v1's Games entry point (not served here), used by
// AccountAdapterGooglePlay. Each signed-in account's games data (leaderboard scores, achievement
// steps and unlocks, saved games) is kept in memory here, as the Games servers would keep it.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    /** One player's data on the Games servers. */
    static final class PlayerData {
        final Map<String, Long> scores = new HashMap<>();
        final Map<String, Integer> steps = new HashMap<>();
        final Set<String> unlocked = new HashSet<>();
        final Map<String, byte[]> snapshots = new HashMap<>();
        /** The names of the saved games opened and not yet closed. */
        final Set<String> open = new HashSet<>();
    }

    /**
     * Kept only in memory for the process's life, unlike the Games servers.
     */
    private static final Map<String, PlayerData> PLAYERS = new HashMap<>();

    private Games() {
    }

    static PlayerData player(GoogleSignInAccount account) {
        synchronized (PLAYERS) {
            PlayerData data = PLAYERS.get(account.getId());
            if (data == null) {
                data = new PlayerData();
                PLAYERS.put(account.getId(), data);
            }
            return data;
        }
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(player(account));
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(player(account));
    }

    public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account) {
        return new SnapshotsClient(player(account));
    }

    public static VideosClient getVideosClient(Context context, GoogleSignInAccount account) {
        return new VideosClient();
    }

    // Test hook: reads what the SDK stored for an account (by GoogleSignInAccount id).

    /** The score last submitted to a leaderboard, or -1 when none. */
    public static long getScore(String accountId, String leaderboardId) {
        synchronized (PLAYERS) {
            PlayerData data = PLAYERS.get(accountId);
            Long score = data == null ? null : data.scores.get(leaderboardId);
            return score == null ? -1 : score;
        }
    }
}
