// Stand-in for the Firebase Realtime Database's reference to one path (see FirebaseDatabase).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Stores the value as JSON; null deletes the path. */
    public void setValue(Object value) {
        if (value == null) {
            database.values.remove(path);
        } else {
            database.values.put(path, new Gson().toJson(value));
        }
    }

    /** Hands what the path holds now to the listener, on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(database.values.get(path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
