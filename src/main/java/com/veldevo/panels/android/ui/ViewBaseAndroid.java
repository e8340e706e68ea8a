/*
 * Groups several ViewObj views into one panel and forwards visibility, attach, detach and
 * animation calls to each of them in the order they were added. It keeps the panel's own base
 * coordinates, size and anchor. setPosition turns the base point into a top-left position using
 * the current size, so setSize is expected first. Animation pivots come from each child's anchor
 * as fractions of that child's size, and only the last child receives the finish listener.
 * startAnimation runs only while the isAnimation flag is set; the constructor sets it to true.
 */
package com.veldevo.panels.android.ui;

import android.graphics.Point;

import com.veldevo.panels.android.ui.util.ViewSettingsUtil;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ViewBase;

import java.util.ArrayList;
import java.util.List;

public class ViewBaseAndroid implements ViewBase {
    /**
     * Order matters: calls fan out in insertion order, and the last entry carries the finish
     * listener. A view added twice receives each call twice.
     */
    private List<ViewObj> views = new ArrayList<>();
    private boolean isVisible = true;
    private int baseX;
    private int baseY;
    private int width;
    private int height;
    private int logicalWidth;
    private int logicalHeight;
    private float posX;
    private float posY;
    private float displayScale;
    private Anchor anchor = Anchor.LOWERLEFT;

    private boolean isAnimation;

    public ViewBaseAndroid (Anchor anchor) {
        this.anchor = anchor;
        isAnimation = true;
    }

    @Override
    public void setAnchor (Anchor anchor) {
        this.anchor = anchor;
    }

    @Override
    public Anchor getAnchor () {
        return anchor;
    }

    @Override
    public void removeView() {
        for(ViewObj obj:views){
            obj.removeView();
        }
    }

    @Override
    public void addView() {
        for(ViewObj obj:views){
            obj.addView();
        }
    }

    /**
     * Only records the view. It is not attached to a layout until addView() runs.
     */
    @Override
    public void addView(ViewObj view){
        views.add(view);
    }

    @Override
    public List<ViewObj> getViews(){
        // Returns the live list, so a caller's additions or removals change which views this panel
        // forwards to.
        return views;
    }

    @Override
    public void setVisible(boolean isVisibility){
        for(ViewObj obj:views){
            obj.setVisible(isVisibility);
        }
        // isVisible() reports this stored flag, not the children's own state.
        isVisible = isVisibility;
    }

    @Override
    public boolean isVisible(){
        return isVisible;
    }

    @Override
    public void setPosition(int posX, int posY) {
        baseX = posX;
        baseY = posY;

        displayScale = NativeUI.get().getDisplayScale();
        // Uses width and height as they are now, so a later setSize does not move posX/posY until
        // setPosition is called again.
        Point point = ViewSettingsUtil.getMarginLeftTop(
                baseX,
                baseY,
                width,
                height,
                anchor);

        this.posX = point.x;
        this.posY = point.y;
    }

    @Override
    public int getBasePosX() {
        return baseX;
    }

    @Override
    public int getBasePosY() {
        return baseY;
    }

    @Override
    public float getPivotX (ViewObj view) {
        // Maps the child's anchor column to a fraction of its own width. For an anchor of RIGHT
        // the pivot is 1.0, so a scale shrinks the view toward its right edge. Any other anchor
        // falls back to posX from setPosition.
        switch (view.getAnchor()) {
            case UPPER:
            case CENTER:
            case LOWER:
                return 0.5f;
            case UPPERLEFT:
            case LEFT:
            case LOWERLEFT:
                return 0.0f;
            case UPPERRIGHT:
            case RIGHT:
            case LOWERRIGHT:
                return 1.0f;
            default:
                return posX;
        }
    }

    @Override
    public float getPivotY (ViewObj view) {
        // Rows work the same way, with y growing downward: upper anchors give 0.0 (top edge),
        // middle ones 0.5 and lower ones 1.0. For example, LOWERLEFT pivots at the bottom-left
        // corner together with getPivotX's 0.0.
        switch (view.getAnchor()) {
            case UPPER:
            case UPPERLEFT:
            case UPPERRIGHT:
                return 0.0f;
            case CENTER:
            case LEFT:
            case RIGHT:
                return 0.5f;
            case LOWER:
            case LOWERLEFT:
            case LOWERRIGHT:
                return 1.0f;
            default:
                return posY;
        }
    }


    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Logical size is the size times the display scale, truncated: 360 at scale 1.5 gives 540.
        this.logicalWidth = (int)(width * NativeUI.get().getDisplayScale());
        this.logicalHeight = (int)(height * NativeUI.get().getDisplayScale());
    }


    @Override
    public void setAnimation(final NativeUIAnimation type, final int startOffset, OnFinishListener finish){
        // Only the last view gets the finish listener
        ViewObj listenerSetView = null;
        // Walking the whole list leaves listenerSetView at the last element. With no views,
        // nothing is animated and finish is never called.
        for(ViewObj obj:views){
            listenerSetView = obj;
        }
        for(ViewObj obj:views){
            if(obj == listenerSetView) {
                // The RELATIVE_TO_SELF types ask for the 0.0, 0.5 and 1.0 pivots from getPivotX
                // and getPivotY to be read as fractions of each child's own size.
                obj.setAnimation(type, startOffset, finish, ViewAnimationSetting.AnimationPivotType.RELATIVE_TO_SELF, getPivotX(obj),
                        ViewAnimationSetting.AnimationPivotType.RELATIVE_TO_SELF, getPivotY(obj));
            }else{
                obj.setAnimation(type, startOffset, null, ViewAnimationSetting.AnimationPivotType.RELATIVE_TO_SELF, getPivotX(obj),
                        ViewAnimationSetting.AnimationPivotType.RELATIVE_TO_SELF, getPivotY(obj));
            }
        }
    }

    @Override
    public void setAnimation(NativeUIAnimation type, int startOffset, OnFinishListener finish, float pivotX, float pivotY){

    }

    @Override
    public void setAnimation(final NativeUIAnimation type, final int startOffset, final OnFinishListener finish, ViewAnimationSetting.AnimationPivotType pivotXType, float pivotX, ViewAnimationSetting.AnimationPivotType pivotYType, float pivotY){

    }

    @Override
    public void setOffsetX(int offsetX){

    }

    @Override
    public void setOffsetY(int offsetY){

    }

    @Override
    public void setTouchable(boolean isTouchable) {

    }

    @Override
    public void startAnimation() {
        // With the flag cleared, animations already configured through setAnimation are left
        // unstarted.
        if(isAnimation) {
            for (ViewObj obj : views) {
                obj.startAnimation();
            }
        }
    }

    @Override
    public void setIsAnimation(boolean isAnimation){
        this.isAnimation = isAnimation;
    }
}
