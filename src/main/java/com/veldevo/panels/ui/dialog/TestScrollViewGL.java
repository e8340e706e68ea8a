/*
 * Builds a test profile dialog. It starts the base window with a cyan header and title, then
 * stacks a white panel, a layered character icon, a name plate and a gray panel. It then fills a
 * ScrollViewGL with five rows, each started by createColumn and finished with one value text. The
 * rows are added to the scroll view in block order, so the first block is the top row.
 * getLoginDateString turns a millisecond span into a day or hour string for the last row. show()
 * with no arguments goes to the two-argument form, with a close action that dismisses the dialog.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.net.LanguageCodeType;
import com.veldevo.panels.platform.ui.gl.ScrollViewGL;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.listener.OnStringInputListener;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class TestScrollViewGL extends DialogUIBaseWindowA {
	static final String TAG = "TestScrollViewGL";

	/**
	 * Both managers are fetched once in the constructor and reused by show and createColumn;
	 * getLoginDateString fetches TextDataManager again itself.
	 */
	private TextDataManager textDataManager;
	private FriendManager friendManager;

	/**
	 * Passed as the scale argument of each row's two-patch button, next to COLUMN_WIDTH.
	 */
	private static final float	COLUMN_SCALE 		= 12;
	private static final int	COLUMN_WIDTH 		= 380;

	/**
	 * Shared x offset and scale for the row icons, used by createColumn and by the extra image in
	 * the first row.
	 */
	private static final int	ICON_X 					= 40;
	private static final float	ICON_SCALE 			= 0.7f;

	private static final String KEY_PROFILE_TITLE 		= "add_0340";
	private static final String PROFILE_SEND_LIFE 		= "add_0341";
	private static final String PROFILE_SEND_NUM 		= "add_0342";
	private static final String PROFILE_CATCH_LIFE 		= "add_0343";
	private static final String PROFILE_CATCH_NUM 		= "add_0344";
	private static final String PROFILE_LOGIN 			= "add_0345";



	private ScrollViewGL scrollView;

	public TestScrollViewGL() {
		textDataManager = TextDataManager.get();
		friendManager = FriendManager.get();
	}

	@Override
	public void show() {
		// Passes null as the input listener; the close action dismisses this dialog.
		show(null,new OnClickUIListener() {
			@Override
			public void onClick() {
				dismiss();
			}
		});
	}
	
	/**
	 * Returns false without adding anything when the base initialize fails; otherwise it builds
	 * every view, calls super.show and returns true.
	 */
	public boolean show(final OnStringInputListener listener, final OnClickUIListener close) {
		if (!super.initialize(
				HeaderType.CYAN,
				textDataManager.getText(KEY_PROFILE_TITLE),
				textDataManager.getFontSize(KEY_PROFILE_TITLE, 45),
				FontUtil.FontStyle.DIALOG_HEADER_YELLOW, 
				close)) {
			return false;
		}

		// Registered so the dialog can be rebuilt later by calling show again with the same
		// listener and close action.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				TestScrollViewGL.this.show(listener, close);
			}
		});

		addColorWindow(Anchor.CENTER, WindowType.WHITE, 0, -40, 550, 760);

		ImageGroupUIActor imageActor = new ImageGroupUIActor(context, Anchor.CENTER);
		imageActor.addImage(ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_BG, 0, 0, 1.0f);
		// Uses only the first entry of the returned array; the background, this image and the
		// frame share one offset, so their stacking follows the order of the addImage calls.
		imageActor.addImage(friendManager.getRankingFriendImageResource()[0], 0, 0, 1.0f);
		imageActor.addImage(ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_FRAME, 0, 0, 1.0f);
		imageActor.setPosition(0, 280);
		imageActor.setScale(1.2f, 1.2f);

		addView(imageActor);

		ImageGroupUIActor name = new ImageGroupUIActor(context, Anchor.CENTER);
		name.addImageCenter(ResourceNames.IMG_ID_DIALOG_FRIEND_SNS_LIFE_BASE, 0, 0, 1.0f);
		name.addTextCenter(0, 40, "YUGOSLAVIA", 36, FontUtil.FontStyle.WHITE);
		name.addTextCenter(0, -35, "PRINTZ EUGEN", 36, FontUtil.FontStyle.ORANGE);
		name.setPosition(0, 110);

		addView(name);

		addGrayWindow(Anchor.CENTER,0, -210, 520, 400);

		// The scroll view is centred at y -205, close to the gray window added just before it at y
		// -210, with a size of 500x420 against the window's 520x400.
		scrollView = new ScrollViewGL(Anchor.CENTER);
		scrollView.setSize(500, 420);
		scrollView.setPosition(0,-205);
		scrollView.setMargin(0,0,20,0);

		scrollView.getDataTable().setDebug(true);

		{
			ImageGroupUIActor column = new ImageGroupUIActor(context, Anchor.CENTER);
			createColumn(column, ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE, PROFILE_SEND_LIFE);
			column.addImage(ResourceNames.IMG_ID_DIALOG_ASK, ICON_X, 60, ICON_SCALE);
			// The formatted value sits at x 130 like the row label but at y 0 instead of 60, so
			// the two texts stack within the row.
			column.addText(textDataManager.getTextFormat(PROFILE_SEND_NUM, 9999999),
					130, 0, textDataManager.getFontSize(PROFILE_SEND_NUM, 30), FontUtil.FontStyle.ORANGE);
			scrollView.addColumn(column);
		}

		{
			ImageGroupUIActor column = new ImageGroupUIActor(context, Anchor.CENTER);
			createColumn(column, ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE, PROFILE_CATCH_LIFE);
			column.addText(textDataManager.getTextFormat(PROFILE_CATCH_NUM, 9999999),
					130, 0, textDataManager.getFontSize(PROFILE_CATCH_NUM, 30), FontUtil.FontStyle.ORANGE);
			scrollView.addColumn(column);
		}

		{
			ImageGroupUIActor column = new ImageGroupUIActor(context, Anchor.CENTER);
			createColumn(column, ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI2, "add_0356");
			column.addText("山田花子",
					130, 0, textDataManager.getFontSize(PROFILE_CATCH_NUM, 30), FontUtil.FontStyle.GREY);
			scrollView.addColumn(column);
		}

		{
			ImageGroupUIActor column = new ImageGroupUIActor(context, Anchor.CENTER);
			createColumn(column, ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, "add_0357");
			column.addText("灼熱のハロウィン",
					130, 0, textDataManager.getFontSize(PROFILE_CATCH_NUM, 30), FontUtil.FontStyle.GREY);
			scrollView.addColumn(column);
		}

		{
			ImageGroupUIActor column = new ImageGroupUIActor(context, Anchor.CENTER);
			createColumn(column, ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON_02, PROFILE_LOGIN);
			// 8640000 ms gives 8640 s, which is 0 days and 2 hours, so getLoginDateString takes
			// its hour branch.
			column.addText(getLoginDateString(8640000L), 130, 0,
					30, FontUtil.FontStyle.GREY);
			scrollView.addColumn(column);
		}

		addView(scrollView);

		super.show();
		return true;
	}

	/**
	 * Fills a row in a fixed order. First a two-patch button using the same image for both states,
	 * sized by COLUMN_WIDTH and COLUMN_SCALE. Then the icon at ICON_X, y 50, and the label looked
	 * up by key at x 130, y 60, with a fallback font size of 24. The caller adds the row's value
	 * text afterwards.
	 */
	private void createColumn(ImageGroupUIActor column, ResourceNames icon, String key){
		column.addTwoPatchButton(ResourceNames.IMG_ID_TUTORIAL_ALPHA, ResourceNames.IMG_ID_TUTORIAL_ALPHA,
				COLUMN_WIDTH, COLUMN_SCALE);
		column.addImage(icon, ICON_X, 50, ICON_SCALE);
		column.addText(textDataManager.getText(key),
				130, 60, textDataManager.getFontSize(key, 24), FontUtil.FontStyle.BUTTON);
		column.setPosition(0,0);
	}

	/**
	 * ログイン日数を取得
	 */
	private String getLoginDateString(long time) {
		TextDataManager manager =  TextDataManager.get();

		// ログイン日数(日、時、分、秒)
		int loginDateDay;
		int loginDateHour;
		int loginDateMin;
		int loginDateSec;

		// Negative spans clamp to 0 seconds, which gives 0 days and 0 hours, so the hour branch
		// runs with a count of 0.
		long loginDateLong  = Math.max(0, time/1000);

		int maxDays = 999; // ログイン日数の最大値
		// Day counts above 999 are shown as 999; the remainder then feeds the hour calculation.
		loginDateDay = (int)Math.min(loginDateLong / (60 * 60 * 24), maxDays);
		loginDateLong = loginDateLong % (60 * 60 * 24);

		int maxHours = 99;
		loginDateHour = (int)Math.min(loginDateLong / (60 * 60), maxHours);
		loginDateLong = loginDateLong % (60 * 60);

		loginDateMin = (int)(loginDateLong / 60);
		loginDateSec = (int)(loginDateLong % 60);

		// Only the largest unit is shown: any whole day picks a day key, otherwise the hour count
		// is used, and minutes and seconds are not shown.
		if(0<loginDateDay){
			// 日にち表記
			if((DeviceLanguageUtil.get().getLanguage() == LanguageCodeType.JA) || (loginDateDay == 1)){
				return manager.getTextFormat("add_0348", loginDateDay);
			}
			else{
				return manager.getTextFormat("add_0349", loginDateDay);
			}
		}
		else{
			if((DeviceLanguageUtil.get().getLanguage() == LanguageCodeType.JA) || (loginDateHour == 1)){
				return manager.getTextFormat("add_0346", loginDateHour);
			}
			else{
				return manager.getTextFormat("add_0347", loginDateHour);
			}
		}
	}

}
