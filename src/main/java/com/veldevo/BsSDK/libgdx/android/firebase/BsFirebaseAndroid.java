/*
 * Bridges the game's Firebase interface to Android, handling Google sign-in, Firebase
 * authentication and FCM push messages. One instance is bound to the game activity through
 * onCreate(Activity); the messaging service instance created by the system receives tokens and
 * messages, and the two share only the static token. Login runs as a chain: login starts the
 * Google sign-in activity, the host activity passes the result to onActivityResult, and that
 * result goes through handleGoogleIdSigninResult and firebaseAuthWithGoogle to one of the stored
 * callbacks. The signed-in UID and email are kept in libGDX preferences, and isLoggedIn and
 * checkGoogleIDState compare them with the live accounts, logging out on any mismatch.
 */
package com.veldevo.BsSDK.libgdx.android.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.veldevo.BsSDK.libgdx.core.firebase.BsFirebaseInterface;
import com.veldevo.BsSDK.libgdx.core.firebase.BsFirebaseLoginType;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.system.RegisterDeviceManager;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.sns.SnsDialogType;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mineto.puzzlegame.AndroidLauncher;
import com.mineto.puzzlegame.R;

/**
 * Extends FirebaseMessagingService so Android can deliver tokens and messages to it, while the
 * activity-side instance serves the game through BsFirebaseInterface.
 */
public class BsFirebaseAndroid extends FirebaseMessagingService implements BsFirebaseInterface {

    private static final String TAG = "BsFirebaseAndroid";

    /**
     * Preferences file holding every value this class saves; readString and saveString both open
     * it by this name.
     */
    private static final String PREF_FILE_KEY = "com.veldevo.panels.firebase";

    /**
     * The Firebase UID and account email are written on each Firebase sign-in; the login email is
     * written only by onLinkSuccess and cleared by logout, so it marks an account that was also
     * linked.
     */
    private static final String SAVE_KEY_FIREBASE_UID      = "FirebaseUID";
    private static final String SAVE_KEY_FIREBASE_ACCOUNT  = "FirebaseAccount";
    private static final String SAVE_KEY_LOGIN_EMAIL       = "FirebaseGoogleEmail";

    /**
     * Request code used to pick out the sign-in result in onActivityResult.
     */
    private static final int RC_GOOGLE_SIGNIN = 9001;

    private Activity parent = null;
    private FirebaseAnalytics analytics = null;
    private GoogleSignInClient googleSignInClient = null;
    private FirebaseAuth auth = null;

    private static String fcmToken = null;

    /**
     * Set only by initialize(true) and never reset here.
     */
    private boolean loginEnabled = false;

    /**
     * Set by login and cleared by processLoginSuccess or processLoginFailure, so each pair fires
     * at most once; calling login again before a result arrives replaces the earlier pair.
     */
    private OnFinishListener onLoginSuccess = null;
    private OnFinishListener onLoginFailure = null;

    /**
     * Overload used by the game, not the service lifecycle onCreate(); it must run before
     * initialize, login, logout or isLoggedIn, which use parent, auth and googleSignInClient.
     */
    public void onCreate(final Activity activity) {
        parent = activity;
        analytics = FirebaseAnalytics.getInstance(parent);

        // Requesting the ID token is what lets firebaseAuthWithGoogle build a Firebase credential;
        // the web client id comes from the app resources.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(parent.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(parent, gso);

        auth = FirebaseAuth.getInstance();

        // Android 8 以降はチャンネル設定が必要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId   = parent.getString(R.string.default_notification_channel_id);
            String channelName = parent.getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    parent.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                // The channel id is the same resource sendNotification builds with, so
                // notifications land in this channel.
                NotificationChannel channel  = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * The token reaches the service's instance, on the service's thread, and the activity's
     * instance reads it in requestRegisterFCMToken, so it is kept in the class, under its lock.
     */
    @Override
    public void onNewToken(String s) {
        synchronized (BsFirebaseAndroid.class) {
            fcmToken = s;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only message has no notification to show.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageTitle FCM message title received.
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageTitle, String messageBody) {
        Intent intent = new Intent(this, AndroidLauncher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the intent opens the launcher at most once;
        // FLAG_IMMUTABLE stops other apps from changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getApplicationContext().getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_gcm)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setChannelId(channelId);

        NotificationManager notificationManager =
                (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // The app_name resource serves as a fixed notification id, so each new message
            // replaces the one still shown rather than adding another.
            notificationManager.notify(R.string.app_name, notificationBuilder.build());
        }
    }

    @Override
    public void initialize(boolean isLoginEnabled) {
        // Passing false changes nothing, so an earlier true stays in effect.
        if (isLoginEnabled) {
            loginEnabled = true;
            checkGoogleIDState();
        }
    }

    @Override
    public void requestRegisterFCMToken() {
        // Uses the token the service received if there is one; otherwise it asks FirebaseMessaging
        // for the current token and registers it when the task completes.
        String token = null;
        synchronized (BsFirebaseAndroid.class) {
            token = fcmToken;
        }
        if (token != null) {
            RegisterDeviceManager.get().requestRegisterDeviceWithDeviceToken(token);
        } else {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // On failure only a log line is written and no registration is
                            // requested.
                            if (!task.isSuccessful()) {
                                if (BsLog.isEnable()) {
                                    BsLog.loge(TAG, "Fetching FCM registration token failed. error: " + task.getException());
                                }
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();

                            RegisterDeviceManager.get().requestRegisterDeviceWithDeviceToken(token);
                        }
                    });
        }
    }

    @Override
    public boolean isLoginEnabled() {
        return loginEnabled;
    }

    @Override
    public BsFirebaseLoginType getLoginType() {
        return BsFirebaseLoginType.GoogleID;
    }

    @Override
    public void login(GameContext gameContext, OnFinishListener onSuccess, OnFinishListener onFailure) {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        onLoginSuccess = onSuccess;
        onLoginFailure = onFailure;
        // The result arrives in the host activity, which must pass it to onActivityResult for the
        // stored callbacks to be called.
        parent.startActivityForResult(signInIntent, RC_GOOGLE_SIGNIN);
    }

    /**
     * Returns true only for the sign-in request code, so the caller can tell that it handled the
     * result and pass other codes elsewhere.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case RC_GOOGLE_SIGNIN:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleIdSigninResult(task);
                return true;
        }
        return false;
    }

    /**
     * Task<GoogleSignInAccount> に渡された GoogleSignInAcount を使用して、Firebase 認証を行う
     *
     * @param task Task<GoogleSignInAcount>
     */
    private void handleGoogleIdSigninResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult rethrows a failed sign-in as ApiException; any other exception also ends
            // in processLoginFailure, so a failure callback is always reached.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            firebaseAuthWithGoogle(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            if (BsLog.isEnable()) {
                BsLog.loge(TAG, "onActivityResult error StatusCode: " + e.getStatusCode());
            }
            processLoginFailure();
        } catch (Exception e) {
            if (BsLog.isEnable()) {
                BsLog.loge(TAG, "onActivityResult error: " + e);
            }
            processLoginFailure();
        }
    }

    /**
     * Google の認証が取れたので Firebase で認証を行う
     *
     * @param googleAccount GoogleSignInAccount
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount googleAccount) {
        if (BsLog.isEnable()) {
            BsLog.logi(TAG, "firebaseAuthWithGoogle: " + googleAccount.getId());
        }

        AuthCredential credential =
                GoogleAuthProvider.getCredential(googleAccount.getIdToken(), null);

        auth.signInWithCredential(credential)
                .addOnCompleteListener(parent, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = auth.getCurrentUser();
                            String uid = user.getUid();
                            String email  = user.getEmail();

                            // ログインに成功したアカウント情報を保存
                            saveString(SAVE_KEY_FIREBASE_UID, uid);
                            saveString(SAVE_KEY_FIREBASE_ACCOUNT, email);

                            if (BsLog.isEnable()) {
                                BsLog.logi(TAG, "signInWithCredential success. uid: " + uid + ", email: " + email);
                            }

                            processLoginSuccess();
                        } else {
                            if (BsLog.isEnable()) {
                                BsLog.loge(TAG, "signInWithCredential error: " + task.getException());
                            }
                            processLoginFailure();
                        }
                    }
                });
    }

    /**
     * 文字列の保存
     * @param key    保存キー
     * @param value  保存文字列
     */
    private void saveString(final String key, final String value) {
        // flush writes the value at once, so it survives if the app is killed straight after.
        Preferences pref = Gdx.app.getPreferences(PREF_FILE_KEY);
        pref.putString(key, value);
        pref.flush();
    }

    /**
     * Clearing both callbacks after the call keeps a later result from calling them again.
     */
    private void processLoginSuccess() {
        if (onLoginSuccess != null) {
            onLoginSuccess.onFinish();
        }
        onLoginSuccess = null;
        onLoginFailure = null;
    }

    private void processLoginFailure() {
        if (onLoginFailure != null) {
            onLoginFailure.onFinish();
        }
        onLoginSuccess = null;
        onLoginFailure = null;
    }

    @Override
    public String getUid(String defaultValue) {
        // After a logout the UID is saved as an empty string rather than removed, so this then
        // returns "" and not defaultValue.
        return readString(SAVE_KEY_FIREBASE_UID, defaultValue);
    }

    /**
     * 文字列の読み込み
     * @param key           保存キー
     * @param defaultValue  デフォルト値
     * @return 保存されている文字列。ない場合には、デフォルト値
     */
    private String readString(final String key, final String defaultValue) {
        Preferences pref = Gdx.app.getPreferences(PREF_FILE_KEY);
        return pref.getString(key, defaultValue);
    }

    @Override
    public void onLinkSuccess() {
        // 端末にログインアカウントを保存
        saveString(SAVE_KEY_LOGIN_EMAIL, readString(SAVE_KEY_FIREBASE_ACCOUNT, ""));
    }

    @Override
    public void logout(OnFinishListener finishListener) {
        // The completion handler does not check task success, so the local state is cleared and
        // finishListener is called even if the Google sign-out failed.
        googleSignInClient.signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (BsLog.isEnable()) {
                            BsLog.logi(TAG, "Signed out from Google ID");
                        }
                        // ログインアカウント解除
                        saveString(SAVE_KEY_LOGIN_EMAIL, "");

                        // Firebaseデータ解除
                        firebaseLogout();

                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                });
    }

    /**
     * Firebase で Logout を行う
     */
    private void firebaseLogout() {
        // Firebase sign-out is synchronous here, unlike the Google sign-out in logout.
        auth.signOut();

        // ユーザー情報を削除
        saveString(SAVE_KEY_FIREBASE_UID, "");
    }

    /**
     * Google ID のログイン状態をチェックする
     */
    private void checkGoogleIDState() {
        // A Google account that is still signed in but whose email differs from the saved login
        // email is logged out. For example, an account never linked leaves the login email as "",
        // which never equals the account's email, so logout(null) runs.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(parent);
        if (account != null) {
            String lastEmail = readString(SAVE_KEY_LOGIN_EMAIL, "");
            if (!lastEmail.equals(account.getEmail())) {
                logout(null);
                return;
            }
            if (BsLog.isEnable()) {
                BsLog.logi(TAG, "Signed in to Google ID: " + account.getEmail());
            }
        } else {
            if (BsLog.isEnable()) {
                BsLog.logi(TAG, "Not signed in to Google ID");
            }
            // With no Google account, any Firebase session and saved UID are cleared so isLoggedIn
            // cannot report a stale user.
            firebaseLogout();
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Both saved values must match the current Firebase user; a UID match with the login email
        // still "" (signed in but never linked) counts as logged out.
        String saveUID = getUid("");
        String saveEmail = readString(SAVE_KEY_LOGIN_EMAIL, "");
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            if (saveUID.equals(user.getUid()) && saveEmail.equals(user.getEmail())) {
                // ログイン状態
                return true;
            }
            // The logout is asynchronous, so this call returns false before the sign-out finishes.
            logout(null);
        }
        return false;
    }

    @Override
    public SnsDialogType getDialogType() {
        return SnsDialogType.GOOGLE;
    }
}
