// A stand-in for Google Play Games services' SnapshotContents (not served here): the bytes of an
// open saved game, written and read by AccountAdapterGooglePlay.
package com.google.android.gms.games.snapshot;

public class SnapshotContents {
    private byte[] bytes;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public synchronized boolean writeBytes(byte[] content) {
        bytes = content.clone();
        return true;
    }

    public synchronized byte[] readFully() {
        return bytes.clone();
    }
}
