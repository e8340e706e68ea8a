/*
 * Shows a scrollable news list built from offline news data. When online, a news check runs first,
 * and on success the dialog is built on the libGDX application thread. When offline or when the
 * check fails, an error dialog appears, and closing it calls nope. One bitmap font, generated from
 * all the list's text, is shared by every column and disposed when the dialog is dismissed. Each
 * time the list is shown, the news check flag is copied into user settings.
 */
package com.veldevo.panels.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.entity.entity.MailBoxNews;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.news.CheckNewsResultListener;
import com.veldevo.panels.news.NewsChecker;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.gl.ScrollViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.scene2d.TwoPatchVerticalImageUIActor;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewNewsDialogUI extends DialogUIBaseWindowA {
	public static final String TAG = "NewsDialogUI";

	private static final String TEXT_KEY_NOTICE01 = "notice_01_0003";
	private static final String TEXT_KEY_NOTICE02 = "notice_02_0004";

	private static final String TEXT_KEY_NO_NEWS = "add_0380";

	private final int TEXT_SPLIT_BYTE=31;

	// お知らせのタイトルレンダリングサイズの基準
	private final int TitleFontSize=32;

	// お知らせの本文描画レンダリングサイズの基準
	private final int MessageFontSize=27;

	// お知らせの日時描画レンダリングサイズの基準
	private final int DateFontSize=27;

	// 下地の文字表示レンダリングサイズの基準
	private final int BaseFontSize=32;

	// ビットマップフォント表示に使うスケール
	private final float TitleFontScale=1.0f;
	/**
	 * Scales are relative to BaseFontSize, so 27/32 gives 0.84375 for both the message and the
	 * date.
	 */
	private final float MessageFontScale=(MessageFontSize/(float)BaseFontSize)*TitleFontScale;
	private final float DateFontScale=(DateFontSize/(float)BaseFontSize)*TitleFontScale;

	/**
	 * Exists only while a dialog with at least one news entry is open; the dismiss listener
	 * disposes it and sets it to null.
	 */
	BitmapFont bitmapFont;
	ScrollViewGL scrollView;

	TextDataManager textDataManager;

	public NewNewsDialogUI(){
		super();
		textDataManager=TextDataManager.get();
	}

	public boolean show(final OnClickUIListener ok,final OnClickUIListener nope){
		// The result is always true; success and failure are reported only through ok and nope.
		if (!PlatformFactory.get().isConnected()) {
			showError(nope);
		} else {
			NewsChecker.get().requestNewsCheck(new CheckNewsResultListener() {

				@Override
				public void onSuccess(String string) {

					if (BsLog.isEnable()) {
						BsLog.logi(TAG, "NewsDialogUI requestNewsCheck success. url=" + string);
					}

					// postRunnable defers building the views to the libGDX application thread. The
					// URL passed to onSuccess is only logged.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							showDialog(ok, nope);
						}
					});
				}

				@Override
				public void onFailed() {
					if (BsLog.isEnable()) {
						BsLog.loge(TAG, "NewsDialogUI requestNewsCheck failed.");
					}

					showError(nope);
				}
			});
		}

		return true;
	}

	private void showDialog(final OnClickUIListener ok,final OnClickUIListener nope){
		// The header's close action is ok; if setup fails, nope is called instead.
		if(!super.initialize(
				HeaderType.CYAN,
				textDataManager.getText(TEXT_KEY_NOTICE01),
				textDataManager.getFontSize(TEXT_KEY_NOTICE01, 45),
				FontUtil.FontStyle.DIALOG_HEADER_PINK,
				ok
				)){

            if(nope != null){
                nope.onClick();
            }

			return ;
		}

		// Resuming reruns the whole show, including a fresh connectivity test and news check.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			
			@Override
			public void run() {
				show(ok, nope);
			}
		});

		TwoPatchVerticalImageUIActor windowActor=new TwoPatchVerticalImageUIActor(context,Anchor.CENTER_LOWERLEFT,
                ResourceNames.IMG_ID_PATCH_MAILBOX_WINDOW_1,
                ResourceNames.IMG_ID_PATCH_MAILBOX_WINDOW_2,637);
		windowActor.setPosition(-291, -318);
		addView(windowActor);
		
		addTwoPatchButton(Anchor.CENTER,
		        ButtonType.ORANGE,
		         0, -387, 0.8f ,226,
		         textDataManager.getFontSize(TEXT_KEY_NOTICE02,45),
		         textDataManager.getText(TEXT_KEY_NOTICE02),
		         new OnClickUIListener() {
		             @Override
		             public void onClick() {
		                 dismiss();

		                 if(ok != null){
		                     ok.onClick();
		                 }
		             }
		         });
		
		List<MailBoxNews> newsList=UserManager.get().getOfflineDataManager().getNewsList();
		// An empty list shows a single message, with no scroll view, font or dismiss listener.
		if(newsList.size()<=0){
			addText(Anchor.CENTER, 0, 0, textDataManager.getFontSize(TEXT_KEY_NO_NEWS, MessageFontSize),
					FontUtil.FontStyle.DIALOG_DEFAULT_6PT,
					textDataManager.getText(TEXT_KEY_NO_NEWS));
		}else{
			scrollView=new ScrollViewGL(Anchor.CENTER_LOWERLEFT);
			scrollView.setPosition(-267, -305);
			scrollView.setSize(540, 674);
			scrollView.setMargin(10,10,10,0);


			// 表示する全文字を含むフォントを生成する
			// マークアップ対応
			String renderText="";
			// The concatenated string is used only as the glyph set for the generated font, so
			// every title, message and formatted date can be drawn with it.
			for(MailBoxNews news:newsList){
				renderText+=news.getTitle();
				renderText+=news.getMessage();
				renderText+=new SimpleDateFormat("yyyy/MM/dd").format(news.getNewsDate());
			}
			bitmapFont=FontUtil.generateBitmapFont(BaseFontSize, renderText);
			// Markup lets the "[BLACK]" prefix in addNewsColumn act as a color tag instead of
			// being drawn as text.
			bitmapFont.getData().markupEnabled=true;

			int listSize=newsList.size();
			for(int i=0;i<listSize;i++){
				// 本文が空のお知らせは表示しない
				if( newsList.get(i).getMessage().isEmpty() ){
					continue;
				}
				addNewsColumn(newsList.get(i),scrollView);
			}

			scrollView.setScrollSkin(ResourceNames.IMG_ID_DIALOG_SCROLL_BAR_BASE,
					ResourceNames.IMG_ID_DIALOG_SCROLL_BAR);

			addView(scrollView);

			dialog.setDismissListener(new OnFinishListener() {

				@Override
				public void onFinish() {
					if(bitmapFont!=null){
						bitmapFont.dispose();
					}
					bitmapFont=null;
					scrollView=null;
				}
			});
		}

		UserSettings.get().setShowNews(GameSettingFacade.get().getNewsCheckFlag());

		show();

		return ;
	}

	private void showError(final OnClickUIListener nope){

		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "show error dialog~");
		}

		ErrorDialog.show(ErrorType.CHECK_NEWS, new OnClickUIListener() {

			@Override
			public void onClick() {
				if(nope!=null){
					nope.onClick();
				}
			}
		});

	}

	// お知らせのコラムを作成
	private void addNewsColumn(MailBoxNews news,ScrollViewGL scrollViewGL){
		ResourceNames headTexture=ResourceNames.IMG_ID_PATCH_MAIL_BANNER1;
		ResourceNames bodyTexture=ResourceNames.IMG_ID_PATCH_MAIL_BANNER2;
		ResourceNames tailTexture=ResourceNames.IMG_ID_PATCH_MAIL_BANNER3;

        ImageGroupUIActor actor=new ImageGroupUIActor(context, Anchor.LOWERLEFT);
        // 動的にラベルやボタンを追加する場合座標を気にしないで良いようにこのクラスでは
        // 一番左下を起点とする
		String infoText=news.getMessage();

		// The label is used only to measure the message at scale 1; cellHeight adds 125 to that
		// height, so a 60-pixel-tall message gives a 185-pixel column.
		Label label = new Label(infoText, new Label.LabelStyle(bitmapFont, Color.RED));
		label.setFontScale(1.0f);
		label.setSize(label.getWidth() * 1.0f,
				label.getHeight() * 1.0f);

		int cellHeight=125+(int)label.getHeight();

		actor.addThreePatchVerticalImage(headTexture,bodyTexture, tailTexture, cellHeight,0.92f);

		int height=actor.getHeight();
		// Positions are taken from the column's lower-left corner. The title goes 100 below the
		// top at x 78, scaled by the entry's own title size over 32. The date goes 45 below the
		// top at x 300.
		final int columnTop=height-100;

		actor.addText(news.getTitle(), 78, columnTop, bitmapFont,
				news.getTitleFontSize() / (float) BaseFontSize);
		actor.addText(
				new SimpleDateFormat("yyyy/MM/dd").format(news.getNewsDate()),
				300, height - 45, bitmapFont, DateFontScale);



		if(news.getNewFlg()){

			SpineObject spineObject = new SpineObject(
					context.getSpineData().getFxNoticeDialogNewImageAnimation(),
					0, 0, true);
			SpineViewGL spineView = new SpineViewGL(Anchor.CENTER, spineObject, 0, 0);

			final int HEADER_ANIMATION_Y_OFFSET = 25;
			final int HEADER_ANIMATION_X = 90;
			// The "new" animation sits at x 90, 25 above cellHeight.
			actor.setSpineView(spineView, HEADER_ANIMATION_X, cellHeight + HEADER_ANIMATION_Y_OFFSET, false);
		}


		String infoTextColor="[BLACK]"+infoText;
		// The message is drawn 80 right and 90 up from the column's lower-left corner, in black
		// through the markup prefix.
		actor.addText(infoTextColor, 80, 90, bitmapFont, MessageFontScale, null);

		scrollViewGL.addColumn(actor);
	}
}
