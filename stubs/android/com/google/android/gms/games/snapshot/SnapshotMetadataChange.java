// A stand-in for Google Play Games services' SnapshotMetadataChange (not served here): the metadata
// change committed with a saved game by AccountAdapterGooglePlay (it sets none).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    private SnapshotMetadataChange() {
    }

    public static final class Builder {
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
