/*
 * Lists the kinds of hit a panel can receive. Each constant's isHitFor decides, from a panel's
 * settings, whether that hit destroys the panel; most read one PanelSetting flag.
 */
package com.veldevo.panels.gamestate;

import com.veldevo.panels.net.entity.entity.PanelSetting;

public enum HitType {
    DIRECT {
        @Override
        public boolean isHitFor(final PanelSetting panelSetting) {
            return panelSetting.isDestroyonDirectClear();
        }
    },
    INDIRECT {
        @Override
        public boolean isHitFor(final PanelSetting panelSetting) {
            return panelSetting.isDestroyonIndirectClear();
        }
    },
    NEIGHBOR {
        @Override
        public boolean isHitFor(final PanelSetting panelSetting) {
            return panelSetting.isDestroyonNeighClear();
        }
    },
    IMPACT_WAVE {
        @Override
        public boolean isHitFor(final PanelSetting panelSetting) {
            return panelSetting.isDestroyonImpactWave();
        }
    },
    FALL {
        @Override
        public boolean isHitFor(final PanelSetting panelSetting) {
            return panelSetting.isDestroyonFall();
        }
    },
    /**
     * Ignores the settings entirely, so every panel is hit.
     */
    FORCED {
        @Override
        public boolean isHitFor(final PanelSetting panelSetting) {
            return true;
        }
    },
    /**
     * Reads the same flag as NEIGHBOR, so both give the same answer for any setting.
     */
    ROOT {
        @Override
        public boolean isHitFor(final PanelSetting panelSetting) {
            return panelSetting.isDestroyonNeighClear();
        }
    };
    public abstract boolean isHitFor(final PanelSetting panelSetting);
}
