/*
 * Test screen that stacks four layers on a scene2d Stage: a background table, a stack holding the
 * title image, a table holding the settings window, and a top table with a settings button.
 * calculateWorldViewport treats the whole 720x1280 world as visible, so worldViewport always
 * starts at 0,0 and covers the full world. show builds every actor from a Skin over the context's
 * image atlas, then slides rootTable and layer2 down from the top edge over one second. resize
 * forwards the new size to the GameContext and re-fits rootTable and layer2 once no action is
 * running on rootTable.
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
import com.veldevo.panels.GameContext;
import com.veldevo.panels.scene2d.SwitchDelegate;
import com.veldevo.panels.scene2d.SwitchDragListener;

public class Scene2dTestScreen implements Screen {
	private GameContext context;
	private Stage stage;
	private Table background, rootTable, layer2;
	private Stack layer1;
	private int offsetX;
	/**
	 * Read and written only through the SwitchDelegate objects built in show; each starts false,
	 * so every knob starts at the left.
	 */
	boolean music, se, notifications;

	private Rectangle worldViewport = new Rectangle();
	/**
	 * Replaced with whatever context.getWorldViewport returns, in both show and resize.
	 */
	private Rectangle displayViewport = new Rectangle();


	public Scene2dTestScreen(GameContext context) {
		this.context = context;
	}
	
	private void calculateWorldViewport (float worldWidth, float worldHeight) {
		
		// No cropping is accounted for: a 720x1280 world always yields the rectangle 0,0,720,1280.
		worldViewport.set(0, 0, worldWidth, worldHeight);
	}

	private Stack makeSwitch(Drawable bgDrawable, Drawable knobDrawable, SwitchDelegate delegate) {
		
		Stack sw = new Stack();
		sw.add(new Image(bgDrawable));
		// Knob keeps its natural size and sits at the right when the delegate reports true and at
		// the left otherwise.
		Image knob = new Image(knobDrawable, Scaling.none, (delegate.get() == true) ? Align.right : Align.left);
		knob.addListener(new SwitchDragListener(delegate, knob));
		sw.add(knob);
		return sw;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Passing render's delta drives the one-second slide-in actions.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize (int width, int height) {
		// Runs before getWorldViewport is read below, so displayViewport is taken after the
		// context has seen the new size.
		context.resize(width, height);
		stage.getViewport().update(width, height, true);
		calculateWorldViewport(stage.getViewport().getWorldWidth(), stage.getViewport().getWorldHeight());
		displayViewport = context.getWorldViewport();
		// Bounds are skipped while the slide-in moveTo is still attached to rootTable, so the
		// action keeps control of position; layer2 follows rootTable's state.
		if(rootTable.getActions().size == 0) {
			rootTable.setBounds(worldViewport.x, worldViewport.y, worldViewport.width, worldViewport.height);
			layer2.setBounds(worldViewport.x, worldViewport.y, worldViewport.width, worldViewport.height);
		}
	}

	@Override
	public void show() {
		// show can run again on the same screen, so any earlier stage is disposed before it is
		// replaced.
		if (stage != null) stage.dispose();
		stage = new Stage(new FillViewport(720, 1280));
		Gdx.input.setInputProcessor(stage);

		background = new Table();
		// fillParent makes the stage size background, layer1 and layer2 to itself; rootTable
		// instead takes its bounds from worldViewport.
		background.setFillParent(true);
		background.debug();

		layer1 = new Stack();
		layer1.setFillParent(true);
		layer1.debug();
		
		rootTable = new Table();
		rootTable.setFillParent(false);		
		rootTable.debug();

		layer2 = new Table();
		layer2.setFillParent(true);
		layer2.debug();

		// The context is given the 720x1280 world size before displayViewport is read.
		context.resize(720, 1280);
		displayViewport = context.getWorldViewport();
		
		calculateWorldViewport(stage.getViewport().getWorldWidth(), stage.getViewport().getWorldHeight());
		rootTable.setBounds(worldViewport.x, worldViewport.y, worldViewport.width, worldViewport.height);
		
		// Add order is draw order: background at the back, layer2 in front and first to receive
		// touches.
		stage.addActor(background);
		stage.addActor(layer1);
		stage.addActor(rootTable);
		stage.addActor(layer2);

		// Create skin from the image atlas regions
        Skin skin = new Skin();
        // Regions from the atlas file loaded through the context's AssetManager become drawables
        // named by region.
        skin.addRegions(context.getAssetManager().get("image/images.atlas", TextureAtlas.class));

        Image titleImage = new Image(skin.getDrawable("intitle/title"));
        layer1.add(titleImage);

        Image windowUpImage = new Image(skin.getDrawable("intitle/window1_up"));
        Image windowDownImage = new Image(skin.getDrawable("intitle/window1_down"));

        Image settingTopImage = new Image(skin.getDrawable("intitle/setting_top"));

        Button closeButton = new Button(skin.getDrawable("intitle/close_button"));
        closeButton.addListener(new ChangeListener() {
        	public void changed (ChangeEvent event, Actor actor) {
        		System.out.println("Window closed");
        	}
        });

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
        		System.out.println("Settings button");
        	}
        });
        layer2.add(settingsButton);
        // Actor positions are relative to the parent, so this offset is inside layer2 and moves
        // with its slide-in.
        settingsButton.setPosition(100, 100);

        windowBodyTable.add(windowUpImage);
        windowBodyTable.row();
        // Ten middle slices between the top and bottom pieces set the window's height.
        for (int i = 0; i < 10; i++) {

            windowBodyTable.add(new Image(skin.getDrawable("intitle/window_middle")));
            windowBodyTable.row();
        }
        windowBodyTable.add(windowDownImage);

        // Negative top padding raises the header 45 units above the body; the close button sticks
        // out 45 up and 36 right.
        settingTopTable.add(settingTopImage).expand().top().padTop(-45);
        closeButtonTable.add(closeButton).expand().top().right().padTop(-45).padRight(-36);
        
        // The three switches use the same drawables and differ only in the field their delegate
        // reads and writes.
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
        
        // Each of the three rows pairs a label pushed left by expandX with its switch, with 50
        // units of space below.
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
        		System.out.println("News");
        	}
        });
        // colspan(2) stretches each button row across both the label and switch columns.
        settingsTable.add(newsButton).colspan(2).spaceBottom(4);
        settingsTable.row();
        Button helpButton = new Button(skin.getDrawable("intitle/setting_button1"));
        settingsTable.add(helpButton).colspan(2).spaceBottom(4);
        helpButton.addListener(new ChangeListener() {
        	public void changed (ChangeEvent event, Actor actor) {
        		System.out.println("Help");
        	}
        });
        settingsTable.row();
        Button facebookButton = new Button(skin.getDrawable("intitle/setting_connect_button"));
        settingsTable.add(facebookButton).colspan(2).spaceBottom(4);
        facebookButton.addListener(new ChangeListener() {
        	public void changed (ChangeEvent event, Actor actor) {
        		System.out.println("Facebook");
        	}
        });

        windowStack.add(windowBodyTable);
        windowStack.add(settingTopTable);
        windowStack.add(closeButtonTable);
        windowStack.add(settingsTable);

        windowStack.setBounds(worldViewport.x, worldViewport.y, worldViewport.width, worldViewport.height);
        rootTable.add(windowStack);
        
        // Starting at the world's top edge puts the window fully off-screen; moveTo brings it down
        // to 0,0 in one second.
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
		// The stage is created in show, so dispose expects show to have run first.
		stage.dispose();
	}
	
}
