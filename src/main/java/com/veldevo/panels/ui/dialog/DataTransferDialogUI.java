/*
 * Builds the data transfer menu dialog. Under a cyan header it stacks three sections: SNS linking,
 * creating a transfer code and entering one. Each section has a wide background button with no
 * listener, a gray description window, and a clickable image group with a smaller button and
 * label. Clicking a group dismisses the dialog and then calls that section's listener, if one is
 * given. A resume runnable rebuilds the dialog with the same listeners.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;

/**
 * データ移行ダイアログ
 */
public class DataTransferDialogUI extends DialogUIBaseWindowA {

	//SNSリンクボタン
	static final int SNSLINK_BUTTON_Y = 298;
	/**
	 * Within a section, the group sits 81 above its background button and the gray text sits 5
	 * above it; for example, background 217, gray 222, group 298. These constants hold those
	 * distances, so moving a section means moving all three Y values.
	 */
	static final int SNSLINK_BUTTON_MES_OFFSET = -81;
	static final int SNSLINK_BUTTON_MES_GRAY_OFFSET = 5;	
	
	//引き継ぎコード作成ボタン
	static final int TRAN_CREATE_BUTTON_Y = 49;
	static final int TRAN_CREATE_BUTTON_MES_OFFSET = -81;
	static final int TRAN_CREATE_BUTTON_MES_GRAY_OFFSET = 5;

	//引き継ぎコード入力ボタン
	static final int TRAN_INPUT_BUTTON_Y = -200;
	static final int TRAN_INPUT_BUTTON_MES_OFFSET = -81;
	static final int TRAN_INPUT_BUTTON_MES_GRAY_OFFSET = 5;

	/**
	 * ポップアップを表示
	 * @param onLinkSns SNSリンクボタン押下時のリスナー
	 * @param onCreateCode 引き継ぎコード作成ボタン押下時のリスナー
	 * @param onInputCode 引き継ぎコード入力ボタン押下時のリスナー
	 * @param close 閉じる時のリスナー
	 */
	public boolean show(final OnClickUIListener onLinkSns, final OnClickUIListener onCreateCode, final OnClickUIListener onInputCode, final OnClickUIListener close) {
		final TextDataManager txtMng = TextDataManager.get();

		//ヘッダー作成
		final String TITLE_TEXT = txtMng.getText("option_16_0196");
		// On a failed initialize, nothing is registered or added, and false is returned.
		if (!super.initialize(HeaderType.CYAN, TITLE_TEXT, 40,  FontUtil.FontStyle.BUTTON, close)) {
			return false;
		}

        //再開ランナブル登録
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                // Resuming rebuilds all three sections with the same four listeners.
                show(onLinkSns, onCreateCode, onInputCode, close);
            }
        });

		// Background buttons use this width, while group buttons use 416 - 108 = 308 drawn at 0.73
		// scale, so each group button is narrower than its background.
		final int BACK_BUTTON_WIDTH = 416;	
		final int BUTTON_TEXT_OFFSET_X = -15;

	
		//フォント
		final int DECRIPTION_TEXT_SIZE = 23;
		
		//ボタンフォント
        final int BUTTON_TEXT_SIZE = 36;
						
		//SNSリンクグループ

		//背景ボタン
		addTwoPatchButton(Anchor.CENTER, ButtonType.GREEN, 0, 217,1.0f,BACK_BUTTON_WIDTH,null);
		
		//グレーテキスト表示
		final String LINKFANBASE_TEXT = txtMng.getText("option_23_0203");	
		int funcTextY = 222;
        addGrayWindow(Anchor.CENTER, 0, funcTextY,410,47,LINKFANBASE_TEXT, DECRIPTION_TEXT_SIZE);
		
		//リンクボタン
		final ImageGroupUIActor linkSnsGroup = addGroupImage(Anchor.CENTER, 0, SNSLINK_BUTTON_Y);
		linkSnsGroup.addTwoPatchButton(ButtonType.GREEN, BACK_BUTTON_WIDTH - 108, 0.73f);
		
		final String LINKFAN_TEXT = txtMng.getText("option_22_0202");
		// Only the SNS label is placed at an offset, shifted left by 15, with its icons added at x
		// 20 and 90; the other two labels are centered.
		linkSnsGroup.addText(8 , BUTTON_TEXT_OFFSET_X, 0, LINKFAN_TEXT, BUTTON_TEXT_SIZE, FontUtil.FontStyle.BUTTON);
	  	linkSnsGroup.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI, 20, 17, 0.7f);
	  	linkSnsGroup.addImage(ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, 90, 17, 0.7f);

		linkSnsGroup.setListener(new OnClickUIListener() {
			@Override
			public void onClick() {
				dismiss();
				if (onLinkSns != null) {
					onLinkSns.onClick();
				}
			}
		});
		
		//引き継ぎコード作成ボタン

		//背景ボタン
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -32 ,1.0f, BACK_BUTTON_WIDTH,null);
		
		
		
		//グレーテキスト表示
		final String TRAN_CREATE_BASE_TEXT = txtMng.getText("option_25_0205");	
		// Same layout as the SNS section: background -32, gray -27, group 49.
		int createCodeTextY = -27;
        addGrayWindow(Anchor.CENTER, 0, createCodeTextY,410,47,TRAN_CREATE_BASE_TEXT, DECRIPTION_TEXT_SIZE);
		
		
		
		final ImageGroupUIActor createCodeGroup = addGroupImage(Anchor.CENTER, 0, TRAN_CREATE_BUTTON_Y);
		createCodeGroup.addTwoPatchButton(ButtonType.ORANGE, BACK_BUTTON_WIDTH - 108, 0.73f);		
		// Uses the same text key as the title of the code creation dialog.
		final String TRAN_CREATE_TEXT = txtMng.getText("option_24_0204");
		createCodeGroup.addTextCenter(0 , 0, TRAN_CREATE_TEXT, BUTTON_TEXT_SIZE, FontUtil.FontStyle.BUTTON);

		createCodeGroup.setListener(new OnClickUIListener() {
			@Override
			public void onClick() {
				dismiss();
				if (onCreateCode != null) {
					onCreateCode.onClick();
				}
			}
		});

		//引き継ぎコード入力ボタン

		//背景ボタン
		addTwoPatchButton(Anchor.CENTER, ButtonType.PINK, 0, -281 ,1.0f, BACK_BUTTON_WIDTH,null);
		
		
		//グレーテキスト表示
		final String TRAN_INPUT_BASE_TEXT = txtMng.getText("option_27_0207");	
		// Background -281, gray -276, group -200, keeping the same 5 and 81 spacing.
		int inputCodeTextY = -276;
        addGrayWindow(Anchor.CENTER, 0, inputCodeTextY,410,47,TRAN_INPUT_BASE_TEXT, DECRIPTION_TEXT_SIZE);

		
				
		final ImageGroupUIActor inputCodeGroup = addGroupImage(Anchor.CENTER, 0, TRAN_INPUT_BUTTON_Y);
		inputCodeGroup.addTwoPatchButton(ButtonType.PINK, BACK_BUTTON_WIDTH - 108, 0.73f);		
		// Uses the same text key as the title of the code input dialog.
		final String TRAN_INPUT_TEXT = txtMng.getText("option_26_0206");
		inputCodeGroup.addTextCenter(0 , 0, TRAN_INPUT_TEXT, BUTTON_TEXT_SIZE, FontUtil.FontStyle.BUTTON);

		inputCodeGroup.setListener(new OnClickUIListener() {
			@Override
			public void onClick() {
				dismiss();
				if (onInputCode != null) {
					onInputCode.onClick();
				}
			}
		});

		//ポップアップ処理開始
		super.show();
		return true;
	}

}
