// Stand-in for Firebase Auth's AuthCredential (firebase-auth is not served as a jar): proof of an
// identity from a sign-in provider.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
