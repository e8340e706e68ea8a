/*
 * Keeps a single shared background-music controller that tracks which track is current and
 * forwards play, stop and volume requests to the platform sound manager from PlatformFactory. load
 * must run first: it sets the current type to NONE and registers the tracks. After that, setBGM
 * switches tracks, while playBGM, stopBGM and restartBGM act on the stored type. update is meant
 * to run once per frame; it steps any fade started by fadeOut and lets the platform manager
 * advance.
 */
package com.veldevo.panels.sound;

import com.badlogic.gdx.assets.AssetManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.settings.UserSettings;

public class SmartBGM {
    /**
     * Each constant pairs an asset path with an index that is one less than its ordinal; NONE has
     * an empty path and -1.
     */
    public enum SoundType {
        NONE("", -1),
        BGM01("sound/bgm_01.ogg", 0),
        BGM02("sound/bgm_02.ogg", 1),
        BGM03("sound/bgm_03.ogg", 2),
        BGM04("sound/bgm_04.ogg", 3),
        BGM05("sound/bgm_05.ogg", 4),
        BGM06("sound/bgm_06.ogg", 5),
        ROULETTE("sound/bgm_roulette.ogg", 6)
        ;

        private final String resPath;
        private final int idx;

        SoundType(String resPath, int idx) {
            this.resPath = resPath;
            this.idx = idx;
        }

        public String getResPath() { return this.resPath; }
        public int getResID() { return this.idx; }
    }

    /**
     * Number of update calls a fade-out takes, so the volume falls by one tenth per call.
     */
    private static final int FADEOUT_DURATION = 10;
    private static final SmartBGM self = new SmartBGM();

    private SoundType currentBGMType;

    /**
     * Fade steps still to run; 0 means no fade is in progress.
     */
    private int fadeOut = 0;

    public static SmartBGM get() {
        return self;
    }
    public SoundType getCurrentBGMType() {
        return currentBGMType;
    };

    public void fadeOut() {
        fadeOut = FADEOUT_DURATION;
    }

    public void load(AssetManager assetManager) {
        currentBGMType = SoundType.NONE;
        PlatformFactory.get().soundManagerRegiserBGMAll("sound");
        PlatformFactory.get().soundManagerSetBGMVolume(1.0f);

    }

    /**
     * Looks up by ordinal, not by getResID: 1 gives BGM01 and 7 gives ROULETTE, while 0 (NONE),
     * negatives and values of 8 or more give null.
     */
    public static SoundType getSoundType(int idx) {
        if (idx > 0 && idx < SoundType.values().length) {
            return SoundType.values()[idx];
        }
        return null;
    }

    public void updateVolume() {
        if (currentBGMType != SoundType.NONE) {
            // 外部リソース再生中はボリュームを下げる
            if (PlatformFactory.get().isOtherAudioPlaying()) {
                PlatformFactory.get().soundManagerSetBGMVolume(0.5f);
            }
            else {
                PlatformFactory.get().soundManagerSetBGMVolume(1.0f);
            }
        }
    }

    /**
     * NONE only stops playback and returns, leaving currentBGMType and any running fade untouched.
     * Any other type cancels the fade, applies the music setting, stops the old track before
     * starting the new one, then sets the volume to match other audio.
     */
    public void setBGM(SoundType type) {
        if(type == SoundType.NONE) {
            PlatformFactory.get().soundManagerStopBGM();
            return;
        }
        fadeOut = 0;

        PlatformFactory.get().soundManagerSetEnablePlayBgm(UserSettings.get().isMusicEnable());
        PlatformFactory.get().soundManagerStopBGM();

        currentBGMType = type;
        PlatformFactory.get().soundManagerPlayBGM(type);
        updateVolume();
    }

    public void playBGM() {
        PlatformFactory.get().soundManagerSetEnablePlayBgm(UserSettings.get().isMusicEnable());

        if (currentBGMType != SoundType.NONE) {
            PlatformFactory.get().soundManagerPlayBGM(currentBGMType);
        }
    }

    public void stopBGM() {
        PlatformFactory.get().soundManagerSetEnablePlayBgm(UserSettings.get().isMusicEnable());

        if (currentBGMType != SoundType.NONE) {
            PlatformFactory.get().soundManagerStopBGM();
        }
    }

    public void restartBGM() {
        if (currentBGMType != SoundType.NONE) {
            PlatformFactory.get().soundManagerStopBGM();
            PlatformFactory.get().soundManagerPlayBGM(currentBGMType);
        }
    }

    public boolean isPlaying() {
        return false;
    }

    /**
     * While a fade runs, each call lowers the volume by one step. After fadeOut() the calls set
     * 9/10, then 8/10, down to 0/10 on the tenth call, and then stop changing it; playback itself
     * is not stopped.
     */
    public void update() {
        if (fadeOut > 0) {
            fadeOut -=1;
            PlatformFactory.get().soundManagerSetBGMVolume((float)fadeOut /FADEOUT_DURATION);
        }
        PlatformFactory.get().soundManagerUpdate();
    }
}
