/*
 * Builds a two-column, scrollable friend picker in which each friend is a toggle button, and
 * passes the checked friends to a listener when the orange send button is pressed. One variant
 * lists Facebook users for invites; the other lists playing friends, filtered by whether they may
 * be asked for lives or for an unlock. Each of the three show*FriendPicker methods checks
 * connectivity, gathers a friend list, shows the matching picker and turns the selection into a
 * request before calling the finish listener. selectFriendButtons and the two send-button fields
 * are shared by button creation, the toggle callbacks and the OK handler.
 */
package com.veldevo.panels.ui.dialog.facebook;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FBPanelsUserData;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.message.MessageSendListener;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.facebook.ChoiceFriendType;
import com.veldevo.panels.platform.facebook.FacebookFriendsResult;
import com.veldevo.panels.platform.facebook.FacebookUserData;
import com.veldevo.panels.platform.ui.gl.ScrollViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.ToggleTwoPatchCheckButtonUIActor;
import com.veldevo.panels.scene2d.TwoPatchButtonUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.util.PanelsFacebookUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendPickerDialogUI extends DialogUIBaseWindowA {
	private static final String KEY_TEXT_REQUEST_02 = "request_02_0086";	
	private static final String KEY_TEXT_NOTICE_02 = "notice_02_0004";	
	
	/**
	 * Label font generated for the current list's names. It is cleared when OK is pressed, and
	 * addFriendButton skips labels while it is null.
	 */
	private BitmapFont font;
	
	/**
	 * Pairs a toggle button with its friend's position in the list given to show; this can differ
	 * from the button's own position when entries are filtered out.
	 */
	public class FriendButton{
		private ToggleTwoPatchCheckButtonUIActor mButton = null;
		private int mFriendListIndex = 0;

		public FriendButton(
				ToggleTwoPatchCheckButtonUIActor button,
				int friendListIndex) {
			
			mButton = button;
			mFriendListIndex = friendListIndex;
		}
		public ToggleTwoPatchCheckButtonUIActor getButton() {
			return mButton;
		}
		public int getFriendListIndex() {
			return mFriendListIndex;
		}

	}
	
	private ScrollViewGL scrollView;
	/**
	 * Caps how many list entries are examined. Because the list is shuffled first, a list longer
	 * than 16 can show a different subset each time.
	 */
	private static final int FRIEND_LIST_NUM_MAX = 16;
	/**
	 * Rebuilt on each show. Each entry's position must equal the buttonIndex passed to
	 * addFriendButton, because the toggle callback finds its entry by that index.
	 */
	private List<FriendButton> selectFriendButtons = new ArrayList<FriendButton>();
	protected TwoPatchButtonUIActor sendGrayView;	
	protected TwoPatchButtonUIActor sendGreenView;	
	private boolean isSelectAllButtonChecked = false;
	private ImageGroupUIActor selectAllButton;
	private TextDataManager textDataManager = TextDataManager.get();
	private Image selectAllButtonCheck;	
	
	public enum Type{
		ASK_YOUR_FRIENDS,
		ASK_FOR_LIVES,
		INVITE_YOUR_FRIENDS,
	}
	
	/**
	 * Shows the invite picker for the given Facebook users. The list is shuffled in place, so the
	 * caller's order changes, and the buttons are built on a later frame via postRunnable before
	 * the base show runs. Unlike the other show, this one registers no resume runnable and runs
	 * close through the dialog's outside listener instead of passing it to initialize.
	 */
	public void show(
			final List<FacebookUserData> friendsList,
			final OnClickUIListener close,
			final OnSelectInviteFriendListener select)
	{
		boolean isStarted=super.initialize(
				   DialogUIBaseWindowA.HeaderType.CYAN,
				   textDataManager.getText(KEY_TEXT_REQUEST_02),
                   textDataManager.getFontSize(KEY_TEXT_REQUEST_02, 40),
                   FontUtil.FontStyle.DIALOG_HEADER_PINK,
				   null);
		if(!isStarted)
			return;
		addGrayWindow(Anchor.CENTER, 0, 18, 534, 607);
		scrollView = new ScrollViewGL(Anchor.CENTER_LOWERLEFT, 10);
		scrollView.setSize(547,606);
		scrollView.setPosition(-267, -274);
		Collections.shuffle(friendsList);
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				createFriendInviteView(friendsList,select);
				// sendGrayView exists only after createFriendInviteView has called addOKButton, so
				// the animation is attached after the view is built.
				addUIAnimation(sendGrayView,UIAnimType.Bottom,1);
				show();
			}
		});
		dialog.setOutsideListener(new OnFinishListener(){
			@Override
			public void onFinish() {
				if(close!=null)
					close.onClick();
			}
			
		});
	}
	
	/**
	 * Concatenates the shown names first, so the generated size-20 font covers every character
	 * they use. It then adds one button per entry, with equal button and list indexes.
	 */
	private void createFriendInviteView(final List<FacebookUserData> friendsList,final OnSelectInviteFriendListener select)
	{
		selectFriendButtons.clear();
		String names = "";
		for(int i=0; i<friendsList.size() && i<FRIEND_LIST_NUM_MAX; i++){
			names += friendsList.get(i).getName();
		}
		font = FontUtil.generateBitmapFont(20, names);
		
		for(int i=0; i<friendsList.size() && i<FRIEND_LIST_NUM_MAX; i++){
			final FacebookUserData data = friendsList.get(i); 
			addFriendButton(
					scrollView.getDataTable(),
					i,
					i,
					data.getName(),
					data.getPicture(),
					true);
		}
		addView(scrollView);
		
		// Collects checked friends in button order, then clears the font and dismisses before
		// passing the list, possibly empty, to select.
		addOKButton(new OnClickUIListener(){

			@Override
			public void onClick() {
				List<FacebookUserData> listFriends = new ArrayList<FacebookUserData>();
				for(int i=0; i<selectFriendButtons.size(); i++){
					if(selectFriendButtons.get(i).getButton()
							.isChecked()){
						listFriends.add(
								friendsList.get(
										selectFriendButtons.get(i)
										.getFriendListIndex()));
					}
				}
				font = null;
				dismiss();
				select.onSelect(listFriends);
			}
			
		});
	}
	
	/**
	 * Shows the ask picker for lives or unlocks. It registers a resume runnable that repeats this
	 * call with the same list, which has already been shuffled in place.
	 */
	public void show(
			final Type type,
			final List<FBPanelsUserData> userList,
			final OnSelectFriendListener select,
			final OnClickUIListener close)
	{
		boolean isStarted=super.initialize(
				   DialogUIBaseWindowA.HeaderType.CYAN,
				   textDataManager.getText("life_04_0036"),
                   32,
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
						FriendPickerDialogUI.this.show(type,userList,select,close);
					}
				});
		addGrayWindow(Anchor.CENTER, 0, 18, 534, 607);
		scrollView = new ScrollViewGL(Anchor.CENTER_LOWERLEFT, 10);
		scrollView.setSize(547,606);
		scrollView.setPosition(-267, -274);
		addView(scrollView);
		Collections.shuffle(userList);
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				createFriendAskView(type,userList,select);
				addUIAnimation(sendGrayView,UIAnimType.Bottom,1);
				show();
			}
		});
	}
	
	/**
	 * An entry gets a button only if it is not the login entry and its flag for the requested type
	 * is set; INVITE_YOUR_FRIENDS enables none. view_num counts shown buttons for layout, while i
	 * stays the list position. For example, with entries login, enabled, disabled, enabled, button
	 * 0 maps to entry 1 and button 1 maps to entry 3.
	 */
	private void createFriendAskView(final Type type,final List<FBPanelsUserData> userList,final OnSelectFriendListener select)
	{
		selectFriendButtons.clear();
		String names = "";
		for(int i=0; i<userList.size() && i<FRIEND_LIST_NUM_MAX; i++){
			// entries with the "login" id are not real friends and are skipped
			if(!"login".equals(userList.get(i).getFacebook_id()))
				names += userList.get(i).getSnsName();
		}
		font = FontUtil.generateBitmapFont(20, names);
		
		int view_num = 0;
		for(int i=0; i<userList.size() && i<FRIEND_LIST_NUM_MAX; i++){
			final FBPanelsUserData userData = userList.get(i); 
			boolean enable = false;
			if(!"login".equals(userData.getFacebook_id())){
				if(type == Type.ASK_FOR_LIVES)
				{
					enable=userData.isLife_scrounge_flg();
				}
				else
				if(type == Type.ASK_YOUR_FRIENDS)
				{
					enable=userData.isUnlock_scrounge_flg();					
				}
			}
			if(enable)
			{
				// Ranking-only friends carry an icon id, turned into a string here and parsed back
				// in addFriendButton to pick a local image. SNS friends pass their picture and get
				// a Facebook badge.
				boolean isSnsFriend=!userData.isRankingFriendUser();
				String picture=isSnsFriend ?
						userData.getSnsPicture() :
						""+userData.getIcon_image_id();
				addFriendButton(
						scrollView.getDataTable(),
						view_num,
						i,
						userData.getSnsName(),
						picture,
						isSnsFriend);
				view_num++;
			}
		}
		
		addOKButton(new OnClickUIListener(){

			@Override
			public void onClick() {
				List<FBPanelsUserData> listFriends = new ArrayList<FBPanelsUserData>();
				for(int i=0; i<selectFriendButtons.size(); i++){
					if(selectFriendButtons.get(i)
							.getButton().isChecked()){
						listFriends.add(
								userList.get(
										selectFriendButtons.get(i)
										.getFriendListIndex()));
					}
				}
				font = null;
				dismiss();
				select.onSelect(listFriends);
			}
			
		});
	}

	/**
	 * Places the orange and grey send buttons at the same spot with the orange one visible; the
	 * toggle callbacks then swap which one shows.
	 */
	void addOKButton(OnClickUIListener listener)
	{
		String text=textDataManager.getText(KEY_TEXT_NOTICE_02);
		int fontSize=textDataManager.getFontSize(KEY_TEXT_NOTICE_02, 45);
		sendGreenView=addTwoPatchButton(Anchor.CENTER, 
				ButtonType.ORANGE,
				0,-387, 
				0.8f,
				226, 
				fontSize, 
				text,
				listener);		
		sendGreenView.setVisible(true);
		sendGrayView=addTwoPatchButton(Anchor.CENTER, 
				ButtonType.GREY,
				0,-387, 
				0.8f,
				226, 
				fontSize, 
				text,null);		
		sendGrayView.setVisible(false);
	}
	/**
	 * Creates one toggle button with a check icon, friend picture and name, adds it to
	 * selectFriendButtons and lays it out in the table.
	 */
	public void addFriendButton(
			final Table table,
			final int buttonIndex,
			final int friendListIndex,
			String name,
			String image,
			final boolean isSnsFriend){
		final ToggleTwoPatchCheckButtonUIActor actor=
		new ToggleTwoPatchCheckButtonUIActor(
				context,
				Anchor.CENTER_LOWERLEFT);
		actor.initialize(
				ButtonType.ORANGE,
				ResourceNames.IMG_ID_DIALOG_CHECKBOX,
				214,27,0.4f,
				ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON_CHECK,
				210,28,0.45f,
				215,0.6f,
				false,
				new OnToggleUIListener()
			{
				@Override
				public void onChange(boolean state)
				{
					// Finds its own entry through buttonIndex, which works only while buttonIndex
					// equals the number of buttons added before this one.
					selectFriendButtons.get(buttonIndex).getButton().setChecked(state);					
					if(state)
					{
						sendGreenView.setVisible(true);
						sendGrayView.setVisible(false);
					}
					else
					{
						// On uncheck, the orange button stays visible only if another button is
						// still checked; the loop stops at the first checked button.
						boolean isAnyFriendSelected=false;
						int length=selectFriendButtons.size();
						for(int i=0;i<length;i++)
						{
							isAnyFriendSelected|=selectFriendButtons.get(i).getButton().isChecked();
							if(isAnyFriendSelected)
								break;
						}
						if(isAnyFriendSelected)
						{
							sendGreenView.setVisible(true);
							sendGrayView.setVisible(false);
						}
						else
						{
							sendGreenView.setVisible(false);
							sendGrayView.setVisible(true);
						}
					}
				}
			});
		if(isSnsFriend)
		{
			ResourceNames iconname = ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON;
			actor.addImage(image, 20, 20, 38, 38, 12, Graphics.get().getSkin(iconname.getAtlas()).getRegion(iconname.getFileName()));
		}
		else{
			actor.addImage(FriendManager.get().getRankingFriendImageResource()[Integer.parseInt(image)], 20, 20, 0.38f);
		}
		
		// Names longer than 10 characters are cut to their first 10.
		String cutname = name.length() > 10 ? name.substring(0, 10) : name;
		if(font != null){
			actor.setText(cutname, 66, 32, font, 1.0f);
		}
		actor.setAllowTwiceTap(true);
		selectFriendButtons.add(new FriendButton(actor,friendListIndex));
		table.add(actor.getActor()).top().left();
		// Even indexes add a 5-wide spacer after the button, and odd indexes end the row and add a
		// 10-high spacer row. This gives two columns: buttons 0 and 1 share the first row, and 2
		// and 3 the next.
		if(buttonIndex == 0 || buttonIndex%2 == 0){
			table.add().width(5);
		}
		else{
			table.row();
			table.add().height(10).row();
		}
	}
	
	/**
	 * When offline, shows the offline error routed to listener1. Otherwise it requests friends of
	 * type NOT_INSTALLED. A failed, null or empty result shows the empty-invite error, whose
	 * button calls finish. A non-empty result opens the invite picker, which sends invites only if
	 * at least one friend was checked and then calls finish.
	 */
	public void showInviteFriendPicker(
			final OnFinishListener finish,
			final OnClickUIListener listener1,
			final OnClickUIListener close)
	{
		if(!PlatformFactory.get().isConnected())
		{
			ErrorDialog.show(ErrorType.OFFLINE,listener1);
			return;
		}
		PlatformFactory.get().getFacebook().requestFriendList(ChoiceFriendType.NOT_INSTALLED,new FacebookFriendsResult(){
			@Override
			public void onCompleted(boolean success, final List<FacebookUserData> list) {
				if(success && list!=null){
					if(list.size() == 0){
						ErrorDialog.show(ErrorType.EMPTY_INVITE_FRIEND,textDataManager.getText("etc_07_0117"),new OnClickUIListener(){
							@Override
							public void onClick() {
								finish.onFinish();
							}
						});
					}
					else{
						show(list,close,new OnSelectInviteFriendListener(){
							@Override
							public void onSelect(List<FacebookUserData> list) {
								if(list.size() > 0)
								{
									PanelsFacebookUtil.requestSendInvite(list);
								}
								finish.onFinish();
							}
						});
					}
				}
				else{
					ErrorDialog.show(ErrorType.EMPTY_INVITE_FRIEND,textDataManager.getText("etc_07_0117"),new OnClickUIListener(){
						@Override
						public void onClick() {
							finish.onFinish();
						}
					});
				}
			}});
	}
	
	/**
	 * Uses the playing friends list, and an empty list shows an error that leads to finish. After
	 * a non-empty selection, finish runs only if sending the life request succeeds; otherwise
	 * close is clicked. An empty selection goes straight to finish.
	 */
	public void showLifeScroungeFriendPicker(
			final OnFinishListener finish,
			final OnClickUIListener listener1,
			final OnClickUIListener close)
	{
		if(!PlatformFactory.get().isConnected())
		{
			ErrorDialog.show(ErrorType.OFFLINE,listener1);
			return;
		}
		final List<FBPanelsUserData> playingFriendList=FriendManager.get().getPlayingFriends();
		if(playingFriendList.size()==0)
		{
			ErrorDialog.show(ErrorType.EMPTY_SCROUNGE_FRIEND,textDataManager.getText("etc_08_0118"),new OnClickUIListener()
			{
				@Override
				public void onClick() 
				{
					finish.onFinish();
				}
			});
		}
		else
		{
			show(Type.ASK_FOR_LIVES,playingFriendList,new OnSelectFriendListener()
			{
				@Override
				public void onSelect(List<FBPanelsUserData> userDatas) 
				{
					if(userDatas.size() > 0)
					{
						FriendManager.get().sendLifeScrounge(userDatas,new MessageSendListener()
						{

							@Override
							public void onCompleted(boolean success) 
							{
								if(success)
									finish.onFinish();	
								else
									close.onClick();
							}
							
						});
					}
					else
						finish.onFinish();
				}
			},close);
		}
	}
	
	/**
	 * Unlike the life picker, this does not check whether the list is empty; with no eligible
	 * friends the picker shows no buttons. The unlock request for worldId is sent without waiting
	 * for a result, finish runs in both branches, and listener2 serves as the close listener.
	 */
	public void showUnlockScroungeFriendPicker(
			final int worldId,
			final OnFinishListener finish,
			final OnClickUIListener listener1,
			final OnClickUIListener listener2)
	{
		if(!PlatformFactory.get().isConnected())
		{
			ErrorDialog.show(ErrorType.OFFLINE,listener1);
			return;
		}
		show(Type.ASK_YOUR_FRIENDS,FriendManager.get().getPlayingFriends(),new OnSelectFriendListener()
		{
			@Override
			public void onSelect(List<FBPanelsUserData> userDatas) 
			{
				if(userDatas.size() > 0)
				{
					FriendManager.get().sendUnlockScrounge(userDatas,worldId);
					finish.onFinish();	
				}
				else
					finish.onFinish();
			}
		},listener2);
	}
}
