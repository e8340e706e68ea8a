/*
 * Keeps a single shared sound-effect controller: ListSE names each effect and JingleType names
 * each jingle, and the methods hand them to the platform sound manager from PlatformFactory. load
 * registers every asset with a non-empty path. initialize then builds one SoundData per effect,
 * indexed by ordinal, and finalizes the set; play does nothing until initialize has filled that
 * list. play and setJingle both check the user's sound-effect setting, and setJingle also stops
 * background music through SmartBGM when music is enabled.
 */
package com.veldevo.panels.sound;

import com.badlogic.gdx.assets.AssetManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

public class SmartSE {
    /**
     * Each resID equals the constant's ordinal, from 0 to 68, so there are 69 effects and
     * SeListNum is 69.
     */
    public enum ListSE {
        GUI_BUTTON("sound/se_001.mp3", 0),

        PANEL_FALL("sound/se_103.mp3", 1),
        ITEM_CLEAR("sound/se_104.mp3", 2),
        SHUFFLE("sound/se_105.mp3", 3),

        EXTINGUISH("sound/se_201.mp3", 4),
        ICEBREAK("sound/se_202.mp3", 5),
        STONEBREAK("sound/se_203.mp3", 6),
        WOODBREAK("sound/se_204.mp3", 7),
        METALBREAK("sound/se_205.mp3", 8),


        RAINSTORM("sound/se_301.mp3", 9),
        DYNAMITE("sound/se_302.mp3", 10),
        CHAMELEON("sound/se_303.mp3", 11),

        /**
         * The guitar paths are built from the outer scale array, so SWIPE01 uses scale[0] and
         * gives "sound/guitar/se_do_plain.mp3". The SWIPE, BONUS and BEND groups each use scale
         * entries 0 to 12, with the suffixes _plain, _oct and _bend.
         */
        SWIPE01("sound/guitar/se_"+scale[0]+"_plain.mp3", 12),
        SWIPE02("sound/guitar/se_"+scale[1]+"_plain.mp3", 13),
        SWIPE03("sound/guitar/se_"+scale[2]+"_plain.mp3", 14),
        SWIPE04("sound/guitar/se_"+scale[3]+"_plain.mp3", 15),
        SWIPE05("sound/guitar/se_"+scale[4]+"_plain.mp3", 16),
        SWIPE06("sound/guitar/se_"+scale[5]+"_plain.mp3", 17),
        SWIPE07("sound/guitar/se_"+scale[6]+"_plain.mp3", 18),
        SWIPE08("sound/guitar/se_"+scale[7]+"_plain.mp3", 19),
        SWIPE09("sound/guitar/se_"+scale[8]+"_plain.mp3", 20),
        SWIPE10("sound/guitar/se_"+scale[9]+"_plain.mp3", 21),
        SWIPE11("sound/guitar/se_"+scale[10]+"_plain.mp3", 22),
        SWIPE12("sound/guitar/se_"+scale[11]+"_plain.mp3", 23),
        SWIPE13("sound/guitar/se_"+scale[12]+"_plain.mp3", 24),

        BONUS01("sound/guitar/se_"+scale[0]+"_oct.mp3", 25),
        BONUS02("sound/guitar/se_"+scale[1]+"_oct.mp3", 26),
        BONUS03("sound/guitar/se_"+scale[2]+"_oct.mp3", 27),
        BONUS04("sound/guitar/se_"+scale[3]+"_oct.mp3", 28),
        BONUS05("sound/guitar/se_"+scale[4]+"_oct.mp3", 29),
        BONUS06("sound/guitar/se_"+scale[5]+"_oct.mp3", 30),
        BONUS07("sound/guitar/se_"+scale[6]+"_oct.mp3", 31),
        BONUS08("sound/guitar/se_"+scale[7]+"_oct.mp3", 32),
        BONUS09("sound/guitar/se_"+scale[8]+"_oct.mp3", 33),
        BONUS10("sound/guitar/se_"+scale[9]+"_oct.mp3", 34),
        BONUS11("sound/guitar/se_"+scale[10]+"_oct.mp3", 35),
        BONUS12("sound/guitar/se_"+scale[11]+"_oct.mp3", 36),
        BONUS13("sound/guitar/se_"+scale[12]+"_oct.mp3", 37),

        BEND01("sound/guitar/se_"+scale[0]+"_bend.mp3", 38),
        BEND02("sound/guitar/se_"+scale[1]+"_bend.mp3", 39),
        BEND03("sound/guitar/se_"+scale[2]+"_bend.mp3", 40),
        BEND04("sound/guitar/se_"+scale[3]+"_bend.mp3", 41),
        BEND05("sound/guitar/se_"+scale[4]+"_bend.mp3", 42),
        BEND06("sound/guitar/se_"+scale[5]+"_bend.mp3", 43),
        BEND07("sound/guitar/se_"+scale[6]+"_bend.mp3", 44),
        BEND08("sound/guitar/se_"+scale[7]+"_bend.mp3", 45),
        BEND09("sound/guitar/se_"+scale[8]+"_bend.mp3", 46),
        BEND10("sound/guitar/se_"+scale[9]+"_bend.mp3", 47),
        BEND11("sound/guitar/se_"+scale[10]+"_bend.mp3", 48),
        BEND12("sound/guitar/se_"+scale[11]+"_bend.mp3", 49),
        BEND13("sound/guitar/se_"+scale[12]+"_bend.mp3", 50),

        CANNOT_FOLD("sound/guitar/se_slide.mp3", 51),

        APPEAR01("sound/se_appear01.mp3", 52),
        APPEAR02("sound/se_appear02.mp3", 53),
        APPEAR03("sound/se_appear03.mp3", 54),
        BLACKHOLE("sound/se_blackhole.mp3", 55),
        CHANGE1("sound/se_change01.mp3", 56),
        CHANGE2("sound/se_change02.mp3", 57),
        GRABBER("sound/se_grabber.mp3", 58),
        REMOVE01("sound/se_remove01.mp3", 59),
        REMOVE02("sound/se_remove02.mp3", 60),
        SAW("sound/se_saw01.mp3", 61),
        SE_UNLOCK01("sound/se_unlock01.mp3", 62),
        VO_CLEAR("sound/se_vo_clear.mp3", 63),

        SAW_COLLIDE("sound/se_saw_collide.mp3", 64),

        REVERSE_TIMER("sound/se_reverse_timer.mp3", 65),

        FOLD02("sound/se_402.mp3", 66),

        ROULETTE_1("sound/roulette_se_1.mp3", 67),
        ROULETTE_2("sound/roulette_se_2.mp3", 68),
        ;
        ;

        private final String resPath;
        private final int resID;

        ListSE(String resPath, int resID) {
            this.resPath = resPath;
            this.resID = resID;
        }

        public String getResPath() { return this.resPath; }
        public int getResID() { return this.resID; }
    }

    /**
     * Jingle IDs continue after the effect IDs: with 69 effects, JNG01 gets 69 and JNG05 gets 73,
     * so both kinds share one ID range. NONE has an empty path and -1.
     */
    public enum JingleType {
        NONE("", false, -1),
        JNG01("sound/se_jng01.mp3", true, SmartSE.SeListNum),
        JNG02("sound/se_jng02.mp3", false, SmartSE.SeListNum+1),
        JNG03("sound/se_jng03.mp3", false, SmartSE.SeListNum+2),
        JNG04("sound/se_jng04.mp3", true, SmartSE.SeListNum+3),
        JNG05("sound/se_jng05.mp3", true, SmartSE.SeListNum+4)
        ;

        public final String resPath;
        public final boolean isRestartBgm;
        public final int resID;

        JingleType(String res, boolean restart, int id) {
            this.resPath = res;
            this.isRestartBgm = restart;
            this.resID = id;
        }

        public String getResPath() { return this.resPath; }
        public int getResID() { return this.resID; }
        public boolean isRestartBgm() { return this.isRestartBgm; }
    }

    /**
     * Per-effect playback record that drops a repeat of the same effect within 16 ms of its last
     * start.
     */
    private class SoundData {
        boolean isPlaying;
        long startTime;
        ListSE listSe;

        SoundData(ListSE id) {
            listSe = id;
        }

        /**
         * startTime starts at 0, so the first request always passes. If an effect started at time
         * t, a request at t+10 ms is ignored and one at t+20 ms plays.
         */
        public boolean isPlayPossible(){
            return (System.currentTimeMillis() - startTime) > 16;
        }

        public void play() {
            if (isPlayPossible()) {
                startTime = System.currentTimeMillis();
                isPlaying = true;
                PlatformFactory.get().soundManagerPlaySE(listSe);
            }
        }

        public void stop() {
            // Resetting startTime lets the next play start at once instead of waiting out the 16
            // ms gap.
            startTime = 0;
            isPlaying = false;
            PlatformFactory.get().soundManagerStopSE(listSe);
        }
    }

    private static final SmartSE self = new SmartSE();
    /**
     * Read by the ListSE guitar paths, which use only indexes 0 to 12.
     */
    private static final String[] scale = {"do", "re", "mi", "fa", "sol", "la", "si", "doh", "reh", "mih", "fah", "solh", "lah", "sih", "doh2"};
    /**
     * Count of ListSE constants, used as the first jingle ID.
     */
    static final int SeListNum = ListSE.values().length;

    private List<SoundData> soundList = new ArrayList<>();
    private AssetManager assetManager = null;
    private JingleType currentJingleType;

    public static SmartSE get() {
        return self;
    }

    /**
     * The AssetManager is stored. Effects are registered with their path, jingles by type alone,
     * and NONE is skipped because its path is empty.
     */
    public void load(AssetManager assetManager) {
        this.assetManager = assetManager;
        currentJingleType = JingleType.NONE;

        final int seNum = ListSE.values().length;
        for (int i=0; i<seNum; ++i) {
            String path = ListSE.values()[i].getResPath();
            if (!path.isEmpty()) {
                PlatformFactory.get().soundManagerLoadSE(ListSE.values()[i], path);
            }
        }

        final int jingleNum = JingleType.values().length;
        for (int i=0; i<jingleNum; ++i) {
            String path = JingleType.values()[i].getResPath();
            if (!path.isEmpty()) {
                PlatformFactory.get().soundManagerLoadJingle(JingleType.values()[i]);
            }
        }
    }

    /**
     * Appends one entry per ListSE constant in declaration order, so an effect's ordinal is its
     * index in soundList. Because each resID equals its ordinal, the lookup by resID yields the
     * same constant; an entry stays null if its path is empty.
     */
    public void initialize() {
        for (ListSE se : ListSE.values()) {
            String path = se.getResPath();

            SoundData data = null;
            if (!path.isEmpty()) {
                data = new SoundData(ListSE.values()[se.getResID()]);
            }
            soundList.add(data);
        }

        PlatformFactory.get().soundManagerFinalizeSE(ListSE.values());
    }

    /**
     * Returns quietly if initialize has not yet filled the list or if the entry is null. The
     * sound-effect setting is checked on every call, so turning it off takes effect at once.
     */
    public void play(ListSE type) {
        int id = type.ordinal();
        if (id >= soundList.size()) {
            return;
        }

        SoundData data = soundList.get(id);
        if (data != null) {
            if(UserSettings.get().isSeEnable()) {
                data.play();
            }
        }
    }

    /**
     * Nothing happens while sound effects are off, even if music is on. When music is enabled it
     * is stopped first, so the jingle plays alone. The type is kept in currentJingleType.
     */
    public void setJingle(JingleType type) {
        if (!UserSettings.get().isSeEnable()) {
            return;
        }
        if (UserSettings.get().isMusicEnable()) {
            SmartBGM.get().stopBGM();
        }
        currentJingleType = type;
        PlatformFactory.get().soundManagerPlayJingle(currentJingleType);

    }
}
