// A stand-in for Google Play Games services' AchievementBuffer (not served here): a copy of the
// player's achievements at load time, the data of AchievementsClient.load used by
// AccountAdapterGooglePlay.getAchievementSteps.
package com.google.android.gms.games.achievement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AchievementBuffer {
    private final Map<String, Integer> steps;
    private final Set<String> unlocked;

    public AchievementBuffer(Map<String, Integer> steps, Set<String> unlocked) {
        this.steps = new HashMap<>(steps);
        this.unlocked = new HashSet<>(unlocked);
    }
}
