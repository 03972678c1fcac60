// A stand-in for Google Play Games services v1's AchievementsClient (not served here), used by
// AccountAdapterGooglePlay: the achievements screen's Intent, unlock, increment and load.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AchievementsClient {
    private final Games.PlayerData player;

    AchievementsClient(Games.PlayerData player) {
        this.player = player;
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("stand-in.google.games.ACHIEVEMENTS"));
    }

    public void unlock(String achievementId) {
        synchronized (player) {
            player.unlocked.add(achievementId);
        }
    }

    public void increment(String achievementId, int numSteps) {
        synchronized (player) {
            Integer steps = player.steps.get(achievementId);
            // Steps add without a cap and never unlock it, unlike the library.
            player.steps.put(achievementId, (steps == null ? 0 : steps) + numSteps);
        }
    }

    /**
     * Lists only ids touched here, sorted, ignoring forceReload; the library lists all the game's
     * achievements.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        List<Achievement> achievements = new ArrayList<>();
        synchronized (player) {
            Set<String> ids = new TreeSet<>(player.steps.keySet());
            ids.addAll(player.unlocked);
            for (String id : ids) {
                Integer steps = player.steps.get(id);
                achievements.add(new Achievement(id, steps == null ? 0 : steps));
            }
        }
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(achievements)));
    }
}
