/*
 * Plays one looping background track, sound effects and jingles through libGDX. regiserBGMAll
 * fills a path-keyed map of track files. playBGM opens a file from that map and starts a
 * one-second fade-in, which only advances while update() is called each frame. loadSE and
 * loadJingle queue files in the AssetManager; once loaded, finalizeSE copies the effects into an
 * id-keyed map that playSE and stopSE read. setAssetManager must come before loading, finalizeSE
 * or playJingle, and initialize before update.
 */
package com.veldevo.panels.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.util.ExtensionFileFilter;
import com.veldevo.panels.util.PanelsFileUtil;

public class SoundManagerAndroid {

    /**
     * Created eagerly; the private constructor means get() always returns this one instance.
     */
    static private final SoundManagerAndroid self = new SoundManagerAndroid();

    /**
     * Length of the BGM fade-in that update applies, in milliseconds.
     */
    private static final int FADE_MILLIS = 1000;

    /**
     * SE・ジングルを読み込むアセットマネージャ
     */
    private AssetManager assetManager = null;
    /**
     * 現在流れているBGMを格納する
     */
    private Music currentBGM = null;
    /**
     * 現在のBGMの種類
     */
    private SmartBGM.SoundType currentBGMType = SmartBGM.SoundType.NONE;
    /**
     * BGMを流すかどうかを格納するフラグ
     */
    private boolean enablePlayBgm = true;

    /**
     * SEデータを格納するマップ
     */
    private IntMap<Sound> sounds = new IntMap<Sound>();

    /**
     * ジングルを格納する変数
     */
    private Music currentJingle = null;

    /**
     * Keys are the listed FileHandle.path() strings, so a SoundType's getResPath() must match one
     * exactly for playBGM to find it.
     */
    private ObjectMap<String, FileHandle> fileHandles = new ObjectMap<>();

    /**
     * Fade state read by update, which acts only on FADE_IN and returns to NONE when the fade
     * ends.
     */
    private enum JingleState {
        JINGLE_STATE_NONE(0),
        JINGLE_STATE_FADE_IN(1),
        JINGLE_STATE_FADE_OUT(2),
        ;

        final int id;

        JingleState(int id) {
            this.id = id;
        }
    }

    /**
     * Null until initialize() runs; the switch in update needs a non-null value.
     */
    private JingleState currentJingleState;
    /**
     * Wall-clock time in milliseconds when the current fade-in began.
     */
    private long currentStart;

    /**
     * Target BGM volume, clamped to 0..1 by setBGMVolume; it stays 0 until that is called, so a
     * fade would end silent.
     */
    private float bgmVolume;

    private boolean isFade = true;

    public static SoundManagerAndroid get() {
        return self;
    }

    private SoundManagerAndroid() {

    }


    /**
     * サウンド管理の初期化
     */
    public void initialize() {
        enablePlayBgm = true;
        currentJingleState = JingleState.JINGLE_STATE_NONE;
    }


    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }


    /**
     * BGMのフェードイン処理
     */
    public void update() {

        long easing;

        switch (currentJingleState) {
        case JINGLE_STATE_FADE_IN:
            // Elapsed fade time; with bgmVolume 0.8 and 250 ms elapsed the volume becomes 0.8 *
            // 250 / 1000 = 0.2.
            easing = System.currentTimeMillis() - currentStart;

            if (easing < FADE_MILLIS) {
                if (currentBGM != null && currentBGM.isPlaying())
                    currentBGM.setVolume(bgmVolume * easing / FADE_MILLIS);
            } else {
                // The fade only ends once a track exists, and the volume is set to the exact
                // target so rounding leaves no gap.
                if (currentBGM != null) {
                    currentBGM.setVolume(bgmVolume);
                    currentJingleState = JingleState.JINGLE_STATE_NONE;
                }
            }
            break;

        }
    }


    public void regiserBGMAll(String rootpath) {
        if (fileHandles == null)
            return;

        // Re-registering replaces earlier entries rather than merging with them.
        fileHandles.clear();
        FileHandle handle = Gdx.files.internal(rootpath);
        // Only the direct children of rootpath with an .ogg extension are registered.
        FileHandle[] handles = handle.list(new ExtensionFileFilter(".ogg"));

        for (FileHandle h : handles) {
            fileHandles.put(h.path(), h);
        }
    }

    public void playBGM(SmartBGM.SoundType soundId) {

        // The requested type is kept even if it cannot play, so a jingle's completion later
        // restarts the latest request.
        SmartBGM.SoundType previousBGMType = currentBGMType;
        currentBGMType = soundId;

        // A request for the track already loaded does nothing if BGM is disabled or the track is
        // playing; otherwise it is restarted.
        if (currentBGM != null && soundId == previousBGMType) {
            if (!enablePlayBgm || currentBGM.isPlaying()) {
                return;
            }
        }

        if (currentBGM != null) {
            currentBGM.stop();
        }

        String path = soundId.getResPath();

        // Only a registered path replaces the track; the old Music is disposed first to free its
        // native resources.
        if (fileHandles.containsKey(path)) {

            if (currentBGM != null) {
                currentBGM.dispose();
            }
            currentBGM = Gdx.audio.newMusic(fileHandles.get(path));
        }

        if (currentBGM != null) {
            currentBGM.setLooping(true);
            // BGMを流す設定Trueの場合のみ流す
            if (enablePlayBgm) {
                currentBGM.play();
                // play() is called before volume 0 is set; update then raises the volume toward
                // bgmVolume.
                if (isFade) {
                    currentStart = System.currentTimeMillis();
                    currentJingleState = JingleState.JINGLE_STATE_FADE_IN;
                    this.currentBGM.setVolume(0);
                } else {
                    currentBGM.setVolume(bgmVolume);
                }
            }
        } else if (BsLog.isEnable()) {
            BsLog.loge("SoundManagerAndroid", "currentBGM is null  soundType = " + soundId);
        }
    }


    /**
     * BGMを止める
     */
    public void stopBGM() {

        if (currentBGM != null) {
            if (currentBGM.isPlaying()) {
                currentBGM.stop();
            }
        }
    }


    /**
     * BGMのボリューム調整
     *
     * @param volume
     */
    public void setBGMVolume(float volume) {

        // Out-of-range input is clamped, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0.
        bgmVolume = Math.max(0.0f, Math.min(1.0f, volume));

        if (currentBGM != null) {
            // A stopped track keeps its old volume until the next playBGM sets it.
            if (currentBGM.isPlaying()) {
                currentBGM.setVolume(bgmVolume);
            }
        }
    }


    /**
     * 指定したSEを読み込む
     *
     * @param seType
     * @param filePath
     */
    public void loadSE(final SmartSE.ListSE seType, String filePath) {

        // The file is only queued; the Sound is usable after the AssetManager finishes loading and
        // finalizeSE registers it.
        if (PanelsFileUtil.getInternalHandle(filePath).exists()) {
            assetManager.load(filePath, Sound.class);
        }
    }


    /**
     * 指定したSEを解放する
     *
     * @param seType
     */
    public void unloadSE(final SmartSE.ListSE seType) {

        if (assetManager != null) {
            assetManager.unload(seType.getResPath());
        }
    }


    /**
     * 登録済みの指定したSEを再生する
     *
     * @param seType
     */
    public void playSE(SmartSE.ListSE seType) {
        // Effects not registered by finalizeSE are ignored without error.
        if (sounds.containsKey(seType.getResID())) {
            sounds.get(seType.getResID()).play();
        }
    }


    /**
     * 登録済みのSEの登録を解除し、指定したSEを読み込み済みのものから登録し直す
     */
    public void finalizeSE(final SmartSE.ListSE[] list) {
        if (list != null && sounds != null) {
            if (sounds.size > 0) {
                for (IntMap.Entry<Sound> snd : sounds) {
                    // Sounds the AssetManager still holds are left for it to dispose; any others
                    // are disposed here.
                    if (assetManager == null || !assetManager.containsAsset(snd.value)) {
                        snd.value.dispose();
                    }
                }
                sounds.clear();
            }

            for (SmartSE.ListSE dat : list) {
                // Every listed effect must already be loaded, since AssetManager.get fails for an
                // asset that has not finished loading.
                Sound sound = assetManager.get(dat.getResPath(), Sound.class);
                if (sound != null) {
                    sounds.put(dat.getResID(), sound);
                }
            }
        }
    }


    /**
     * @param seType
     */
    public void stopSE(SmartSE.ListSE seType) {
        if (sounds.containsKey(seType.getResID())) {
            sounds.get(seType.getResID()).stop();
        }
    }


    /**
     * 登録済みのSEを全て破棄する
     */
    public void dispose() {
        // An empty map returns at once; otherwise each registered Sound is disposed and the map
        // cleared.
        if (sounds == null || sounds.size <= 0)
            return;

        for (IntMap.Entry<Sound> snd : sounds) {
            snd.value.dispose();
        }
        sounds.clear();
    }


    public void loadJingle(SmartSE.JingleType jingleType) {

        if (PanelsFileUtil.getInternalHandle(jingleType.getResPath()).exists()) {
            this.assetManager.load(jingleType.getResPath(), Music.class);
        }
    }


    public void playJingle(final SmartSE.JingleType jingleType) {

        // The jingle must have been queued by loadJingle and finished loading.
        Music music = assetManager.get(jingleType.getResPath(), Music.class);
        currentJingle = music;

        if (currentJingle != null) {

            // Jingles play at full volume whatever bgmVolume is.
            currentJingle.setVolume(1f);
            currentJingle.setLooping(false);
            currentJingle.play();
            currentJingle.setOnCompletionListener(new Music.OnCompletionListener() {
                @Override
                public void onCompletion(Music music) {

                    // playBGM restarts the last requested track, or returns early if that track is
                    // still playing.
                    if (UserSettings.get().isMusicEnable() && jingleType.isRestartBgm()) {
                        playBGM(currentBGMType);
                    }
                }
            });
        }
    }


    /**
     * Reports on the most recent jingle, whatever type is passed.
     */
    public boolean isPlayingJingle(final SmartSE.JingleType jingleType) {
        if (currentJingle != null) {
            return currentJingle.isPlaying();
        }
        return false;
    }


    /**
     * Changes only later playBGM calls; a track already playing is neither stopped nor started.
     */
    public void setEnablePlayBgm(boolean enablePlayBgm) {
        this.enablePlayBgm = enablePlayBgm;
    }


    public boolean isPlayingSE(SmartSE.ListSE seType) {
        return false;
    }
}
