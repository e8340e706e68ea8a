/*
 * Drives a three-state screen each frame: it fetches the map list, lets the user pick an album,
 * then downloads that album's maps one at a time before switching to a GameScreen. downloadList
 * sends a single GET, parses the JSON into MapInfo objects, sorts them and groups them by
 * getMapsuite into maps. The response handler then moves state on. chooseAlbum draws up to ten
 * album rows with scroll buttons, and a touch on a row sets choosedAlbum. downloadMaps uses
 * downloadingMap and downloadedMaps so that only one map request is in flight. render also asks
 * UserManager to sync lives when the recovery timer reaches zero.
 */
package com.veldevo.panels.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseAlbumScreen implements Screen {
	/**
	 * DOWNLOAD_LIST moves to CHOOSE_ALBUM, or straight to DOWNLOAD_MAPS when choosedAlbum is
	 * already non-empty; CHOOSE_ALBUM moves to DOWNLOAD_MAPS when a row is touched.
	 */
	enum State{
		DOWNLOAD_LIST,
		CHOOSE_ALBUM,
		DOWNLOAD_MAPS
	}
	
	private State state = State.DOWNLOAD_LIST;
	GameContext context;
	/**
	 * Maps album name to its maps in sorted order; filled once by the list response.
	 */
	HashMap<String, List<MapInfo>> maps = new HashMap<String, List<MapInfo>>();
	/**
	 * downloadingMap is the index requested and downloadedMaps counts the stored responses; a
	 * request is pending while downloadingMap equals downloadedMaps, and the starting values -1
	 * and 0 make the first frame request index 0.
	 */
	int				downloadingMap = -1;
	int				downloadedMaps = 0;
	int				scroll = 0;
	float			time = 0f;
	String choosedAlbum;
	
	/**
	 * Set while a life sync request is outstanding, so that only one is sent at a time.
	 */
	private boolean isLifeRecover = false;
	/**
	 * Holds the last remaining recovery time in seconds, so the log line is written only when that
	 * second changes.
	 */
	private int debugRestTime = 0;
	
	public ChooseAlbumScreen(GameContext context){
		this.context = context;
	}
	
	@Override
	public void render(float delta){
		context.beginRendering(Color.BLUE);
		
		switch(state){
		case DOWNLOAD_LIST:
			downloadList(delta);
			break;
		case CHOOSE_ALBUM:
			chooseAlbum(delta);
			break;
		case DOWNLOAD_MAPS:
			downloadMaps(delta);
			break;
		default:
			break;
		}
		
		context.endRendering();
		
		
		// ライフの同期
		if( !UserManager.get().isLifeFull() ){
			if( debugRestTime != ( UserManager.get().getRestRecoverTime() / 1000 ) ){
				if(BsLog.isEnable()) BsLog.logi("ChooseAlbumScreen", "UserLife num="+UserManager.get().getCurrentLifeNum()+", restTime(s)="+UserManager.get().getRestRecoverTime()/1000);
			}
			debugRestTime = ( UserManager.get().getRestRecoverTime() / 1000 );
			// Every listener callback clears the flag, so a later zero can trigger another sync.
			if( UserManager.get().getRestRecoverTime() == 0 && !isLifeRecover ){
				isLifeRecover = true;
				
				UserManager.get().requestSynchronizeLife(new UserRequestListener() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						isLifeRecover = false;
					}
					
					@Override
					public void onNeedAppVersionUp(String title, String message, String appUrl) {
						ForceUpdateDialogUI.get().show(title, message, appUrl);
						isLifeRecover = false;
					}
					
					@Override
					public void onMaintenance(String message) {
						isLifeRecover = false;
						
						
					}
					
					/**
					 * リクエストに失敗したとき
					 */
					@Override
					public void onFailed(Throwable cause) {
						ErrorDialog.show(ErrorType.UPDATE_LIFE, cause);
						isLifeRecover = false;
					}
				});
			}
		}
		
	}

	private void downloadMaps(float delta) {
		List<MapInfo> mapInfos = maps.get(choosedAlbum);
		// Example with three maps: the first frame requests index 0 and sets downloadingMap to 0.
		// No further request goes out until the response raises downloadedMaps to 1; when it
		// reaches 3, the GameScreen starts.
		if(downloadedMaps < mapInfos.size() && downloadingMap < downloadedMaps){
			downloadingMap = downloadedMaps;
			downloadMap(mapInfos.get(downloadedMaps).getId());
		}
		if(downloadedMaps == mapInfos.size()){
			// One constructor argument is a random value from 1 to 13.
			context.setScreen(new GameScreen(context, mapInfos, null, null, null, context.getDice().nextInt(13) + 1, 0, false));
			// setScreen has run hide(), which disposed the font.
			return;
		}
		SmartDrawer.drawString(font, context.getBatch(), "Downloading map " + downloadingMap + "/" + maps.get(choosedAlbum).size(), Anchor.CENTER, 120, 100);
		time += delta;
	}

	Net.HttpRequest httpRequest;
	private BitmapFont font;
	private void downloadMap(int id) {
		// This local shadows the field, so map downloads do not affect the once-only guard in
		// downloadList.
		final Net.HttpRequest httpRequest = NetUtil.createHttpRequest("GET", URLManager.URL_DL_MAP + id, null);
		
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener(){
					@Override
					public void handleHttpResponse(Net.HttpResponse response) {
						String result = null;
						try {
							result = new String(response.getResult(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						// The slot is chosen by downloadingMap when the response arrives, which
						// holds only because a single request is in flight.
						maps.get(choosedAlbum).get(downloadingMap).setMapJson(result);
						++downloadedMaps;
					}
		
					// Neither cancel nor failure increments downloadedMaps, so the screen stays in
					// DOWNLOAD_MAPS.
					@Override
					public void cancelled() {
						
					}
		
					@Override
					public void failed(Throwable cause) {
						ErrorDialog.show(ErrorType.DOWNLOAD_MASTER_MAPS, cause);
					}
					
				});
			};
		});
	}

	private void chooseAlbum(float delta) {
		{
			int counter = 0;
			// Albums follow HashMap iteration order. The loop ends after row scroll+9, and rows
			// before scroll get y above 370; for example, with scroll 2, row 0 lands at 420.
			for(String key : maps.keySet()){
				if(scroll + 10 <= counter)
					break;
				int y = 370 - 25 * (counter - scroll);
				SmartDrawer.drawRect(context, 5, y, 230, 22, 120, 180, 160, 255);
				SmartDrawer.drawString(font, context.getBatch(), key, Anchor.LOWERLEFT, 10, 390 - 25 * (counter - scroll));
	
				if(Gdx.input.justTouched()){
					int x = context.getTouchState().getTouchX();
					int y2 = context.getTouchState().getTouchY();
					
					if(Rectangle.tmp.set(5, y, 230, 22).contains(x, y2)){
						choosedAlbum = key;
						state = State.DOWNLOAD_MAPS;
						return;
					}
				}
				++counter;
			}
		}
		
		SmartDrawer.drawRect(context, 5, 30, 60, 25, 120, 180, 160, 255);
		SmartDrawer.drawRect(context, 90, 30, 60, 25, 120, 180, 160, 255);
		SmartDrawer.drawRect(context, 175, 30, 60, 25, 120, 180, 160, 255);
		
		SmartDrawer.drawString(font, context.getBatch(), "Down", Anchor.LOWERLEFT, 10, 50);
		SmartDrawer.drawString(font, context.getBatch(), "TypeID", Anchor.LOWERLEFT, 95, 50);
		SmartDrawer.drawString(font, context.getBatch(), "Up", Anchor.LOWERLEFT, 190, 50);
		
		SmartDrawer.drawRect(context, 5, 60, 80, 25, 120, 180, 160, 255);
		SmartDrawer.drawRect(context, 175, 60, 70, 25, 120, 180, 160, 255);
		
		SmartDrawer.drawString(font, context.getBatch(), "Down x10", Anchor.LOWERLEFT, 10, 80);
		SmartDrawer.drawString(font, context.getBatch(), "Up x10", Anchor.LOWERLEFT, 180, 80);
		
		if(Gdx.input.justTouched()){
			int x = context.getTouchState().getTouchX();
			int y2 = context.getTouchState().getTouchY();
			

			if(Rectangle.tmp.set(5, 30, 60, 25).contains(x, y2)){
				// With 15 albums, scroll stops at 5, so the last step still shows ten rows.
				if(scroll < maps.keySet().size() - 10){
					++scroll;
				}
			}

			if(Rectangle.tmp.set(5, 60, 80, 25).contains(x, y2)){
				// The x10 step needs 20 rows beyond scroll; for example, with 25 albums it goes
				// from 0 to 10 and then stops.
				if(scroll < maps.keySet().size() - 10 - 10){
					scroll += 10;
				}
			}

			if(Rectangle.tmp.set(175, 30, 60, 25).contains(x, y2)){
				if(scroll > 0){
					--scroll;
				}
			}
			
			if(Rectangle.tmp.set(175, 60, 70, 25).contains(x, y2)){
				if(scroll - 10 >= 0){
					scroll -= 10;
				}
			}
			
			if(Rectangle.tmp.set(90, 30, 60, 25).contains(x, y2)){
				context.setScreen(new TypeUserIDScreen(context));
			}
		}
		
		
	}


	private void downloadList(float delta) {
		// The field is never reset, so the list is requested once per screen instance.
		if(httpRequest == null){
			httpRequest = NetUtil.createHttpRequest("GET", URLManager.URL_DL_LIST, null);
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener(){
						@Override
						public void handleHttpResponse(Net.HttpResponse response) {
							String result = null;
							
							try {
								result = new String(response.getResult(), "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							Gson gson = new Gson();
							List<MapInfo> aList = gson.fromJson(result, (new TypeToken<List<MapInfo>>(){}).getType());
							
							// Sorting before grouping keeps each album's list in MapInfo order.
							Collections.sort(aList);
							
							
							for(MapInfo info : aList){
								List<MapInfo> albumList = maps.get(info.getMapsuite());
								if(albumList == null){
									albumList = new ArrayList<MapInfo>();
									maps.put(info.getMapsuite(), albumList);
								}
								albumList.add(info);
							}
							if(choosedAlbum != null && choosedAlbum.length() > 0){
								state = State.DOWNLOAD_MAPS;
							}else{
								state = State.CHOOSE_ALBUM;
							}
						}

						@Override
						public void cancelled() {
							
						}

						@Override
						public void failed(Throwable cause) {
							ErrorDialog.show(ErrorType.DOWNLOAD_MAPS, cause);
						}
						
					});
				};
			});
		}


		SmartDrawer.drawString(font, context.getBatch(), "Downloading map list...", Anchor.CENTER, 120, 100);
		time += delta;
	}

	@Override
	public void resize(int width, int height){
		context.resize(width, height);
	}
	
	@Override
	public void show(){
		font = new BitmapFont();
		// All hard-coded coordinates in this screen assume this 240x400 virtual size.
		context.setViewport(new FitViewport(240, 400));
	}
	
	@Override
	public void dispose(){
		if(font != null){
			font.dispose();
			font = null;
		}
		
	}
	
	@Override
	public void hide(){
		// Nulling the font after disposal lets hide and dispose both run without disposing it
		// twice.
		if(font != null){
			font.dispose();
			font = null;
		}
		
	}
	
	@Override
	public void pause(){
		
	}
	
	@Override
	public void resume(){
		
	}
}
