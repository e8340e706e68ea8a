/*
 * Holds one touch sample (press and release edges, whether the pointer is down, and its position)
 * plus drag coordinates. setDrag derives the movement between calls. Callers write the data
 * through the setters and read it back through the getters.
 */
package com.veldevo.panels;

public class TouchState {
    private boolean justTouched;
    private boolean justReleased;
    private boolean isTouching;
    private int touchX;
    private int touchY;
    private int touchDragX = 0;
    private int touchDragY = 0;
    private int touchDragXPrev = 0;
    private int touchDragYPrev = 0;
    private int touchDragDeltaX = 0;
    private int touchDragDeltaY = 0;
    /**
     * Sets the flags and position together and leaves the drag fields alone; setDrag and
     * ClearDragCoord manage those.
     */
    public void set(boolean justTouched, boolean justReleased, boolean isTouching, int touchX, int touchY){
        this.justTouched = justTouched;
        this.justReleased = justReleased;
        this.setTouching(isTouching);
        this.touchX = touchX;
        this.touchY = touchY;
    }

    public boolean isJustTouched() {
        return justTouched;
    }

    public boolean isJustReleased() {
        return justReleased;
    }

    public int getTouchX() {
        return touchX;
    }

    public int getTouchY() {
        return touchY;
    }
    public void setJustTouched(boolean justTouched) {
        this.justTouched = justTouched;
    }
    public void setJustReleased(boolean justReleased) {
        this.justReleased = justReleased;
    }
    public void setTouchX(int touchX) {
        this.touchX = touchX;
    }
    public void setTouchY(int touchY) {
        this.touchY = touchY;

    }
    public void setDragX(int dragX){
        this.touchDragX = dragX;
    }
    public void setDragY(int dragY){
        this.touchDragY = dragY;
    }
    /**
     * Zeroes every drag field, so the next setDrag reports no movement rather than a jump from the
     * previous gesture.
     */
    public void ClearDragCoord(){
        touchDragXPrev = 0;
        touchDragYPrev = 0;
        touchDragX = 0;
        touchDragY = 0;
        touchDragDeltaX = 0;
        touchDragDeltaY = 0;
    }
    /**
     * Moves the current drag point into the previous slot and takes the difference on each axis. A
     * previous coordinate of 0 counts as no earlier sample and gives delta 0. Example: after
     * ClearDragCoord, setDrag(10, 20) gives deltas 0 and 0, and a following setDrag(14, 17) gives
     * 4 and -3.
     */
    public void setDrag(int dragX, int dragY){
        touchDragXPrev = touchDragX;
        touchDragYPrev = touchDragY;
        touchDragX = dragX;
        touchDragY = dragY;
        if(touchDragXPrev != 0){
            touchDragDeltaX = touchDragX - touchDragXPrev;
        }
        else{
            touchDragDeltaX = 0;
        }
        if(touchDragYPrev != 0){
            touchDragDeltaY = touchDragY - touchDragYPrev;
        }
        else{
            touchDragDeltaY = 0;
        }
    }
    public int getDragX(){
        return touchDragX;
    }
    public int getDragY(){
        return touchDragY;
    }
    public int getDragDeltaX(){
        return touchDragDeltaX;
    }
    public int getDragDeltaY(){
        return touchDragDeltaY;
    }
    public boolean isTouching() {
        return isTouching;
    }

    public void setTouching(boolean touching) {
        isTouching = touching;
    }
}
