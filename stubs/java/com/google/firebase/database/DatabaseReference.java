// Stand-in for Firebase Realtime Database: a location in the in-process tree store.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, false, null);
    }

    /** A location below this one; pathString may hold several '/'-separated keys. */
    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> p = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) continue;
            if (key.matches(".*[.#$\\[\\]\\x00-\\x1f\\x7f].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + pathString
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            p.add(key);
        }
        return new DatabaseReference(Collections.unmodifiableList(p));
    }

    /** A new child with a unique key; keys made later sort after keys made earlier. */
    public DatabaseReference push() {
        return child(Store.pushKey());
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the data here (null removes it); listeners hear of it, then the task succeeds.
     *  Where the rules deny the path nothing changes and the task fails. */
    public Task<Void> setValue(Object value) {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        if (Store.isDenied(path)) {
            done.setException(new DatabaseError(DatabaseError.PERMISSION_DENIED, "Permission denied").toException());
            return done.getTask();
        }
        Store.write(path, ClassMapper.toNode(value));
        done.setResult(null);
        return done.getTask();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("stand-in-db:/");
        for (String key : path) s.append('/').append(key);
        return s.toString();
    }
}
