// A stand-in for Google Play Games services v1's LeaderboardsClient (not served here), used by
// AccountAdapterGooglePlay: leaderboard screens' Intents and score submission (the last score kept).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    private final Games.PlayerData player;

    LeaderboardsClient(Games.PlayerData player) {
        this.player = player;
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("stand-in.google.games.LEADERBOARD"));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("stand-in.google.games.LEADERBOARDS"));
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (player) {
            // Last score wins; Play Games keeps the player's best.
            player.scores.put(leaderboardId, score);
        }
    }
}
