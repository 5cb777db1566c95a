// Stand-in for Firebase's instance id (com.google.firebase:firebase-iid). The real library gets its
// push token from Google's servers through Play services, neither of which is here. This one issues
// the token itself, as the service would: one random token for the app's instance, kept until the
// instance id is deleted, after which a new one is issued.
package com.google.firebase.iid;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Only the members the app calls.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_";

    private final SecureRandom random = new SecureRandom();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * The push token of this app instance, issued on the first call.
     */
    public synchronized String getToken() {
        // Never null here; Firebase's getToken() returns null until a token is available.
        if (token == null) {
            token = random(11) + ":" + random(140);
        }
        return token;
    }

    /**
     * Drops the instance id and its token; the token the servers knew no longer reaches the app.
     */
    public synchronized void deleteInstanceId() throws IOException {
        // Firebase's version blocks on a network request; this one returns at once.
        token = null;
    }

    private String random(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
