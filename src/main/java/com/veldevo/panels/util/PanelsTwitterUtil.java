/*
 * Drives Twitter sign-in and sign-out through the platform's TwitterUtil and reports the outcome
 * to caller-supplied listeners. Both public entry points first send a missing or disabled Twitter
 * service to the failure listener. They also return early, reporting success, when the login state
 * already matches the request. A successful login with userUpdate set refreshes user data, makes
 * Twitter the preferred friend type, and shows a success dialog before the success listener runs.
 * A successful logout switches the preference to ranking and shows a disconnected dialog.
 */
package com.veldevo.panels.util;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.friend.FriendType;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.twitter.TwitterStatusResult;
import com.veldevo.panels.platform.twitter.TwitterUtil;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.sns.SnsConnectionFailedDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsConnectionSuccessDialogUI;
import com.veldevo.panels.ui.dialog.sns.SnsDialogType;
import com.veldevo.panels.ui.dialog.sns.SnsDisconnectedDialogUI;
import com.veldevo.panels.user.UserManager;

public class PanelsTwitterUtil {
    public static final String TAG = "PanelsTwitterUtil";

    /**
     * Created once per class, so every login, failure and logout shows the same shared dialog
     * instance.
     */
    private static SnsConnectionSuccessDialogUI sSnsConnectionSuccessDialogUIs = new SnsConnectionSuccessDialogUI();
    private static SnsConnectionFailedDialogUI sSnsConnectionFailedDialogUIs = new SnsConnectionFailedDialogUI();
    private static SnsDisconnectedDialogUI sSnsDisconnectedDialogUIs = new SnsDisconnectedDialogUI();

    /**
     * Either listener may be null. The failure listener is a click listener because, on a failed
     * login, it is handed to the failed-connection dialog rather than called directly.
     */
    public static void loginTwitter(GameContext context, OnFinishListener successListener, OnClickUIListener failureListener, boolean userUpdate) {
        final TwitterUtil twitter = PlatformFactory.get().getTwitter();
        if (twitter == null) {
            if (failureListener != null) {
                failureListener.onClick();
            }
            return;
        }

        if (!twitter.isEnable()) {
            if (failureListener != null) {
                failureListener.onClick();
            }
            return;
        }

        // An existing login counts as success at once, with no dialog and no user data refresh.
        if (twitter.isLogined()) {
            if (successListener != null) {
                successListener.onFinish();
            }
            return;
        }

        BsLog.logi(TAG, "Start Login");
        // The outcome arrives through this callback, not as a return value of requestLogin.
        twitter.requestLogin(new TwitterStatusResult() {

            @Override
            public void onCompleted(boolean loginResult) {
                if (loginResult) {
                         if (userUpdate) {
                             if (BsLog.isEnable()) {
                                 BsLog.logi(TAG, "userUpdate = " + userUpdate);
                             }
                             callUserUpdate(context, successListener, failureListener);
                         }
                } else {
                        // The listener goes to the failure dialog's show call here, so whether and
                        // when it runs depends on that dialog.
                        onFailed(failureListener);
                        BsLog.logi(TAG, " Login Failure " + userUpdate);
                }
            }
        });
    }

    /**
     * Mirrors loginTwitter, except that having no active login counts as a completed logout and
     * skips the disconnected dialog.
     */
    public static void logoutTwitter(final OnFinishListener logoutListener, final OnClickUIListener failureListener) {
        final TwitterUtil twitter = PlatformFactory.get().getTwitter();
        if (twitter == null) {
            if (failureListener != null) {
                failureListener.onClick();
            }
            return;
        }

        if (!twitter.isEnable()) {
            if (failureListener != null) {
                failureListener.onClick();
            }
            return;
        }

        if (!twitter.isLogined()) {
            if (logoutListener != null) {
                logoutListener.onFinish();
            }
            return;
        }
        twitter.requestLogout(new TwitterStatusResult() {
            @Override
            public void onCompleted(boolean logoutResult) {
                if (logoutResult) {
                    onLogouted(logoutListener);
                } else {
                    if (failureListener != null) {
                        failureListener.onClick();
                    }
                }
            }

        });
    }

    /**
     * On success, the preferred friend type and bonus flag are set before the success dialog
     * opens, so they hold even if the dialog is never clicked. On failure, the listener is called
     * with no dialog. The trailing false is passed through to updateUserData unchanged.
     */
    private static void callUserUpdate(GameContext context, OnFinishListener successListener, OnClickUIListener failure) {
      UserManager.get().updateUserData(context, new OnFinishListener() {
          @Override
          public void onFinish() {
              FriendManager.get().setPrecedenceSnsType(FriendType.TWITTER);
              UserSettings.get().setSnsBonusShow(false);
              onLogined(true, new OnFinishListener() {
                   @Override
                    public void onFinish() {
                       if (successListener != null) {
                            successListener.onFinish();
                        }
                    }
              });
          }
      }, new OnFinishListener() {

                    @Override
                    public void onFinish() {
                        if (failure != null) {
                            failure.onClick();
                        }
                    }
      }, false);
    }
 /**
  * When loginResult is true, the listener runs only from the success dialog's click callback. When
  * it is false, the listener runs immediately.
  */
 private static void onLogined(boolean loginResult, final OnFinishListener loginListener) {
        if (loginResult) {
            sSnsConnectionSuccessDialogUIs.show(SnsDialogType.TWITTER, new OnClickUIListener() {
                @Override
                public void onClick() {
                    if (loginListener != null) {
                        loginListener.onFinish();
                    }
                }
            });
        } else {
            if (loginListener != null) {
                loginListener.onFinish();
            }
        }
    }

    private static void onLogouted(final OnFinishListener logoutListener) {
        // The preference switches back to ranking before the dialog is shown, so it does not
        // depend on the user clicking it.
        FriendManager.get().setPrecedenceSnsType(FriendType.RANKING);
        sSnsDisconnectedDialogUIs.show(SnsDialogType.TWITTER, new OnClickUIListener() {

            @Override
            public void onClick() {
                if (logoutListener != null) {
                    logoutListener.onFinish();
                }
            }
        });
    }

    private static void onFailed(OnClickUIListener listener) {
        sSnsConnectionFailedDialogUIs.show(listener);
    }
}
