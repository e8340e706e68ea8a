/*
 * Shows a countdown dialog for a timed event, either while the event runs or while it waits to
 * start. The header, animation and labels depend on isOpenEvent. show stores the remaining
 * milliseconds in mLeftTime and builds the views. It then adds a per-frame action that adds the
 * elapsed milliseconds to mTotalTime. The text displayed is always mLeftTime minus mTotalTime,
 * refreshed about once a second. The resume runnable passes that difference to a new show, so a
 * rebuilt dialog continues the countdown rather than restarting it.
 */
package com.veldevo.panels.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.TextViewGL;
import com.veldevo.panels.scene2d.FontStyleLabel;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.scene2d.ThreePatchVerticalImageUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;

import java.util.Calendar;
import java.util.Date;

public class HappyTimeDialogUI extends DialogUIBaseWindowA {

    public static final String KEY_EVENT_01 = "event_01_0256";
    public static final String KEY_EVENT_02 = "event_02_0257";
    public static final String KEY_EVENT_03 = "event_03_0258";
    public static final String KEY_EVENT_04 = "event_04_0259";
    public static final String KEY_EVENT_11 = "event_11_0266";

	private TextViewGL mLeftText;

	private boolean mIsOpenEvent = false;
	/**
	 * Remaining milliseconds as of the last show call; it is never decremented, and elapsed time
	 * is tracked separately.
	 */
	private long mLeftTime;
	/**
	 * Milliseconds counted by the timer action since createTimer last zeroed it.
	 */
	private long mTotalTime;
	/**
	 * Seconds since the last text refresh, keeping any fraction carried past each whole second.
	 */
	float clock = 0f;

	public void show(final boolean isOpenEvent,final long leftTime,final OnClickUIListener close){
		TextDataManager manager = TextDataManager.get();

		String header = (isOpenEvent ? manager.getText(KEY_EVENT_01) : manager.getText(KEY_EVENT_02));
		int headerFontSize = (isOpenEvent? manager.getFontSize(KEY_EVENT_01, 42) : manager.getFontSize(KEY_EVENT_02, 42));

		if(!super.initialize(ResourceNames.IMG_ID_DIALOG_HAPPYTIME_HEADER,
				header,
				1.0f,
				headerFontSize,
				FontUtil.FontStyle.YELLOW
				,close)){

            // On setup failure, nothing is built and no timer starts.
            return;
        }

		reset();

		mLeftTime = leftTime;
		mIsOpenEvent = isOpenEvent;

        // updateTimer refreshes the current text from the elapsed time first. show then rebuilds
        // from the remaining time, and createTimer restarts mTotalTime at zero.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                updateTimer();
                show(isOpenEvent, mLeftTime - mTotalTime, close);
            }
        });

		// createComponent reads mIsOpenEvent and mLeftTime, so both must be assigned first; it
		// ends by drawing the initial remaining time.
		createComponent(close);

		createTimer();

		super.show();
	}

	private void reset(){
		mLeftTime = 0;
		mTotalTime = 0;
	}

	private void createComponent(OnClickUIListener close){
		TextDataManager manager=TextDataManager.get();

        SpineViewGL spineView = (mIsOpenEvent ? new SpineViewGL(Anchor.CENTER, context.getSpineData().getFxHappyTimeDialogEvent())
		        : new SpineViewGL(Anchor.CENTER, context.getSpineData().getFxHappyTimeDialogWaiting()));

		//背景とアニメーションの合体アクター
		ImageGroupUIActor headActor = new ImageGroupUIActor(context, Anchor.CENTER);
		headActor.setPosition(-200, 155);
		headActor.setSpineView(spineView, 200, 130, false);
		headActor.addTextCenter(105, 65,
				manager.getText("add_0320"), manager.getFontSize("add_0320", 50),
				FontUtil.FontStyle.DIALOG_HEADER_PINK).setSpineObject(context.getSpineData().getFxLifeHappyTimeFontColor());

		dialog.addView(headActor);

		//メッセージウィンドウ
		ThreePatchVerticalImageUIActor windowActor=new ThreePatchVerticalImageUIActor(Anchor.CENTER);
		windowActor.initialize(context,ResourceNames.IMG_ID_PATCH_MAIL_BANNER1,
				ResourceNames.IMG_ID_PATCH_MAIL_BANNER2, ResourceNames.IMG_ID_PATCH_MAIL_BANNER3,180);
		windowActor.setPosition(0, -97);
		
		int padding_x=40;
		// Text y positions are measured down from the window's top: the first message sits 30
		// below it, and the second 70 lower still.
		int padding_y=windowActor.getHeight() - 30;

		addWindowMessage( windowActor, FontUtil.FontStyle.BUTTON, manager.getFontSize(KEY_EVENT_03, 32),
				padding_x, padding_y, manager.getText(KEY_EVENT_03) );

		padding_y-=70;
		addWindowMessage( windowActor, FontUtil.FontStyle.GREY, manager.getFontSize(KEY_EVENT_04, 23),
				padding_x, padding_y, manager.getText(KEY_EVENT_04) );

		addView(windowActor);

		//残り日時窓
		ImageGroupUIActor imageActor = addGroupImage(Anchor.CENTER, 0, -340);
		imageActor.addImage(ResourceNames.IMG_ID_DIALOG_HAPPYTIME_WINDOW_BUTTOM, 0, 0, 1.0f);

		String keyText = (mIsOpenEvent ? "event_06_0261" : "event_05_0260");
		int keyFontSize = (mIsOpenEvent ? manager.getFontSize("event_06_0261", 22) : manager.getFontSize("event_05_0260", 22));

		imageActor.addTextLabel(manager.getText(keyText), 10, FontUtil.FontStyle.WHITE,
				keyFontSize, 10, 152);

		// Starts empty, and updateLeftDateTime fills it at the end of createComponent and on every
		// timer tick.
		mLeftText = addText(Anchor.CENTER, 0, -360,
				manager.getFontSize(KEY_EVENT_11, 42),
				FontUtil.FontStyle.BUTTON, "");

		updateLeftDateTime(mLeftTime);
	}

	private void updateLeftDateTime(long leftTime){
		TextDataManager manager=TextDataManager.get();

		// Converts milliseconds to whole seconds, clamping negatives to 0, then peels off days,
		// hours, minutes and seconds. For example, 90061000 ms gives 90061 s, which is 1 day with
		// 3661 s left, then 1 hour with 61 s left, then 1 minute and 1 second. Days are capped at
		// 999.
		leftTime = Math.max(0, leftTime / 1000);
		int days = (int)Math.min(leftTime / ((24 * 3600)), 999);
		leftTime %= (24 * 3600);

		int hours = (int)Math.min(leftTime / 3600, 99);
		leftTime %= 3600;

		int minutes = (int) (leftTime / 60);
		leftTime %= 60;

		int seconds = (int)leftTime;

		String date;
		// With at least one day left, only days and hours are shown, using a key chosen by
		// getDateFindKey. Otherwise hours, minutes and seconds are shown as two-digit fields.
		if(days > 0){
			date = manager.getTextFormat(getDateFindKey(days, hours),
					days,hours);
		}
		else{
			date = manager.getTextFormat(KEY_EVENT_11,
					formatText(hours,false),
					formatText(minutes,false),
					formatText(seconds,false));
		}

		mLeftText.setText(date);
	}

	/**
	 * Pads a single-digit number to two characters with "0", or with a space in spaceMode. For
	 * example, 7 becomes "07" and 12 stays "12".
	 */
	private String formatText(int number,boolean spaceMode){
		//一桁のときは0（または空白）を追加する
		if(number < 10){
			String head  = (spaceMode ? " " :"0");
			return head + String.valueOf(number);
		}

		return String.valueOf(number);
	}

	private FontStyleLabel addWindowMessage(ThreePatchVerticalImageUIActor actor,
			FontUtil.FontStyle style,int fontSize,int x, int y, String text){
		return actor.addTextLabel(text,
		10 ,
		style, //文字スタイル
		fontSize,//文字フォントサイズ
		x, y); //描画位置
	}

	private void addTimeView(NumberDrawerUI ui,int number,int like,int x,int y){
		 for (ImageViewGL image : ui.createImageView(Anchor.CENTER)) {
		     dialog.addView(image);
		 }

		 ui.drawNumber(x, y, number, like, 0, true);
	}

	private void addTimeView(ImageGroupUIActor actor,NumberDrawerUI ui,
			int number,int like,int x,int y){
		 for (ImageViewGL image : ui.createImageView(Anchor.LOWERLEFT)) {
		     actor.addView(image);
		 }

		 ui.drawNumber(x, y, number, like, 0, true);
	}

	private void createTimer(){
		mTotalTime = 0;
		clock = 0f;

		// act returns false, and a libGDX action is removed only when act returns true, so this
		// timer runs for as long as the base actor acts.
		dialog.getBase().addAction(new Action() {

			@Override
			public boolean act(float delta) {
				// delta is in seconds and is truncated to whole milliseconds each frame. A frame
				// with delta 0.0166 adds 16 ms.
				mTotalTime += (long) (delta * 1000);

				clock += delta;

				//1秒経った
				if(clock > 1.0f){
					updateTimer();
					clock -= 1.0f;
				}

				return false;
			}
		});
	}

	private void updateTimer(){
		updateLeftDateTime(mLeftTime - mTotalTime);
	}

	/**
	 * Chooses one of four format keys by whether the day and the hour each equal exactly 1. For
	 * example, 2 days and 1 hour gives "event_09_0264", and 0 hours counts as not 1.
	 */
	private String getDateFindKey(int day,int hour){
		String key;

		if(day == 1 && hour == 1){
			key = "event_07_0262";
		}
		else if(day == 1){
			key = "event_10_0265";
		}
		else if(hour == 1){
			key = "event_09_0264";
		}
		else{
			key = "event_08_0263";
		}

		return key;
	}

	// 残りの日時
	class DateTime {
		private NumberDrawerUI mDateNumberY = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
		private NumberDrawerUI mDateNumberM = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
		private NumberDrawerUI mDateNumberD = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
		private NumberDrawerUI mDateNumberH = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
		private NumberDrawerUI mDateNumberMM = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);

		/**
		 * Draws the date as number images and separator images left to right, advancing x by fixed
		 * steps. Each number goes through the addTimeView overload that adds to the dialog
		 * directly. Calendar.MONTH is zero-based, hence the +1.
		 */
		public void addView(Date date,int x,int y){
		    final Calendar calendar = Calendar.getInstance();
		    calendar.setTime(date);

		    // 年
		    addTimeView(mDateNumberY, calendar.get(Calendar.YEAR), 4, x, y);

		    x += 20;

		    // 記号
		    addImage(Anchor.CENTER, x, y, 1.0f,
		            ResourceNames.IMG_ID_DIALOG_TEXT_YENMARK2);

		    x += 50;

		    // 月
		    addTimeView(mDateNumberM, calendar.get(Calendar.MONTH) + 1, 2, x, y);

		    x += 20;

		    // 記号
		    addImage(Anchor.CENTER, x, y, 1.0f,
		            ResourceNames.IMG_ID_DIALOG_TEXT_YENMARK2);

		    x += 50;

		    // 日
		    addTimeView(mDateNumberD, calendar.get(Calendar.DAY_OF_MONTH), 2, x, y);

		    // 時
		    x += 80;
		    addTimeView(mDateNumberH, calendar.get(Calendar.HOUR_OF_DAY), 2, x, y);

		    x += 25;

		    // 記号
		    addImage(Anchor.CENTER, x, y, 1.0f,
		            ResourceNames.IMG_ID_DIALOG_MAP_TEXT_CORON);

		    // 分
		    x += 55;
		    addTimeView(mDateNumberMM, calendar.get(Calendar.MINUTE), 2, x, y);
		}
	}
}
