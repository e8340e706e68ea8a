/*
 * Shows a cyan-headed dialog with an empty header and a scroll view, and prepares a text view for
 * each of up to MESSAGE_MAX messages from the given list. After a successful initialize it
 * registers a runnable that repeats the same show call on resume. It then shows the window and
 * starts the animation that reports to the finish listener. Both dismiss paths release the all-OK
 * image view after the base class has dismissed.
 */
package com.veldevo.panels.ui.dialog.facebook;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.entity.Message;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.ScrollViewObj;
import com.veldevo.panels.platform.ui.TextViewObj;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.util.List;

public class FacebookMessageDialogUI extends DialogUIBaseWindowA {

	public enum Type
	{
		ASK_YOUR_FRIENDS,
		ASK_FOR_LIVES,
		INVITE_YOUR_FRIENDS,
	}
	
	public static final int MESSAGE_MAX=9;
	
	
	private ScrollViewObj scrollView;
	private ImageViewObj allOkView;
	
	public void show(
			final List<Message> messageList,
			final OnSelectMessageListener select,
			final OnClickUIListener close,
			final OnFinishListener finish)
	{
		boolean isStarted=super.initialize(
				   DialogUIBaseWindowA.HeaderType.CYAN,
				   "",
                   35,
                   FontUtil.FontStyle.DIALOG_HEADER_PINK,
				   close);
		if(!isStarted)
			return;
		DialogUI.setResumeDialogRunnable(
				new Runnable()
				{
					@Override
					public void run()
					{
						FacebookMessageDialogUI.this.show(messageList,select,close,finish);
					}
				});
		addView(scrollView=NativeUI.get().createScrollView(0,-44,572, 624,Anchor.CENTER));
		// The loop stops at the shorter of the list and MESSAGE_MAX: with 12 messages only the
		// first 9 are processed, and with an empty list none are.
		for(int i=0;
				i<messageList.size() &&
				i<MESSAGE_MAX;
				i++)
			addMessageButton(messageList.get(i),select);
		super.show();
		startAnimation(finish);
	}

	public void addMessageButton(Message message, OnSelectMessageListener select){
		final int BUTTON_WIDTH=160;
		final int BUTTON_HEIGHT=22;
		final TextViewObj textView = NativeUI.get().createTextView(BUTTON_WIDTH,BUTTON_HEIGHT,20,Anchor.UPPERLEFT);
		// Japanese uses a split length of 10 and every other language uses 20.
		switch(DeviceLanguageUtil.get().getLanguage())
		{
		case JA:
			textView.setSplitLength(10);
			break;
		default:
			textView.setSplitLength(20);
			break;
		}
		textView.setText(message.getMessage());
		
		
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		releaseAllOkView();
	}
	
	@Override
	public void fastDismiss()
	{
		super.fastDismiss();
		releaseAllOkView();
	}
	
	/**
	 * Clears the view's listener and drops the reference; because of the null check, a second call
	 * does nothing.
	 */
	private void releaseAllOkView()
	{
		if(allOkView!=null)
		{
			allOkView.setListener(null,null);
			allOkView=null;
		}
	}	
}
