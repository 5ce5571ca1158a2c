/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid, which no
 * registry here serves). Firebase gets the token from Google's servers; this one makes a random
 * token once and gives the same one on every call.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        // Firebase's getToken can return null while a token is still being fetched; this stub
        // never does.
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
