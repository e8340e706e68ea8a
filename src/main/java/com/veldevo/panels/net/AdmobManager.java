/*
 * Gates rewarded-video ads through one shared instance. showAdmobDialog records that the offer was
 * made and opens a choice dialog whose two buttons forward to the caller's listeners.
 * playAdmobMovie registers the finish and cancel listeners with the platform, then asks it to play
 * a video from the publisher that getPublisherTypeFromPriority picks. The nested enum maps
 * publisher codes to constants. priorityMap holds publisher weights parsed from a comma-separated
 * "code:number" string.
 */
package com.veldevo.panels.net;

import com.veldevo.panels.builder.ApplicationBuildManager;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.adwars.AdmobChorseDialogUI;
import com.veldevo.panels.ui.information.GameHeaderUI;

import java.util.HashMap;
import java.util.Map;

public class AdmobManager extends DataManagerBase {
    private static final String TAG = "AdmobManager";

    private AdmobChorseDialogUI admobChorseDialogUI;
    private GameHeaderUI gameHeaderUI;

    private boolean showMovieFlag;
    private boolean wasShowFlag;

    private Map<String, Integer> priorityMap;

    /**
     * Created eagerly when the class loads, so the one choice dialog built in the constructor is
     * reused by every showAdmobDialog call.
     */
    private static AdmobManager ourInstance = new AdmobManager();

    public static AdmobManager get() {
        return ourInstance;
    }

    private AdmobManager() {
        admobChorseDialogUI = new AdmobChorseDialogUI();

        // Nothing in this class changes showMovieFlag, so isShowMovie returns true for the life of
        // the instance.
        showMovieFlag = true;
        wasShowFlag = false;

        priorityMap = new HashMap<>();
    }

    public boolean isShowMovie() {
        return showMovieFlag;
    }

    public boolean wasShow() {
        return wasShowFlag;
    }

    /**
     * wasShowFlag is set before the dialog opens, so wasShow() becomes true even if the user then
     * cancels. playMovie may be null because its button checks for it. cancel is called without a
     * check, so callers pass a non-null cancel.
     */
    public void showAdmobDialog(final OnFinishListener playMovie, final OnFinishListener cancel) {
        wasShowFlag = true;
        admobChorseDialogUI.show(new OnClickUIListener() {
            @Override
            public void onClick() {
                if (playMovie != null) {
                    playMovie.onFinish();
                }
            }
        }, new OnClickUIListener() {
            @Override
            public void onClick() {
                cancel.onFinish();
            }
        });
    }

    public void playAdmobMovie(OnFinishListener listener, OnFinishListener cancel) {
        // When offline, cancel runs at once and no listener is registered with the platform, so
        // cancel must be non-null on this path.
        if (!PlatformFactory.get().isConnected()) {
            cancel.onFinish();
            return;
        }

        // Registers the listeners before starting the video so the platform already holds them
        // when the video ends or is aborted.
        PlatformFactory.get().setAdmobRewardMovieFinishListener(listener, cancel);
        // getPublisherTypeFromPriority returns ADMOB. Only a null publisher reaches the fallback,
        // where debug builds treat the video as watched (listener) and other builds as cancelled.
        RewardPublisherType rewardPublisherType = getPublisherTypeFromPriority();
        if (rewardPublisherType != null) {
            PlatformFactory.get().showAdmobRewardMovie(rewardPublisherType);
        } else {
            if (ApplicationBuildManager.currentBuildType() == ApplicationBuildManager.BuildType.DEBUG) {
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                if (cancel != null) {
                    cancel.onFinish();
                }
            }
        }
    }

    /**
     * Parses a list such as "admob:3,nend:1" into {admob=3, nend=1}. An empty string keeps the
     * previous map. Parsing stops once the map holds as many entries as there are publishers
     * (two), so a third pair is ignored. A pair without ':' throws ArrayIndexOutOfBoundsException,
     * and a non-numeric weight throws NumberFormatException.
     */
    private void setRewardPriority(String priority) {
        if (priority.isEmpty()) return;

        priorityMap.clear();
        String[] setPriorities = priority.split(",");
        for (String pi : setPriorities) {
            if (priorityMap.size() >= RewardPublisherType.values().length) {
                return;
            }
            String[] tempPriority = pi.split(":");
            priorityMap.put(tempPriority[0], Integer.parseInt(tempPriority[1]));
        }
    }

    private RewardPublisherType getPublisherTypeFromPriority() {
        return RewardPublisherType.ADMOB;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    public enum RewardPublisherType {
        ADMOB("admob"),
        NEND("nend"),
        ;

        private String publisher;

        /**
         * The double-brace initializer runs after both constants exist and indexes them by code,
         * so codeOf("nend") returns NEND and an unknown code returns null.
         */
        private static final Map<String, RewardPublisherType> codeToEnum = new HashMap<String, RewardPublisherType>() {{
                for (RewardPublisherType key : RewardPublisherType.values()) {
                    put(key.getPublisher(), key);
                }
            }};

        RewardPublisherType(String publisher) {
            this.publisher = publisher;
        }

        public String getPublisher() {
            return publisher;
        }
        public static RewardPublisherType codeOf(String publisher) {
            return codeToEnum.get(publisher);
        }
    }
}
