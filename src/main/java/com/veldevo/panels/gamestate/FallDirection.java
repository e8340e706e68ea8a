/*
 * Gives the three ways a panel falls: one row down, or one row down while shifting a column left
 * or right. moveX and moveY give the target cell, and getOffsetX and getOffsetY give the pixel
 * offset for drawing partway through the fall.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.math.Interpolation;

public enum FallDirection {
    DOWN {
        @Override
        public int getOffsetX(PanelMap panelMap, float fallProgress) {
            return 0;
        }

        @Override
        public int moveX(int x) {
            return x;
        }

        @Override
        public int moveY(int y) {
            return y - 1;
        }
    },
    DOWNLEFT {
        @Override
        public int getOffsetX(PanelMap panelMap, float fallProgress) {
            // Goes linearly from panelSize at progress 0 to 0 at progress 1; e.g. panelSize 64 at
            // progress 0.25 gives 48.
            return (int) Interpolation.linear.apply(panelMap.getPanelSize(), 0f, fallProgress);
        }

        @Override
        public int moveX(int x) {
            return x - 1;
        }

        @Override
        public int moveY(int y) {
            return y - 1;
        }
    },
    DOWNRIGHT {
        @Override
        public int getOffsetX(PanelMap panelMap, float fallProgress) {
            return (int) Interpolation.linear.apply(-panelMap.getPanelSize(), 0f, fallProgress);
        }

        @Override
        public int moveX(int x) {
            return x + 1;
        }

        @Override
        public int moveY(int y) {
            return y - 1;
        }
    };

    public abstract int getOffsetX(PanelMap panelMap, float fallProgress);

    public abstract int moveX(int delta);

    public abstract int moveY(int delta);

    public float getOffsetY(PanelMap panelMap, float fallProgress) {
        float airTime = (float) Math.sqrt(2 * panelMap.getDroppedNum() * panelMap.getPanelSize() / 3376f) + panelMap.getFallTime() * fallProgress;
        // With droppedNum 0 the square-root term is 0, so progress 0 gives a height of exactly
        // panelSize. Later progress subtracts 1688 times airTime squared, and any negative height
        // is clamped to 0.
        float height = (panelMap.getDroppedNum() + 1) * panelMap.getPanelSize() - 3376f * airTime * airTime / 2;
        return height < 0f ? 0f : height;
    }
}
