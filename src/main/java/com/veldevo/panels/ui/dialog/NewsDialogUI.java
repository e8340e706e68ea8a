/*
 * Shows news in a native web view loaded from the URL that a news check returns. When online, a
 * successful check builds the dialog on the libGDX application thread. It sets up the base dialog,
 * registers a resume runnable, adds the web view, and attaches a close animation that calls ok. It
 * then shows the dialog, starts the animation, copies the news check flag into user settings and
 * clears the web view cache. A failed check shows an error dialog whose button calls nope.
 */
package com.veldevo.panels.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.news.CheckNewsResultListener;
import com.veldevo.panels.news.NewsChecker;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.WebViewObj;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;

public class NewsDialogUI extends DialogUI{
	public static final String TAG = "NewsDialogUI";

	public boolean show(final OnClickUIListener ok,final OnClickUIListener nope,final OnFinishListener animationFinish){
	   
		if(PlatformFactory.get().isConnected()){
			NewsChecker.get().requestNewsCheck(new CheckNewsResultListener() {
				
				@Override
				public void onSuccess(final String url) {

					if (BsLog.isEnable()) {
						BsLog.logi(TAG, "NewsDialogUI requestNewsCheck success. url=" + url);
					}

					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// If setup fails, it calls nope (when set) and returns.
							if(!NewsDialogUI.super.initialize()){
                                if(nope != null){
                                    nope.onClick();
                                }
                                return;
                            }

							DialogUI.setResumeDialogRunnable(new Runnable() {
								@Override
								public void run() {
									show(ok, nope, animationFinish);
								}
							});

							// The web view is 568 by 544, centered, 20 below the center.
							WebViewObj obj = NativeUI.get().createWebView(url, 0, -20, 568, 544, Anchor.CENTER);

							addView(obj);

							addCloseViewAnimation(ok);

							show();

							startAnimation(animationFinish);

							UserSettings.get().setShowNews(GameSettingFacade.get().getNewsCheckFlag());
							
							// WebViewのキャッシュをクリア
							obj.clearCache();
						}
					});
				}
				
				@Override
				public void onFailed() {
					if (BsLog.isEnable()) {
						BsLog.loge(TAG, "NewsDialogUI requestNewsCheck failed.");
					}

					ErrorDialog.show(ErrorType.CHECK_NEWS, new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            if(nope != null){
                                nope.onClick();
                            }
                        }
                    });

				}
			});
		}
		else{
            // Offline, ok is called at once with no error dialog; unlike nope, ok is not
            // null-checked here.
            ok.onClick();
        }

		// The result is always true; outcomes are reported only through the listeners.
		return true;
	}
}
