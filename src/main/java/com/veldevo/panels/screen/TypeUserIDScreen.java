/*
 * Presents a form for entering a numeric user id or setting up a simulated device, then moves on
 * to another screen. On show it reads saved simulation settings from a JSON file in external
 * storage, builds a skin with a generated font, and fills a table of widgets from those settings.
 * The OK button stores the typed id and opens ChooseAlbumScreen. The Title button copies the form
 * into DeviceInfo, writes the settings back, resizes the window and opens TitleScreen. UI
 * resources are released on hide or dispose.
 */
package com.veldevo.panels.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.builder.ApplicationBuildManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.device.DeviceInfo;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.PanelsFileUtil;
import com.veldevo.panels.virtual.NativeDialogBuilder;
import com.google.gson.Gson;

public class TypeUserIDScreen implements Screen
{
    public static final String TAG = "TypeUserIDScreen";
    private GameContext context;

    /**
     * Settings kept as JSON between runs. osIdx and sizeIdx are positions in mOsNames and
     * mScreenSizes as filled in show, so they must stay below those list sizes, and their meaning
     * shifts if either list is reordered.
     */
    class SimulateData
    {
        public int osIdx;
        public String osVer;
        public String deviceName;
        public String uuid;
        public int sizeIdx;

        /**
         * Defaults used when no saved file exists.
         */
        public SimulateData()
        {
            osIdx = 0;
            osVer = "8.0";
            deviceName = "PC";
            uuid = "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee";
            sizeIdx = 0;
        }

        public SimulateData(int _osIdx, String _osVer, String _deviceName, String _uuid, int _sizeIdx)
        {
            osIdx = _osIdx;
            osVer = _osVer;
            deviceName = _deviceName;
            uuid = _uuid;
            sizeIdx = _sizeIdx;
        }
    }

    /**
     * Window size choice; toString gives the text the select box shows, e.g. 640x1136.
     */
    class ScreenSize
    {
        public ScreenSize(int _width, int _height)
        {
            width = _width;
            height = _height;
        }
        public int width;
        public int height;

        public String toString()
        {
            return width + "x" + height;
        }
    }

    /**
     * Null until show calls loadSimulateFile; the Title listener writes the form into it before
     * saving.
     */
    private SimulateData mSimulateData = null;
    private Array<String> mOsNames = new Array<String>();
    private Array<ScreenSize> mScreenSizes = new Array<ScreenSize>();
    /**
     * Skin, atlas and table are kept so releaseUi can dispose or detach them; each is null when
     * nothing is held.
     */
    private Skin mSkin = null;
    private TextureAtlas mAtlas = null;
    private Table mTable = null;

    public TypeUserIDScreen(GameContext context)
    {
        this.context = context;
        // The stage is created here through Graphics; show later adds the table to Graphics' stage
        // and makes it the input processor.
        Graphics.get().createStage(context.getBatch());
    }

    @Override
    public void show()
    {
        // Must run first, since the widget defaults below read mSimulateData.
        loadSimulateFile();
        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(PanelsFileUtil.getInternalHandle("font/PanelsFont.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParam.size = 40;
        BitmapFont font = fontGenerator.generateFont(fontParam);
        // The generator is freed once the 40-pixel font is produced; the font itself lives on in
        // the skin.
        fontGenerator.dispose();
        Skin skin = new Skin();
        mSkin = skin;
        mAtlas = new TextureAtlas(Gdx.files.internal("ui/uiskin.atlas"));
        skin.addRegions(mAtlas);
        // Registered before load so that styles in uiskin.json that refer to default-font can find
        // it; the skin then owns the font and frees it in its own dispose.
        skin.add("default-font", font);
        skin.load(Gdx.files.internal("ui/uiskin.json"));

        final Label userLabel = new Label("User:", skin);
        final TextField userid = new TextField("12", skin);
        final TextButton okButton = new TextButton("OK", skin);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A non-numeric id such as "abc" throws here, and the handler returns, leaving the
                // screen as is with no id stored.
                try {
                    UserManager.get().getUserInfo().setId(Integer.parseInt(userid.getText()));
                } catch (NumberFormatException e) {
                    return;
                }
                // The device id is a fixed 5 on this path rather than read from the form.
                UserManager.get().getUserInfo().setDevice_id(5L);
                context.getGame().setScreen(new ChooseAlbumScreen(context));
            }
        });
        final Label spacerLabel = new Label(" ", skin);
        final Label osLabel = new Label("OS:", skin);
        final SelectBox selectBoxOs = new SelectBox<String>(skin);
        mOsNames.clear();
        mOsNames.add("PC");
        mOsNames.add("Android2");
        mOsNames.add("iOS");
        selectBoxOs.setItems(mOsNames);
        // Index into the three names above; a saved 2 selects iOS.
        selectBoxOs.setSelectedIndex(mSimulateData.osIdx);

        final Label osVerLabel = new Label("OS Ver:", skin);
        final TextField osVer = new TextField(mSimulateData.osVer, skin);

        final Label deviceNameLabel = new Label("DeviceName:", skin);
        final TextField deviceName = new TextField(mSimulateData.deviceName, skin);

        final Label uuidLabel = new Label("UUID:", skin);
        final TextField uuid = new TextField(mSimulateData.uuid, skin);

        final Label sizeLabel = new Label("size", skin);
        final SelectBox selectBoxSize = new SelectBox<ScreenSize>(skin);
        mScreenSizes.clear();
        mScreenSizes.add(new ScreenSize(480, 800));
        mScreenSizes.add(new ScreenSize(540, 960));
        mScreenSizes.add(new ScreenSize(640, 1136));
        mScreenSizes.add(new ScreenSize(750, 1334));
        mScreenSizes.add(new ScreenSize(768, 1024));
        mScreenSizes.add(new ScreenSize(800, 1280));
        mScreenSizes.add(new ScreenSize(1080, 1920));
        mScreenSizes.add(new ScreenSize(2048, 2732));
        mScreenSizes.add(new ScreenSize(720, 960));
        mScreenSizes.add(new ScreenSize(480, 950));
        selectBoxSize.setItems(mScreenSizes);
        selectBoxSize.setSelectedIndex(mSimulateData.sizeIdx);

        final TextButton titleButton = new TextButton("Title", skin);
        // InputListener fires on touch down, so this transition happens on press, unlike the OK
        // button's ChangeListener.
        titleButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                DeviceInfo devInfo = PlatformFactory.get().getDeviceInfo();
                // The OS name is looked up by index in mOsNames, so the list order must match the
                // one used when osIdx was stored.
                devInfo.setOsName(mOsNames.get(selectBoxOs.getSelectedIndex()));
                devInfo.setOsVersion(osVer.getText());
                devInfo.setDeviceName(deviceName.getText());
                devInfo.setUuid(uuid.getText());
                mSimulateData.osIdx = selectBoxOs.getSelectedIndex();
                mSimulateData.osVer = osVer.getText();
                mSimulateData.deviceName = deviceName.getText();
                mSimulateData.uuid = uuid.getText();
                mSimulateData.sizeIdx = selectBoxSize.getSelectedIndex();

                // Saved before switching so the next show starts from these values.
                saveSimulateFile();
                ScreenSize size = mScreenSizes.get(selectBoxSize.getSelectedIndex());
                // Resizes the window to the chosen entry; index 2, for example, gives 640 by 1136.
                Gdx.graphics.setWindowedMode(size.width, size.height);
                context.getGameSettings().setDebugDeviceSimulation(true);
                context.getGame().setScreen(new TitleScreen(context));
                return true;
            }
        });
        // setup table
        Table table = new Table();
        mTable = table;
        table.setFillParent(true);
        table.add(userLabel); table.add(userid).width(320); table.row();
        table.add(okButton).width(300); table.row();
        table.add(spacerLabel); table.row();
        table.add(spacerLabel); table.row();
        table.add(osLabel); table.add(selectBoxOs).width(320); table.row();
        table.add(osVerLabel); table.add(osVer).width(320); table.row();
        table.add(deviceNameLabel); table.add(deviceName).width(320); table.row();
        table.add(uuidLabel); table.add(uuid).width(320); table.row();
        table.add(sizeLabel); table.add(selectBoxSize).width(320); table.row();
        table.add(titleButton).width(300);
        Graphics.get().getStage().addActor(table);
        Gdx.input.setInputProcessor(Graphics.get().getStage());

        // Only release builds ask for confirmation. Choosing NO exits the app and kills the task,
        // while any other result leaves the form in place.
        if (ApplicationBuildManager.currentBuildType() == ApplicationBuildManager.BuildType.RELEASE) {
            context.getDialogBuilder()
                    .showQuestionDialog("Question",
                            "Connect To Production Server, OK?",
                            "OK", "NO", new NativeDialogBuilder.OnNativeDialogClosed() {
                                @Override
                                public void onDialogClosed(NativeDialogBuilder.DialogResult result) {
                                    switch (result) {
                                        case NO:
                                            Gdx.app.exit();
                                            PlatformFactory.get().taskKill();
                                            break;
                                    }
                                }
                            });
        }
    }

    @Override
    public void render(float delta)
    {
        // Clears to dark gray each frame before acting and drawing the context's stage.
        Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        context.getStage().act();
        context.getStage().draw();
    }

    @Override
    public void resize(int width, int height)
    {}

    @Override
    public void pause()
    {}

    @Override
    public void resume()
    {}

    @Override
    public void hide()
    {
        // Show rebuilds the skin, atlas and table each time, so releasing them here leaves nothing
        // stale for a later show.
        releaseUi();
    }

    @Override
    public void dispose()
    {
        releaseUi();
    }

    /**
     * Detaches the table and disposes the skin and the atlas, which is disposed separately from
     * the skin. Nulling each field makes a second call, as when hide is followed by dispose, do
     * nothing.
     */
    private void releaseUi()
    {
        if (mTable != null) {
            mTable.remove();
            mTable = null;
        }
        if (mSkin != null) {
            mSkin.dispose();
            mSkin = null;
        }
        if (mAtlas != null) {
            mAtlas.dispose();
            mAtlas = null;
        }
    }

    /**
     * Creates the panels_desktop folder in external storage if it is absent. It then reads
     * user.dat as JSON into mSimulateData, or falls back to defaults when the file does not exist.
     */
    private void loadSimulateFile()
    {
        final FileHandle handle = Gdx.files.external("panels_desktop");
        if (!handle.exists()) {
            handle.mkdirs();
        }
        Gson gson = new Gson();
        FileHandle userDat = Gdx.files.external("panels_desktop/user.dat");
        if (userDat.exists()) {
            String content = userDat.readString();
            mSimulateData = gson.fromJson(content, SimulateData.class);
        } else {
            mSimulateData = new SimulateData();
        }
    }

    /**
     * Serializes the fields of mSimulateData; the defaults, for example, become osIdx 0, osVer
     * 8.0, deviceName PC and sizeIdx 0. The file is overwritten, since the append flag is false.
     */
    private void saveSimulateFile()
    {
        Gson gson = new Gson();
        // write info to file
        String content = gson.toJson(mSimulateData);
        Gdx.files.external("panels_desktop/user.dat")
                .writeString(content, false);
    }
}
