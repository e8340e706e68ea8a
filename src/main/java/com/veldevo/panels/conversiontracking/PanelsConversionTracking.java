/*
 * Holds one shared instance through which conversion events, each named by a Label with a label
 * string, a value and a repeatable flag, are passed to report. reportClearWorld turns a finished
 * stage id into the matching world-clear label before calling report, and isEnable answers false
 * in every case.
 */
package com.veldevo.panels.conversiontracking;

import com.veldevo.panels.user.UserScore;

public class PanelsConversionTracking {


    public static final String CONVERSION_ID = "YOUR_CONVERSION_ID";
    public static final String TAG = "PanelsConversionTracking";
    /**
     * Created eagerly when the class loads, so get returns the same object on every call.
     */
    private static final PanelsConversionTracking self = new PanelsConversionTracking();
    public static PanelsConversionTracking get() {
        return self;
    }


    public void report(PanelsConversionTracking.Label label) {
    }

    public enum Label {
        AUTH("auth", "1", false),
        BUY_GP("buy_gp", "1", false),
        CLEAR_WORLD1("clear_world1", "1", false),
        CLEAR_WORLD2("clear_world2", "1", false),
        CLEAR_WORLD3("clear_world3", "1", false),
        CLEAR_WORLD4("clear_world4", "1", false),
        CLEAR_WORLD5("clear_world5", "1", false),
        CLEAR_WORLD6("clear_world6", "1", false)
        ;

        private String mLabel;
        private String mValue;
        private boolean mRepeatable;

        private Label(String label, String value, boolean repeatable) {
            mLabel = label;
            mValue = value;
            mRepeatable = repeatable;
        }

        public String getLabel() {
            return mLabel;
        }

        public String getValue() {
            return mValue;
        }

        public boolean isRepeatable() {
            return mRepeatable;
        }
    }



    public boolean isEnable() {
        return false;
    }

    public void reportClearWorld(UserScore sc) {
        // Only six stage ids raise an event: 10, 25, 40, 55, 60 and 70 map in turn to CLEAR_WORLD1
        // through CLEAR_WORLD6, while a stage id of 11, say, falls to default and reports nothing.
        switch (sc.getStage_id()) {
            case 10:
                report(Label.CLEAR_WORLD1);
                break;
            case 25:
                report(Label.CLEAR_WORLD2);
                break;
            case 40:
                report(Label.CLEAR_WORLD3);
                break;
            case 55:
                report(Label.CLEAR_WORLD4);
                break;
            case 60:
                report(Label.CLEAR_WORLD5);
                break;
            case 70:
                report(Label.CLEAR_WORLD6);
                break;
            default:break;
        }
    }
}
