// A stand-in for Google Play Games services v1's SnapshotsClient (not served here), used by
// AccountAdapterGooglePlay's cloud save and load: saved games are kept per player in memory.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 1;

    private final Games.PlayerData player;

    SnapshotsClient(Games.PlayerData player) {
        this.player = player;
    }

    /** Opens the saved game of that name, creating an empty one when asked to and none exists; one
     * still open since its last open cannot be opened again. */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        byte[] saved;
        synchronized (player) {
            saved = player.snapshots.get(fileName);
            if (saved == null) {
                if (!createIfNotFound) {
                    return Tasks.forException(new Exception("Snapshot not found: " + fileName));
                }
                saved = new byte[0];
                player.snapshots.put(fileName, saved);
            }
            if (!player.open.add(fileName)) {
                return Tasks.forException(new Exception("Snapshot already open: " + fileName));
            }
        }
        Snapshot snapshot = new Snapshot(new SnapshotMetadata(fileName), new SnapshotContents(saved));
        return Tasks.forResult(new DataOrConflict<>(snapshot));
    }

    /** Stores the snapshot's contents under its name. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        SnapshotMetadata metadata = snapshot.getMetadata();
        synchronized (player) {
            player.snapshots.put(metadata.getUniqueName(), snapshot.getSnapshotContents().readFully());
            player.open.remove(metadata.getUniqueName());
        }
        return Tasks.forResult(metadata);
    }

    /** Closes the snapshot and keeps what is stored under its name. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        synchronized (player) {
            player.open.remove(snapshot.getMetadata().getUniqueName());
        }
        return Tasks.forResult(null);
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
