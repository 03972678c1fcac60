// A stand-in for Google Play Games services' Achievement (not served here): one of the player's
// achievements in an AchievementBuffer, read by AccountAdapterGooglePlay.getAchievementSteps.
package com.google.android.gms.games.achievement;

public final class Achievement {
    private final String achievementId;
    private final int currentSteps;

    public Achievement(String achievementId, int currentSteps) {
        this.achievementId = achievementId;
        this.currentSteps = currentSteps;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }
}
