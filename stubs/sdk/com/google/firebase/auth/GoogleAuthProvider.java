// Stand-in for Firebase Auth's GoogleAuthProvider: turns a Google ID token into a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {}

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new GoogleAuthCredential(idToken);
    }

    static final class GoogleAuthCredential extends AuthCredential {
        final String idToken;

        GoogleAuthCredential(String idToken) {
            this.idToken = idToken;
        }
    }
}
