// A stand-in for Google Play Games services' AchievementBuffer (not served here): the data of
// AchievementsClient.load, which AccountAdapterGooglePlay.getAchievementSteps receives but does not
// read.
package com.google.android.gms.games.achievement;

public final class AchievementBuffer {
}
