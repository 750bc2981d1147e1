// Stand-in for the Firebase Realtime Database's snapshot of one path (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {
    private final String json;

    DataSnapshot(String json) {
        this.json = json;
    }

    /** Maps the stored value onto the class's fields; null where the path holds nothing. */
    public <T> T getValue(Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
