/*
 * Shows a language picker: one toggle button per language inside a scroll view, and a confirm
 * button at the bottom. Toggling a button records its language in selectedLanguage and rechecks
 * the buttons so only that one stays checked. Confirming with a language that differs from the
 * device's current one while the platform is connected saves it to the user settings, applies it
 * and switches to a new LoadGameScreen. Any other case, like the header's close button, dismisses
 * and calls the close listener.
 */
package com.veldevo.panels.ui.dialog.worldmap;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.LanguageCodeType;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.gl.ScrollViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ToggleTwoPatchButtonUIActor;
import com.veldevo.panels.screen.LoadGameScreen;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.util.ArrayList;

public class LanguageSettingDialogUI extends DialogUIBaseWindowA {

	private static final String TAG = LanguageSettingDialogUI.class.getSimpleName();
	ScrollViewGL scrollView;
	/**
	 * Stays null until a toggle fires, which makes the confirm button just close.
	 */
	LanguageCodeType selectedLanguage;
	/**
	 * The toggle handler pairs the button at index i with LanguageCodeType.values()[i], so buttons
	 * must be added in enum order.
	 */
	ArrayList<ToggleTwoPatchButtonUIActor> buttonList;
	public LanguageSettingDialogUI(){

	}

	public void show(final OnClickUIListener close){
		super.initialize(HeaderType.CYAN, "LANGUAGE", 32, FontUtil.FontStyle.DIALOG_HEADER_YELLOW, new OnClickUIListener() {
			@Override
			public void onClick() {
				dismiss();
				close.onClick();
			}
		});
		//-- 背景 --
		addGrayWindow(Anchor.CENTER, 0, 10, 550, 645);

		//-- 言語ボタンの表示 --
		// スクロールできるように設定
		scrollView = new ScrollViewGL(Anchor.CENTER);
		scrollView.setPosition(-275, -305);
		scrollView.setSize(600, 640);
		scrollView.setMargin(10, 10, 10, 10);


		buttonList = new ArrayList<>();
		int size = LanguageCodeType.values().length;

		/* 追加されている順にscrollViewでレイアウトしていくため
		   一列毎に高さを変えたいなら、段組単位でscrollViewに追加しなければならない*/
		ToggleTwoPatchButtonUIActor activityTwoPatchButton = new ToggleTwoPatchButtonUIActor(context, Anchor.CENTER);
		// Each button starts checked only if its language equals the device's current language.
		initializeButton(activityTwoPatchButton,LanguageCodeType.JA);
		ToggleTwoPatchButtonUIActor follingTwoPatchButton = new ToggleTwoPatchButtonUIActor(context, Anchor.CENTER);
		initializeButton(follingTwoPatchButton,LanguageCodeType.EN);

		buttonList.add(activityTwoPatchButton);
		buttonList.add(follingTwoPatchButton);

		scrollView.addTwoColumn(activityTwoPatchButton,follingTwoPatchButton);

		addView(scrollView);
		for( ToggleTwoPatchButtonUIActor b : buttonList){
			BsLog.logi(TAG,"width" + b.getWidth());
		}
		//-- 閉じるボタン --
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -387, 0.8f, 226, 45, TextDataManager.get().getText("notice_02_0004"), new OnClickUIListener() {
			@Override
			public void onClick() {
				// ここで言語設定を変更し、画面を再起動する
				if (selectedLanguage != null && (DeviceLanguageUtil.get().getLanguage() != selectedLanguage) && PlatformFactory.get().isConnected()) {
					UserSettings userSetting = UserSettings.get();
					userSetting.setLanguage( selectedLanguage );
					// The saved setting is applied to DeviceLanguageUtil before the screen switch.
					DeviceLanguageUtil.get().setLanguageFromUserSetting();
					dismiss();
					LoadGameScreen tmp = new LoadGameScreen( context, true );
					context.setScreen(tmp);
				}else{
					dismiss();
					close.onClick();
				}

			}
		});
	   	super.show();
	}

	private void initializeButton( ToggleTwoPatchButtonUIActor button, final  LanguageCodeType type){
		TextDataManager tdm = TextDataManager.get();

		String key = tdm.getLanguageCodeKey(type);
		String keyName = tdm.getText(key);
		button.initialize(ButtonType.GREEN.getLeft(),ButtonType.GREEN.getCenter(),
				ButtonType.PINK.getLeft(),ButtonType.PINK.getCenter(),keyName,keyName ,180,0.6f,
				TextDataManager.get().getFontSize(key,28)	,FontUtil.FontStyle.BUTTON,
				type == DeviceLanguageUtil.get().getLanguage(),
				new OnToggleUIListener() {
					@Override
					public void onChange(boolean isCheck) {
						BsLog.logi(TAG,"Select Language " + type.getLanguageCode());
						selectedLanguage = type;
						for( int i = 0; i < 2 ; i++){
							LanguageCodeType t =  LanguageCodeType.values()[i];
							buttonList.get(i).setChecked(type ==  t );
						}

					}
				}
		);
	}





}
