/*
 * Shows a bonus offer dialog. After a red-header initialize, it adds an animated close button, a
 * background image, a character animation, a gray text window, and an image button that dismisses
 * the dialog and runs the play action. show returns false with nothing built if initialize fails.
 * It also registers itself as the resume action, so the dialog can be rebuilt with the same
 * listeners.
 */
package com.veldevo.panels.ui.dialog.adwars;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

public class AdmobChorseDialogUI extends DialogUIBaseWindowB {

	private static final String STR_SPECIAL_BONUS = "applovin_07_0149";
	private static final String STR_PRESENTFROMMAGIE = "add_0365";

	/**
	 * コンストラクタ
	 */
	public AdmobChorseDialogUI() {
		super();
	}

	/**
	 * ダイアログを表示
	 */
	public boolean show(final OnClickUIListener play, final OnClickUIListener close){

		TextDataManager textDataManager = TextDataManager.get();

		if (!super.initialize(DialogUIBaseWindowA.HeaderType.RED, textDataManager.getText(STR_SPECIAL_BONUS), textDataManager.getFontSize(STR_SPECIAL_BONUS, 34), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close)) {
			return false;
		}

		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				AdmobChorseDialogUI.this.show(play, close);
			}
		});

		// Close button placed at the base class's close position; the same close action is also
		// given to initialize.
		addCloseViewAnimation(mCloseButtonPosX, mCloseButtonPosY, close, true);

		// 背景画像
		addImage(Anchor.CENTER, 0, -28, 2.0f, ResourceNames.IMG_ID_DIALOG_TURNING_ITEM_BG);

		//マギーアニメ
		SpineObject spineObj = new SpineObject(context.getSpineData().getDialogMaggie(),7,0, false);
		// The animation is added to the inner dialog directly rather than through addView.
		SpineViewGL spineViewGL = new SpineViewGL(Anchor.CENTER, spineObj, 0, 0);

		dialog.addView(spineViewGL);

		{
			addGrayWindow(Anchor.CENTER,0, -80, 550, 95,textDataManager.getText(STR_PRESENTFROMMAGIE),
					textDataManager.getFontSize(STR_PRESENTFROMMAGIE, 28));
		}

		//広告再生ボタン
		addImage(Anchor.CENTER_LOWERLEFT, -140, -259, 0.95f, 0.0f, 0, ResourceNames.IMG_ID_DIALOG_APPLOVIN_BUTTON, new OnClickUIListener() {
			@Override
			public void onClick() {
				dismiss();
				// play is called without a null check, so callers must pass a non-null action.
				play.onClick();
			}
		});

		super.show();

		return true;
	}
}
