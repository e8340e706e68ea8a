/*
 * Older unlock dialog built from NativeUI views. It shows up to three friend pictures, the GP
 * price capped at 99, and how many more clear ranks are still needed, capped at 9999 and never
 * below 0. A resume runnable re-runs show with the same arguments. The base show is called before
 * startAnimation.
 */
package com.veldevo.panels.ui.dialog.worldmap;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.message.MessageAppendData;
import com.veldevo.panels.net.entity.entity.Worldmap;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ViewBase;
import com.veldevo.panels.ui.dialog.DialogUI;

import java.util.List;

public class UnlockNextWorldDialogUI extends DialogUI {

	private ImageViewObj askView;
	private ImageViewObj unlockView;

	private static int MAX_GP_PRICE = 99;
	private static int MAX_CLEAR_COIN_PRICE = 9999;

	public boolean show(Worldmap worldmap, List<MessageAppendData> dataList,
			OnClickUIListener askListener, OnClickUIListener gpUnlockListener,
			OnClickUIListener closeListener) {

		if (!super.initialize()) {
			return false;
		}

		// 復帰時のdialog表示設定
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				show(worldmap, dataList, askListener, gpUnlockListener,
						closeListener);
			}
		});

		// Facebookアイコン表示
		int gridx = 0;
		// i and gridx advance together, so x = 156*gridx - 156 places the pictures at -156, 0 and
		// 156. With fewer than three friends, the later slots stay empty.
		for (int i = 0; i < 3; ++i, ++gridx) {
			if (i < dataList.size()) {
				MessageAppendData mess = dataList.get(i);
				addView(NativeUI.get().createImageView(
						mess.getFacebook_picture(),
						156 * gridx - 156, -264,
						Anchor.CENTER, null));
			}
		}

		// close
		addCloseViewAnimation(closeListener);
		{
			ViewBase unlockViewBase = initViewBase(unlockView);
			unlockViewBase.addView(unlockView);

			// The price is capped with Math.min, so a price of 150 is drawn as 99.
			addNumberView(158, 326,
					Math.min(MAX_GP_PRICE,worldmap.getUnlock_gp()),
					NumberDrawerUI.DigitType.SCORE_TEXT, Anchor.CENTER,
					-1, 0, true, unlockViewBase);

			animationViews.add(unlockViewBase);
		}

		int unlockRank = worldmap.getUnlock_rank();
		int totalRank = GameDataManager.get().getClearRankTotal();
		// This is the rank still needed. For example, 40 required minus 25 held gives 15. If the
		// total already passes the requirement, the negative gap is drawn as 0.
		int clearCoinPriceNum = Math.min(MAX_CLEAR_COIN_PRICE, unlockRank - totalRank);
		addNumberView(22, -72,
				clearCoinPriceNum < 0 ? 0 : clearCoinPriceNum,
				NumberDrawerUI.DigitType.GP_BUTTON_TEXT, Anchor.CENTER);

		super.show();
		startAnimation();

		return true;
	}
}
