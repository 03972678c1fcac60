/*
 * Defines what each account channel plugin provides: login and logout, leaderboards, achievements,
 * cloud saves, video and overlay queries. Subclasses need a public no-argument constructor because
 * AccountPluginFactory creates them with newInstance.
 */
package com.drateno.plugin.account;

import android.app.Activity;
import android.content.Context;

public abstract class Yodo1AccountPluginBase
implements AccountLifecycle {
    public boolean hasSupport() {
        // The default reports support; a subclass can override it to report that its channel is
        // unavailable.
        return true;
    }

    /**
     * Key under which AccountPluginFactory stores the plugin, so it must differ between channels.
     */
    public abstract String getChannelCode();

    public abstract void login(Activity activity, boolean isSilent, String loginType, AccountPluginCallback callback);

    public abstract void logout(Activity activity, AccountPluginCallback callback);

    public abstract boolean isLoggin(Context context);

    public abstract void openLeaderboards(Activity activity);

    public abstract void openAssignLeaderboards(Activity activity, String leaderboardId);

    public abstract void updateScore(Activity activity, String leaderboardId, long score);

    public abstract void getAchievementSteps(Activity activity, AccountPluginCallback callback);

    public abstract void achievementsUnlock(Activity activity, String achievementId, int steps);

    public abstract void achievementsOpen(Activity activity);

    public abstract void loadToCloud(Context context, String saveName, AccountPluginCallback callback);

    public abstract void saveToCloud(Context context, String saveName, String saveValue);

    public abstract void showVideo(Activity activity);

    public abstract boolean isCaptureSupported(Activity activity);

    public abstract boolean isOverlayVisible(Activity activity);
}
