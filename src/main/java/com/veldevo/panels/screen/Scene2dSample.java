/*
 * Builds a settings window from texture atlas regions on a scene2d Stage and slides it, with a
 * separate layer holding a settings button, down from above the top edge into the visible area
 * over one second. show creates the stage and every actor, render advances and draws the stage
 * each frame, and resize keeps the two top-level tables fitted to the visible part of the world.
 * calculateWorldViewport writes the shared worldViewport rectangle, which show and resize then
 * read for bounds and animation targets. Three on/off switches keep their state in the music, se
 * and notifications fields through SwitchDelegate callbacks.
 */
package com.veldevo.panels.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.scene2d.SwitchDelegate;
import com.veldevo.panels.scene2d.SwitchDragListener;
import com.veldevo.panels.ui.Graphics;

public class Scene2dSample implements Screen {
	private GameContext context;
	private Stage stage;
	private Table rootTable, layer2;
	/**
	 * Read and written only through the SwitchDelegate objects built in show; each starts false,
	 * so every knob is first placed at the left.
	 */
	boolean music, se, notifications;
	/**
	 * Visible part of the stage's world in world units, used as bounds and slide target for
	 * rootTable and layer2.
	 */
	private Rectangle worldViewport = new Rectangle();

	public Scene2dSample(GameContext context) {
		this.context = context;
	}


	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// With no argument, Stage.act takes its delta from Gdx.graphics, so the one-second
		// slide-in runs on real time.
		stage.act();
		stage.draw();
	}

	@Override
	public void resize (int width, int height) {
		// Passing true re-centres the camera on the world, so the cropped margins are equal on
		// both sides, which the halved offset below relies on.
		stage.getViewport().update(width, height, true);
		calculateWorldViewport(stage.getViewport().getWorldWidth(), stage.getViewport().getWorldHeight());
		// While the slide-in moveTo is still attached to rootTable, bounds are left alone so the
		// action keeps control of position; only rootTable's actions are checked, and layer2
		// follows the same decision.
		if(rootTable.getActions().size == 0) {
			rootTable.setBounds(worldViewport.x, worldViewport.y, worldViewport.width, worldViewport.height);
			layer2.setBounds(worldViewport.x, worldViewport.y, worldViewport.width, worldViewport.height);
		}
	}

	// Computes the part of the world that is visible on screen (FillViewport crops one axis)
	private void calculateWorldViewport (float worldWidth, float worldHeight) {
		
		float scale;
		float offset;
		// World narrower than the screen means the screen is relatively taller, so width is
		// cropped: for a 900x2000 screen, scale = 1280/2000 = 0.64, 720/0.64 = 1125,
		// (1125-900)/2*0.64 = 72, giving x 72, width 576, full height.
		if (worldWidth / worldHeight > (float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight()) {

			scale = worldHeight / Gdx.graphics.getHeight();
			offset = (((worldWidth / scale) - Gdx.graphics.getWidth()) / 2.0f) * scale;
			worldViewport.set(offset, 0, worldWidth - 2 * offset, worldHeight);
			if(BsLog.isEnable()) BsLog.logi("Scene2dSample", "wvp:" + worldViewport);
		} else {
			// Otherwise height is cropped: for a 1080x1600 screen, scale = 720/1080 ≈ 0.667,
			// 1280/scale = 1920, (1920-1600)/2*scale ≈ 106.7, giving y ≈ 106.7 and height ≈
			// 1066.7.
			scale = worldWidth / Gdx.graphics.getWidth();
			offset = (((worldHeight / scale) - Gdx.graphics.getHeight()) / 2.0f) * scale;
			worldViewport.set(0, offset, worldWidth, worldHeight - 2 * offset);
			if(BsLog.isEnable()) BsLog.logi("Scene2dSample", "wvp:" + worldViewport);
		}
	}
	@Override
	public void show() {
		// FillViewport keeps the world at 720x1280 and scales it to cover the whole screen,
		// cutting off whatever overflows on one axis.
		stage = new Stage(new FillViewport(720, 1280));

		Gdx.input.setInputProcessor(stage);

		rootTable = new Table();
		// Bounds come from worldViewport instead of the stage size, so the tables sit inside the
		// uncropped area.
		rootTable.setFillParent(false);		
		rootTable.debug();
		
		layer2 = new Table();
		layer2.setFillParent(false);
		layer2.debug();

		calculateWorldViewport(stage.getViewport().getWorldWidth(), stage.getViewport().getWorldHeight());
		rootTable.setBounds(worldViewport.x, worldViewport.y, worldViewport.width, worldViewport.height);
		layer2.setBounds(worldViewport.x, worldViewport.y, worldViewport.width, worldViewport.height);

		// Added after rootTable, layer2 draws on top and receives touches first.
		stage.addActor(rootTable);
		stage.addActor(layer2);

		// Create skin from the image atlas regions
        Skin skin = new Skin();
        // Each atlas region becomes a drawable under its region name, which the getDrawable calls
        // below use.
        skin.addRegions(context.getAssetManager().get(Graphics.AtlasName.IMAGE.getFilename(), TextureAtlas.class));

        Image windowUpImage = new Image(skin.getDrawable("intitle/window1_up"));
        Image windowDownImage = new Image(skin.getDrawable("intitle/window1_down"));

        Image settingTopImage = new Image(skin.getDrawable("intitle/setting_top"));

        Button closeButton = new Button(skin.getDrawable("intitle/close_button"));
        closeButton.addListener(new ChangeListener() {
        	public void changed (ChangeEvent event, Actor actor) {
        		if(BsLog.isEnable()) BsLog.logi("Scene2dSample", "Window closed");
        	}
        });

        // Stack children overlap in add order: window body, header, close button, then the
        // settings rows on top.
        final Stack windowStack = new Stack();
        Table windowBodyTable = new Table();
        Table settingTopTable = new Table();
        Table closeButtonTable = new Table();
        Table settingsTable = new Table();
        windowBodyTable.debug();
        settingTopTable.debug();
        settingsTable.debug();

        Button settingsButton = new Button(skin.getDrawable("intitle/setting_button"));
        settingsButton.addListener(new ChangeListener() {
        	public void changed (ChangeEvent event, Actor actor) {
        		if(BsLog.isEnable()) BsLog.logi("Scene2dSample", "Settings button");
        	}
        });
        // expand plus left and bottom pins the button to the lower-left corner of layer2.
        layer2.add(settingsButton).expand().left().bottom();

        windowBodyTable.add(windowUpImage);
        
        windowBodyTable.row();
        // Ten middle slices between the top and bottom pieces set the window's height.
        for (int i = 0; i < 10; i++) {

            windowBodyTable.add(new Image(skin.getDrawable("intitle/window_middle")));
            windowBodyTable.row();
        }
        windowBodyTable.add(windowDownImage);

        // Negative top padding lifts the header 45 units above the window body; the close button
        // likewise pokes out 45 up and 36 right.
        settingTopTable.add(settingTopImage).expand().top().padTop(-45);
        closeButtonTable.add(closeButton).expand().top().right().padTop(-45).padRight(-36);
        
        // All three switches share the same background and knob drawables and differ only in which
        // field their delegate reads and writes.
        final Stack musicSwitch = makeSwitch(skin.getDrawable("intitle/setting_range_selection1"),
        									 skin.getDrawable("intitle/setting_range_selection2"),
        									 new SwitchDelegate() {
        										public void set(boolean value) { music = value; }
        										public boolean get() { return music; }
        									 });
        final Stack seSwitch = makeSwitch(skin.getDrawable("intitle/setting_range_selection1"),
				 skin.getDrawable("intitle/setting_range_selection2"),
				 new SwitchDelegate() {
					public void set(boolean value) { se = value; }
					public boolean get() { return se; }
				 });
        final Stack notificationsSwitch = makeSwitch(skin.getDrawable("intitle/setting_range_selection1"),
				 skin.getDrawable("intitle/setting_range_selection2"),
				 new SwitchDelegate() {
					public void set(boolean value) { notifications = value; }
					public boolean get() { return notifications; }
				 });
        
        // Each of the three rows is a label pushed left by expandX, then its switch, with 50 units
        // of vertical space below.
        settingsTable.padTop(60);
        settingsTable.add(new Image(skin.getDrawable("intitle/setting_text1"))).expandX().left().padLeft(30).spaceBottom(50);
        settingsTable.add(musicSwitch).padRight(30).spaceBottom(50);
        settingsTable.row();

        settingsTable.add(new Image(skin.getDrawable("intitle/setting_text2"))).expandX().left().padLeft(30).spaceBottom(50);
        settingsTable.add(seSwitch).padRight(30).spaceBottom(50);
        settingsTable.row();

        settingsTable.add(new Image(skin.getDrawable("intitle/setting_text3"))).expandX().left().padLeft(30).spaceBottom(50);
        settingsTable.add(notificationsSwitch).padRight(30).spaceBottom(50);
        settingsTable.row();

        Button newsButton = new Button(skin.getDrawable("intitle/setting_button4"));
        newsButton.addListener(new ChangeListener() {
        	public void changed (ChangeEvent event, Actor actor) {
        		if(BsLog.isEnable()) BsLog.logi("Scene2dSample", "News");
        	}
        });
        // colspan(2) lets each button row span both the label and switch columns.
        settingsTable.add(newsButton).colspan(2).spaceBottom(4);
        settingsTable.row();
        Button helpButton = new Button(skin.getDrawable("intitle/setting_button1"));
        settingsTable.add(helpButton).colspan(2).spaceBottom(4);
        helpButton.addListener(new ChangeListener() {
        	public void changed (ChangeEvent event, Actor actor) {
        		if(BsLog.isEnable()) BsLog.logi("Scene2dSample", "Help");
        	}
        });
        settingsTable.row();
        Button facebookButton = new Button(skin.getDrawable("intitle/setting_connect_button"));
        settingsTable.add(facebookButton).colspan(2).spaceBottom(4);
        facebookButton.addListener(new ChangeListener() {
        	public void changed (ChangeEvent event, Actor actor) {
        		if(BsLog.isEnable()) BsLog.logi("Scene2dSample", "Facebook");
        	}
        });

        windowStack.add(windowBodyTable);
        windowStack.add(settingTopTable);
        windowStack.add(closeButtonTable);
        windowStack.add(settingsTable);

        windowStack.setBounds(worldViewport.x, worldViewport.y, worldViewport.width, worldViewport.height);
        rootTable.add(windowStack);
        
        // Starts with its bottom edge at the world's top, fully off-screen, so the moveTo slides
        // it down into view.
        rootTable.setPosition(worldViewport.x, stage.getViewport().getWorldHeight());
        rootTable.addAction(Actions.moveTo(worldViewport.x, worldViewport.y, 1));

        layer2.setPosition(worldViewport.x, stage.getViewport().getWorldHeight());
        layer2.addAction(Actions.moveTo(worldViewport.x, worldViewport.y, 1));

	}
	
	@Override
	public void hide() {
	
	}

	@Override
	public void pause() {
	
	}

	@Override
	public void resume() {
	
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
	
	/**
	 * Builds a two-layer switch: the background image, with the knob image stacked on top of it;
	 * the drag listener gets both the delegate and the knob.
	 */
	private Stack makeSwitch(Drawable bgDrawable, Drawable knobDrawable, SwitchDelegate delegate) {
		
		Stack sw = new Stack();
		sw.add(new Image(bgDrawable));
		// Scaling.none keeps the knob at its natural size, and the alignment places it at the
		// right when the delegate reports true and at the left otherwise.
		Image knob = new Image(knobDrawable, Scaling.none, (delegate.get() == true) ? Align.right : Align.left);
		knob.addListener(new SwitchDragListener(delegate, knob));
		sw.add(knob);
		return sw;
	}
}
