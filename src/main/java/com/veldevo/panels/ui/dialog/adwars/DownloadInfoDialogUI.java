/*
 * Shows an app promotion image in a dialog that is built in the constructor and rebuilt on resume.
 * The constructor initializes the base window and keeps the image path, the jump URL and two
 * actions. It then calls createComponent to add a white window, the tappable remote image, a
 * checkbox with its label and a close button. show registers reRaise as the resume action and
 * starts the base show with the StayDelete animation for both animation arguments. Tapping the
 * image opens the jump URL in the browser; the checkbox and the close button both end in the close
 * action, but in different orders.
 */
package com.veldevo.panels.ui.dialog.adwars;

import com.badlogic.gdx.graphics.Color;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.TextViewGL;
import com.veldevo.panels.scene2d.CheckBoxUIActor;
import com.veldevo.panels.scene2d.ThreePatchWindowUIActor;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;

/**
 * アプリの紹介画像を表示するダイアログ
 * 
 */
public class DownloadInfoDialogUI extends DialogUIBaseWindowA {

    private static final String TAG = "DownloadInfoDialogUI";
    
    private static final String STR_SPECIAL_BONUS = "applovin_07_0149";
    
    private String imageUrl;  // ダイアログに表示するアプリの紹介画像
    
    /**
     * コンストラクタ
     * @param imageUrl ダイアログに表示するアプリの紹介画像のURL
     * @param jumpUrl 画像タップ時に遷移するURL
     * @param check 「今日は表示しない」選択時のアクション
     * @param close ダイアログクローズ時のアクション
     */
    public DownloadInfoDialogUI(String imageUrl, String jumpUrl, OnClickUIListener check, OnClickUIListener close) {
        // If initialization fails, the fields stay unset and no parts are built.
        if (!super.initialize(null)) {
            return;
        }
        
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
        this.check = check;
        this.close = close;
        
        createComponent();
    }
    
    /**
     * 表示
     */
    @Override
    public void show() {

        // Registered on every show, so a resumed dialog always goes through reRaise.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                reRaise();
            }
        });
        
        SpineData spineData = context.getSpineData();
        // Both animation arguments receive the same StayDelete animation.
        super.showTouchableDelay(spineData.getDialogAnim(UIAnimType.StayDelete),
                spineData.getDialogAnim(UIAnimType.StayDelete));
    }
    
    /**
     * 再表示
     */
    private void reRaise() {
        // Resuming repeats the constructor's steps with the stored fields, then calls show, which
        // registers the resume action again.
        if (!super.initialize(null)) {
            return;
        }
        createComponent();
        show();
    }
    
    TextDataManager textDataManager = TextDataManager.get();

    /**
     * 各パーツを配置する。
     */
    public void createComponent() {

        BsLog.logi(TAG, "create component start");
        
        // 背景
        ThreePatchWindowUIActor window = new ThreePatchWindowUIActor(this.context,
                Anchor.CENTER,
                ResourceNames.IMG_ID_PATCH_WINDOW_WHITE_1,
                ResourceNames.IMG_ID_PATCH_WINDOW_WHITE_2,
                ResourceNames.IMG_ID_PATCH_WINDOW_WHITE_3,
                586, 850, false);
        window.setPosition(0, 0);
        addView(window);
        
        // 広告画像
        ImageViewGL imageGl = new ImageViewGL(Anchor.CENTER, URLManager.URL_DOWNLOAD_INFO_DIALOG_IMAGE + imageUrl, 0, 0,
                584, 770, null, new OnClickUIListener() {
                	@Override
                	public void onClick() {
                		// An empty jumpUrl makes the tap do nothing; jumpUrl must not be null,
                		// since isEmpty is called on it.
                		if(jumpUrl.isEmpty() == false){
                			PlatformFactory.get().openUrlForBrowser(jumpUrl);
                		}
                	}
                });
        imageGl.setPosition(0, 45);
        imageGl.setScaleAnimation(false);
        dialog.addView(imageGl);
        
        
        CheckBoxUIActor actor = new CheckBoxUIActor(this.context, Anchor.CENTER);
        // The toggle runs the same steps whether the box becomes checked or unchecked.
        actor.initialize(0, 0, 1.0f,
                -20, 0, 1.0f,false,new OnToggleUIListener() {
                    @Override
                    public void onChange(boolean checked) {
                        // Set before dismiss, so close is triggered through the dialog's dismiss
                        // listener rather than immediately, while check runs right away.
                        dialog.setDismissListener(new OnFinishListener() {
                            @Override
                            public void onFinish() {
                                close.onClick();
                            }
                        });
                        check.onClick();
                        dismiss();
                    }
        });
        actor.setPosition(-210, -390);
        dialog.addView(actor);
        
        // 「今日は表示しない」
        TextViewGL textView = new TextViewGL(Anchor.CENTER, FontUtil.FontStyle.GREY, 30, -50, -400, "今日は表示しない");
        textView.getLabel().setColor(Color.DARK_GRAY);
        dialog.addView(textView);
        
        // close button
        addCloseViewAnimation(mCloseButtonPosX, mCloseButtonPosY, new OnClickUIListener() {
            @Override
            public void onClick() {
                // Here close runs before dismiss, the opposite of the checkbox path.
                close.onClick();
                dismiss();
            }
        });
    }
    
    /**
     * check, close and jumpUrl are set only in the constructor and read by the listeners created
     * in createComponent.
     */
    private OnClickUIListener  	check;

    private OnClickUIListener  	close;

    private String jumpUrl;	//遷移先URL
}
