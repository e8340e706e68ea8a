/*
 * Shows a present dialog for an item id and a message. Once base initialization succeeds, it
 * stores a resume runnable and then posts the layout to the libGDX render thread. On that thread
 * it builds a font from the message and shows either the item's image with a twinkle animation or
 * the dialog Maggie animation. It then adds a gray message window and an orange confirm button.
 * The font lives in a field until the dismiss listener disposes of it.
 */
package com.veldevo.panels.ui.dialog.purchase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.entity.entity.Item;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

public class PresentDialog extends DialogUIBaseWindowB {

	public static final String TAG = PresentDialog.class.getSimpleName();
	private static final String KEY_TEXT_ADD_18 = "add_18_0174";

	private BitmapFont font;

	public void show(OnClickUIListener ok, OnClickUIListener close, final String message, int itemId) {
		// If base initialization fails, the method returns without registering a resume runnable
		// or posting any work.
		if (!super.initialize(close)) {
			return;
		}
		
		// ダイアログ中断時に使用するRunnable
		DialogUI.setResumeDialogRunnable(new Runnable() {
			public void run() {
				// Resuming re-enters show with the same four arguments, which rebuilds every view
				// and generates a new font.
				show(ok, close, message, itemId);
			}
		});
		
		// The views and the base show are created on the render thread in a later frame, not
		// within this call.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				font = FontUtil.generateBitmapFont(20, message);
				// A non-null resource type selects the item branch. For an unknown id the
				// animation is centered at 0,0 instead of being raised to 118.
				if (Item.getResourceType(itemId) != null) {
					addImage(Anchor.CENTER, 0, 118, 2.0F, ResourceNames.IMG_ID_DIALOG_TURNING_ITEM_BG);
					addImage(Anchor.CENTER, 0, 118, 1.0F, Item.getResourceType(itemId));
					dialog.addView(new SpineViewGL(Anchor.CENTER, 
							new SpineObject(context.getSpineData().getFxItemTwinkle(), 0, 0, true),0, 118));
				} else {
					dialog.addView(new SpineViewGL(Anchor.CENTER, 
							new SpineObject(context.getSpineData().getDialogMaggie(), 6, 0, false),0, 0));
				}
				addGrayWindow(Anchor.CENTER, 0, -80, 550, 95).addText(
						FontUtil.getSplitNewLineFromByte(message, 37, true), font, 1.0F);

				int fontSize = TextDataManager.get().getFontSize(KEY_TEXT_ADD_18, 45);
				String text = TextDataManager.get().getText(KEY_TEXT_ADD_18);
	
				addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -207, 0.8F, 226, fontSize, text,
						new OnClickUIListener() {
							@Override
							public void onClick() {
								// Dismissal is requested before the caller's ok handler runs.
								dismiss();
								ok.onClick();
							}
						});
				
				setDismissListener(new OnFinishListener() {
					@Override
					public void onFinish() {
						// The null check and reset keep the font from being disposed twice.
						if (font != null) {
							font.dispose();
							font = null;
						}
					}
				});
				
				
				// The qualified super is required because, inside the anonymous Runnable, a plain
				// super would refer to Object, which has no show.
				PresentDialog.super.show();
			}
		});
	}
}
