// Stand-in for Google Sign-In's account chooser, the page its sign-in intent opens: it picks the
// device's Google account and returns it, or returns cancelled when the device has none (see
// GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {
    static final String EXTRA_ID = "id";
    static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignIn.deviceAccount;
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, account.getId()).putExtra(EXTRA_EMAIL, account.getEmail()));
        }
        finish();
    }
}
