/*
 * Shows an error message in the shorter window layout: a spine character, a grey text panel and an
 * OK button that dismisses the dialog and then runs the caller's ok and finish callbacks in that
 * order. The dialog is built inside Gdx.app.postRunnable, so fonts and actors are created on the
 * render thread after the show call returns. Both show paths register a runnable that repeats the
 * same call with the same arguments. On the OK-button path, the generated fonts are disposed by
 * the dismiss listener.
 */
package com.veldevo.panels.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.scene2d.ThreePatchWindowUIActor;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;

public class ErrorDialogUI extends DialogUIBaseWindowB {

	private BitmapFont font;
	private BitmapFont okFont;
	private OnFinishListener finishListener;

	public void show(final OnClickUIListener ok,final String text,final OnFinishListener finish) {
		if (!super.initialize(null)) {
			return;
		}
		//ダイアログ表示中の場合はダイアログ表示を抑制。
		if (isDialogShown()) {
			if(ok != null){
				ok.onClick();
			}
			if(finish != null){
				finish.onFinish();
			}
		} else {
			setResumeDialogRunnable(new Runnable() {
				@Override
				public void run() {
					if(BsLog.isEnable()){
						BsLog.logi("SetShowDialog","true.");
					}
					show(ok,text,finish);
				}
			});
			// finishListener reaches showDialog through a field; the posted runnable reads it and
			// then clears it.
			finishListener = finish;
			showDialog(ok, text);
		}
	}

	/**
	 * Same as show, but it builds even when another dialog is shown.
	 */
	public void showWithoutShownCheck(final OnClickUIListener ok,final String text,final OnFinishListener finish){
		if (!super.initialize(null)) {
			return;
		}
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				showWithoutShownCheck(ok, text, finish);
			}
		});
		finishListener = finish;
		showDialog(ok, text);
	}

	private void showDialog(final OnClickUIListener ok,final String text){
		//DialogUIの中身を書く。
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				//描画物を作成
				font = FontUtil.generateBitmapFont(30, text);
				okFont = FontUtil.generateBitmapFont(FontUtil.FontStyle.BUTTON, "OK");

				dialog.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(context.getSpineData().getDialogMaggie(), 8, 0, false), 0, 0));

				ThreePatchWindowUIActor win = addGrayWindow(Anchor.CENTER, 0, -80, 550, 95);
				win.addText(text, font, 1.0f);

				// Captured into a local and the field cleared, so a later show call that stores a
				// new listener does not change which one this button fires.
				final OnFinishListener onDialogFinish = finishListener;
				finishListener = null;
				ImageGroupUIActor w = new ImageGroupUIActor(context,Anchor.CENTER);
				w.addTwoPatchButton(ButtonType.ORANGE, 226, 0.8f);
				w.addImageCenter(ResourceNames.IMG_ID_DIALOG_OK_ICON, 0, 0, 1f);
				w.setPosition(0, -207);
				w.setListener(new OnClickUIListener() {
					@Override
					public void onClick() {
						// Touch is disabled before dismissing, so a second tap cannot repeat the
						// callbacks while the dialog closes.
						setTouchable(false);
						dismiss();
						if(ok != null){
							ok.onClick();
						}
						if(onDialogFinish != null){
							onDialogFinish.onFinish();
						}
					}
				});
				addView(w);
				setDismissListener(new OnFinishListener() {
					@Override
					public void onFinish() {
						// Fonts are released when the dialog is dismissed, and the fields are
						// nulled so the next build starts with new fonts.
						font.dispose();
						okFont.dispose();
						font = null;
						okFont = null;

					}
				});
				ErrorDialogUI.super.show();
			}
		});
	}

	/**
	 * Message-only dialog with a larger font and no button or dismiss listener; nothing in this
	 * code closes it once it is shown.
	 */
	public void showGameStopDialog(final String message){
		if (!super.initialize(null)) {
			return;
		}
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				font = FontUtil.generateBitmapFont(34, message);
				dialog.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(context.getSpineData().getDialogMaggie(), 8, 0, false), 0, 0));
				ThreePatchWindowUIActor win = addGrayWindow(Anchor.CENTER, 0, -80, 550, 95);
				win.addText(message, font, 1.0f);
				ErrorDialogUI.super.show();
			}
		});
	}
}
