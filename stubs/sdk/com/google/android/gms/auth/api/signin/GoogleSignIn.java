// Stand-in for Google Sign-In's GoogleSignIn. The device has no Google account, so a sign-in ends
// cancelled and nobody is signed in, unless a test's own call puts an account on the device; the
// sign-in page (SignInActivity) then returns that account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The status code of a sign-in the user left without choosing an account. */
    static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount deviceAccount = null;
    private static GoogleSignInAccount lastSignedInAccount = null;

    private GoogleSignIn() {}

    /** For tests: the Google account on the device that a sign-in will return. */
    public static void setDeviceAccountForTest(String id, String email) {
        deviceAccount = (id == null) ? null : new GoogleSignInAccount(id, email);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInActivity.EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled: no Google account chosen"));
        }
        lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra(SignInActivity.EXTRA_ID), data.getStringExtra(SignInActivity.EXTRA_EMAIL));
        return Tasks.forResult(lastSignedInAccount);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    static void signOut() {
        lastSignedInAccount = null;
    }
}
