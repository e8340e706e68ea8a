/*
 * Hosts the libGDX game inside an Android activity and connects platform services around it.
 * onCreate builds the services, registers an AndroidPlatformFactory that holds facebookUtil and
 * twitterManager, creates the game view and wraps it in a RelativeLayout. The static addView
 * helpers later place native views into that layout through the shared self reference. Lifecycle
 * callbacks are forwarded to facebookUtil when it is enabled, and notifications are cleared on
 * create and on resume. New intents go, in order, to deep-link code handling, the OAuth verifier
 * and then the superclass; activity results go to billing, facebookUtil and bsFirebase, and any of
 * these can suppress the next app-open ad.
 */
package com.mineto.puzzlegame;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.veldevo.BsSDK.libgdx.android.firebase.BsFirebaseAndroid;
import com.veldevo.BsSDK.libgdx.core.firebase.BsFirebase;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.PanelsGame;
import com.veldevo.panels.android.AdmobMediationManagerAndroid;
import com.veldevo.panels.android.AndroidPlatformFactory;
import com.veldevo.panels.android.SoundManagerAndroid;
import com.veldevo.panels.android.billing.BillingAndroid;
import com.veldevo.panels.android.facebook.FacebookUtilAndroid;
import com.veldevo.panels.android.ui.AndroidDialogBuilder;
import com.veldevo.panels.builder.ApplicationBuildManager;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.notification.NotificationManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.scene2d.WebImageCacheManager;
import com.veldevo.panels.system.NotificationCheckManager;
import com.veldevo.panels.twitter.TwitterManager;
import com.veldevo.panels.user.UserManager;

public class AndroidLauncher extends AndroidApplication {
	private static final String TAG = "AndroidLauncher";
	/**
	 * Passed to PanelsGame when it is created; it is a compile-time constant, so it never changes
	 * at run time.
	 */
	private static final boolean debugMode = false;
	/**
	 * Set in onCreate and read by every static helper below; those helpers dereference it, so
	 * onCreate must have run first.
	 */
	private static AndroidLauncher self;
	private static final String FILE_FIRST_LAUNCH = "fl.dat";
	
	/**
	 * Created during construction, so it binds to the main thread's looper. The same instance is
	 * given to facebookUtil and the mediation manager, is returned by getHandler, and carries the
	 * delayed navigation-bar runnable.
	 */
	private Handler handler = new Handler();
	/**
	 * Returned by initializeForView and added again to a fresh layout each time setContentView
	 * runs.
	 */
	private View gameView;
    /**
     * Root container used as the content view; setContentView replaces it, so an older instance is
     * no longer shown.
     */
    private RelativeLayout layout;

    private int loadingId;

	private FacebookUtilAndroid facebookUtil = null;
	private TwitterManager twitterManager = null;
    private BsFirebaseAndroid bsFirebase = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored first so that get() returns this activity from here on.
		self = this;
		
		facebookUtil = new FacebookUtilAndroid(this, handler);
		facebookUtil.setLogEnable(ApplicationBuildManager.currentBuildType().isLogEnable());
		// facebookUtil lifecycle calls are made only when isEnable() is true; the same check
		// guards its later callbacks, except onNewIntent.
		if(facebookUtil.isEnable()) {
			facebookUtil.onCreate(savedInstanceState);
		}

		twitterManager = new TwitterManager();

		// Must be registered before any PlatformFactory.get() call further down, such as the
		// assets-debug check, checkSerialCode and firstLaunchBrowser.
		PlatformFactory.setPlatformFactory(new AndroidPlatformFactory(this, facebookUtil, twitterManager));

		// Clears both the app's scheduled local notifications and any already shown by the system,
		// so a launch starts with none pending.
		NotificationManager.get().cancelLocalNotificationSchedule();
		android.app.NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

        // firebase
        bsFirebase = new BsFirebaseAndroid();
        bsFirebase.onCreate(this);
        BsFirebase.get().setBsFirebaseInterface(bsFirebase);

        // AdmobMediationON
        AdmobMediationManagerAndroid.get().initialize(this, handler);
        
		// Android requires window features to be requested before content is set, which happens in
		// setContentView further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        AndroidApplicationConfiguration androidConfig = new AndroidApplicationConfiguration();

        PanelsGame game = new PanelsGame(new AndroidDialogBuilder(this), debugMode);
        // initializeForView starts the libGDX backend, which is what makes Gdx.app and Gdx.files
        // usable for the logging and asset-debug steps below.
        gameView = initializeForView(game, androidConfig);
        
        bsFirebase.initialize(true);
        
        SoundManagerAndroid snd = SoundManagerAndroid.get();
        snd.initialize();
        // The sound manager shares the game's asset manager, so it can only be set once the game
        // object exists.
        snd.setAssetManager(game.getAssetmanager());

        twitterManager.initialize();
        twitterManager.setCallbackURL("btdstudiopanels://puzzlegame");
		
        // The build type decides logging: either debug-level output with log files turned off, or
        // all libGDX and BsLog output turned off.
        if(ApplicationBuildManager.currentBuildType().isLogEnable()) {
    		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		    BsLog.setEnable(true);
		    BsLog.setWriteLogFile(false);
    	} else {
    		Gdx.app.setLogLevel(Application.LOG_NONE);
		    BsLog.setEnable(false);
    	}
        
        // リソースデバッグの場合、あらかじめフォルダを作っておく
        if(PlatformFactory.get().isEnableAssetsDebug()) {
	        FileHandle dir = Gdx.files.external("./" + getPackageName());
	        
			BsLog.logi("AssetDebug", "Dir = " + dir.path());
	
	        if (!dir.exists()) {
	            dir.mkdirs();
				BsLog.logi("AssetDebug", "create dir");
	        }
	        
        }
        
        // Needs gameView, so it has to come after initializeForView.
        setContentView();
        
		Intent receivedIntent = getIntent();
		if (receivedIntent != null) {
			String action = receivedIntent.getAction();
			// Only VIEW intents are checked for a serial or cookie deep link.
			if(Intent.ACTION_VIEW.equals(action)) {
				checkSerialCode(receivedIntent);
			}
			
			Bundle bundle = receivedIntent.getExtras();
			if(bundle != null) {
				// Any launch intent that has extras loads offline user data first, whether or not
				// it came from a notification.
				UserManager.get().getOfflineDataManager().loadOfflineData();
				
				// プッシュ通知を開いて起動したか
				if(bundle.containsKey("type") && bundle.containsKey("message_id")) {
					String type = bundle.getString("type");
					// message_id arrives as a string; for example "42" becomes 42L, while a value
					// of 0 skips requestCheckGCM.
					long messageId = Long.parseLong(bundle.getString("message_id"));
					
					if(type != null && messageId != 0) {
						NotificationCheckManager.get().requestCheckGCM(type, messageId);
					}
				}
			}
		}

        // ブラウザ初起動関連で共通処理を行う
        PlatformFactory.get().firstLaunchBrowser();
	}

	/**
	 * Builds a new RelativeLayout that holds only gameView and makes it the content view. Below
	 * API 19 fullscreen is forced with window flags; newer versions instead rely on the immersive
	 * mode that hideNavigationBar applies from onResume.
	 */
	public void setContentView() {
		layout = new RelativeLayout(this);
		layout.addView(gameView);

        if (Build.VERSION.SDK_INT < 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

		setContentView(layout);
	}

	/**
	 * Posted from onResume with a 500 ms delay on API 19 and later.
	 */
	public Runnable hideNavigationBarRunnable = new Runnable() {
		@Override
		public void run() {
			hideNavigationBar();
		}
	};


	@TargetApi(19)
	private void hideNavigationBar() {
		// Sticky immersive mode lets a swipe reveal the bars briefly, after which they hide again
		// on their own.
		getWindow().getDecorView().setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
								View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static AndroidLauncher get() {
		return self;
	}
	
	public RelativeLayout getLayout() {
		return layout;
	}

	/**
	 * Multiplies the density scale by densityDpi; for example, density 2.0 and densityDpi 320 give
	 * 640.
	 */
	public float getScreenPPI() {
		return getResources().getDisplayMetrics().density * (float)getResources().getDisplayMetrics().densityDpi;
	}
	
	/**
	 * Positions the view in the root layout by margins: x and y become leftMargin and topMargin,
	 * and width and height are set directly on the params.
	 */
	public static void addView(View view, Anchor anchor, int x, int y, int width, int height) {
		addView(view, anchor, x, y, width, height, self.layout);
	}
	
	public static void addView(ViewGroup view, Anchor anchor, int x, int y, int width, int height) {
		addView(view, anchor, x, y, width, height, self.layout);
	}
	
	/**
	 * Reuses the view's existing params when it has any, and these must be
	 * RelativeLayout.LayoutParams for the cast to succeed; otherwise it starts from WRAP_CONTENT
	 * params, which the given sizes then overwrite.
	 */
	public static void addView(View view, Anchor anchor, int x, int y, int width, int height, RelativeLayout parent) {
		RelativeLayout.LayoutParams param = view.getLayoutParams() == null ? 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) :
					(RelativeLayout.LayoutParams)view.getLayoutParams();
				addView(view, param, x, y, width, height, parent);
	}
	
	public static void addView(View view, RelativeLayout.LayoutParams param, int x, int y, int width, int height, RelativeLayout parent) {
		param.leftMargin = x;
		param.topMargin = y;
		param.width = width;
		param.height = height;
		parent.addView(view, param);
	}
	
	public static void addView(ViewGroup view, Anchor anchor, int x, int y, int width, int height, RelativeLayout parent) {
		RelativeLayout.LayoutParams param = view.getLayoutParams() == null ? 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) :
				(RelativeLayout.LayoutParams)view.getLayoutParams();
		addView(view, param, x, y, width, height, parent);
	}
	
	public static void addView(ViewGroup view, RelativeLayout.LayoutParams param, int x, int y, int width, int height, RelativeLayout parent) {
		param.leftMargin = x;
		param.topMargin = y;
		param.width = width;
		param.height = height;
		parent.addView(view, param);
	}
	
	/**
	 * Adds the view with whatever params it already carries.
	 */
	public static void addView(View view, RelativeLayout parent) {
		parent.addView(view, view.getLayoutParams());
	}

	/**
	 * The anchor overloads place the view with layout rules from getAnchorParam instead of
	 * margins, each time on fresh WRAP_CONTENT params.
	 */
	public static void addView(View view, Anchor anchor) {
		addView(view, anchor, self.layout);
	}
	
	public static void addView(ViewGroup view, Anchor anchor) {
		addView(view, anchor, self.layout);
	}
	
	public static void addView(View view, Anchor anchor, RelativeLayout parent) {
		
		RelativeLayout.LayoutParams param = getAnchorParam(anchor);
		addView(view, param, parent);
	}
	
	public static void addView(View view, RelativeLayout.LayoutParams param, RelativeLayout parent) {
		parent.addView(view, param);
	}
	
	public static void addView(ViewGroup view, Anchor anchor, RelativeLayout parent) {
		
		RelativeLayout.LayoutParams param = getAnchorParam(anchor);
		addView(view, param, parent);
	}
	
	public static void addView(ViewGroup view, RelativeLayout.LayoutParams param, RelativeLayout parent) {
		parent.addView(view, param);
	}
	
	public static RelativeLayout.LayoutParams getAnchorParam(Anchor anchor) {
		return getAnchorParam(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT), anchor);
	}
	
	/**
	 * Edge anchors add CENTER_IN_PARENT plus one parent-edge rule, and corner anchors add two edge
	 * rules. Any other value adds no rule, which leaves RelativeLayout's default top-left
	 * placement. Rules are added to the params passed in, and the same object is returned.
	 */
	public static RelativeLayout.LayoutParams getAnchorParam(RelativeLayout.LayoutParams param, Anchor anchor) {
		switch(anchor) {
		case CENTER:				param.addRule(RelativeLayout.CENTER_IN_PARENT); break;
		case LEFT:					param.addRule(RelativeLayout.CENTER_IN_PARENT); param.addRule(RelativeLayout.ALIGN_PARENT_LEFT); break;
		case RIGHT:					param.addRule(RelativeLayout.CENTER_IN_PARENT); param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); break;
		case UPPER:					param.addRule(RelativeLayout.CENTER_IN_PARENT); param.addRule(RelativeLayout.ALIGN_PARENT_TOP); break;
		case LOWER:					param.addRule(RelativeLayout.CENTER_IN_PARENT); param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); break;
		case LOWERLEFT:				param.addRule(RelativeLayout.ALIGN_PARENT_LEFT); param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); break;
		case LOWERRIGHT:			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); break;
		case UPPERLEFT:				param.addRule(RelativeLayout.ALIGN_PARENT_LEFT); param.addRule(RelativeLayout.ALIGN_PARENT_TOP); break;
		case UPPERRIGHT:			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); param.addRule(RelativeLayout.ALIGN_PARENT_TOP); break;
		default:					break;
		}
		return param;
	}
	
	/**
	 * Removes the view from the current root layout only.
	 */
	public static void removeView(View view) {
		self.layout.removeView(view);
	}
	
	/**
	 * Detaches gameView first, because a view that still has a parent cannot be added to the new
	 * layout. The root is then rebuilt, so every native view added earlier is dropped and only
	 * gameView remains.
	 */
	public static void removeAllView() {
		self.layout.removeView(self.gameView);
		self.setContentView();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * Handles deep links whose path is exactly /serial or /cookie; any other path returns false
	 * before any query is read. /serial stores the code query as the preregistration serial.
	 * /cookie stores code as the cookie serial and invite as the invite token, each only when
	 * present, and is the only path that returns true. For example, /cookie?code=A&invite=B sets
	 * both values and returns true.
	 */
	private boolean checkSerialCode(Intent receivedIntent) {
		if(receivedIntent == null) {
			return false;
		}
		
		Uri uri = receivedIntent.getData();
		if(uri == null) {
			if (BsLog.isEnable()) {
				BsLog.logi(TAG, "checkSerialCode() uri = null");
			}
			return false;
		}
		
		String path = null;
		String queryParamName = "code";
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "checkSerialCode() uri = " + uri);
		}
		
		path = uri.getPath();
		
		if (path == null) {
			if (BsLog.isEnable()) {
				BsLog.logi(TAG, "checkSerialCode() path = null");
			}
			return false;
		}
		
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "checkSerialCode() path = " + path);
		}
		
		if(!path.equals("/serial") && !path.equals("/cookie")) {
			return false;
		}
		
		String serialCode = uri.getQueryParameter(queryParamName);
		String cookieInviteCode = uri.getQueryParameter("invite");
		
		if(path.equals("/serial")) {
			if (serialCode != null) {
				if (BsLog.isEnable()) {
					BsLog.logi(TAG, "checkSerialCode() serial code = " + serialCode);
				}
				PlatformFactory.get().setPreregistrationSerialCode(serialCode);
			}
		} else if(path.equals("/cookie")) {
			if (serialCode != null) {
				if (BsLog.isEnable()) {
					BsLog.logi(TAG, "checkSerialCode() cookie code = " + serialCode);
				}
				PlatformFactory.get().setCookieSerialCode(serialCode);
			}
			
			if (cookieInviteCode != null) {
				if (BsLog.isEnable()) {
					BsLog.logi(TAG, "checkSerialCode() cookie invite = " + cookieInviteCode);
				}
				PlatformFactory.get().setCookieInviteToken(cookieInviteCode);
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Set when billing, facebookUtil or bsFirebase consumed an activity result; onResume, which
	 * follows onActivityResult, reads it once and resets it.
	 */
	private boolean skipShowAppOpenAd = false;

	@Override
	protected void onActivityResult(int code, int resultCode, Intent data) {
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "onActivityResult code = " + code);
		}

		// Handlers are tried in order, and the first to claim the result ends the chain, so super
		// only sees results none of them handled. getBilling must return a BillingAndroid or null
		// for the cast to succeed.
		BillingAndroid billing = (BillingAndroid)PlatformFactory.get().getBilling();
		if(billing != null) {
			if(billing.handleActivityResult(code, resultCode, data)) {
				// 購入処理のActivityから戻った場合はAppOpenAdを表示しない
				skipShowAppOpenAd = true;
				return;
			}
		}
		
		if(facebookUtil != null && facebookUtil.isEnable()) {
			if(facebookUtil.onActivityResult(code, resultCode, data)) {
				skipShowAppOpenAd = true;
				return;
			}
		}

		if (bsFirebase != null && bsFirebase.isLoginEnabled()) {
            if(bsFirebase.onActivityResult(code, resultCode, data)) {
                skipShowAppOpenAd = true;
                return;
            }
		}
		
		super.onActivityResult(code, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "AndroidLauncher onDestroy()");
		}

        // Billing is released after super.onDestroy; the same cast rule as in onActivityResult
        // applies.
        BillingAndroid billing = (BillingAndroid)PlatformFactory.get().getBilling();
        if(billing != null) {
            billing.release();
        }

		if(facebookUtil != null && facebookUtil.isEnable()) {
			facebookUtil.onDestroy();
		}
		
		WebImageCacheManager.get().dispose();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "AndroidLauncher onSaveInstanceState()");
		}
		
		if(facebookUtil != null && facebookUtil.isEnable()) {
			facebookUtil.onSaveInstanceState(outState);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "AndroidLauncher onStart()");
		}

		if(facebookUtil != null && facebookUtil.isEnable()) {
			facebookUtil.onStart();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "AndroidLauncher onPause()");
		}
		
		if(facebookUtil != null && facebookUtil.isEnable()) {
			facebookUtil.onPause();
		}

		// Clears the pending local schedule each time before checkNotification runs on pause.
		NotificationManager.get().cancelLocalNotificationSchedule();
		NotificationManager.get().checkNotification();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "AndroidLauncher onStop()");
		}
		
		if(facebookUtil != null && facebookUtil.isEnable()) {
			facebookUtil.onStop();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "AndroidLauncher onResume()");
		}

		// Applies immersive mode again 500 ms after every resume; below API 19 the fullscreen
		// flags set in setContentView stay in place instead.
		if (Build.VERSION.SDK_INT >= 19) {
			handler.postDelayed(hideNavigationBarRunnable, 500);
		}
		
		if(facebookUtil != null && facebookUtil.isEnable()) {
			facebookUtil.onResume();
		}
		twitterManager.onResume();

		NotificationManager.get().cancelLocalNotificationSchedule();

		android.app.NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

        // A return from a screen whose result a handler consumed also counts as a resume, and this
        // flag keeps that return from showing an app-open ad. The flag is reset, so the next
        // resume shows the ad again.
        if (skipShowAppOpenAd) {
            // 広告表示をスキップ
            skipShowAppOpenAd = false;
        } else {
			AdmobMediationManagerAndroid.get().getAppOpenAdManager().showAd();
        }
	}
	
	@Override
	public void onNewIntent(Intent newIntent) {
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "AndroidLauncher onNewIntent()");
		}
		
		if (newIntent == null) {
			if (BsLog.isEnable()) {
				BsLog.logi(TAG, "AndroidLauncher onNewIntent() intent == null");
			}
			return;
		}
		
		if(facebookUtil != null) {
			facebookUtil.onNewIntent(newIntent);
		}
		
		if(checkSerialCode(newIntent)) {
			return;
		}
		
		Uri uri = newIntent.getData();
		if(uri != null) {
			String verifier = uri.getQueryParameter("oauth_verifier");
			if (verifier != null) {
				twitterManager.receiveOAuthVerifier(verifier);
				return ;
			}
		}

		super.onNewIntent(newIntent);
	}
}
