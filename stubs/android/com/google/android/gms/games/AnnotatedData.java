// A stand-in for Google Play Games services' AnnotatedData (not served here): the result of
// AchievementsClient.load, used by AccountAdapterGooglePlay.getAchievementSteps.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
