/*
 * Runs a modal dialog on the scene2d stage: a 1440 by 2560 group holds a half-transparent
 * background image and the added views, and show() puts that group on the stage and gives it
 * keyboard focus. Each frame, update(dt) drives the group's position, scale, rotation and colour
 * from an optional open or close Spine animation, and makes views touchable once opening is done.
 * dismiss() only marks the dialog as quitting; the next update plays the close animation, or
 * closes at once if there is none. close() detaches the group, fires the dismiss listener and
 * drops every reference. Back or Escape keys and touches on the background each fire a one-shot
 * listener.
 */
package com.veldevo.panels.platform.ui.gl;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.platform.ui.DialogViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.scene2d.CustomImage;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;

import java.util.ArrayList;
import java.util.List;

public class DialogViewGL implements DialogViewObj {
    /**
     * 親Node
     */
    private Group mBase = null;
    /**
     * True from show() until close(); a second show() while open does nothing, and update()
     * returns at once while it is false.
     */
    private boolean isOpened = false;
    /**
     * Set by dismiss() or postDismiss(); makes update() follow the close animation instead of the
     * open one, and is cleared again in close().
     */
    private boolean isQuitFlag = false;
    /**
     * キャンセルできるか
     */
    private boolean isCancelable = false;
    /**
     * アニメーションが終了しているか
     */
    private boolean isAnimEnd = false;
    /**
     * タッチ可能かどうか
     */
    private boolean isTouchable = true;
    /**
     * 一覧
     */
    private List<ViewGL> views = new ArrayList<>();


    /**
     * 戻るキーを有効にするかどうか
     */
    private OnFinishListener mBackKeyFinListener = null;
    /**
     * Fired by a touch on the background image and then cleared, so it runs at most once per
     * registration.
     */
    private OnFinishListener mOutSideListener = null;

    /**
     * One-shot listeners: start fires at the end of show(), end-open when update() first sees the
     * open animation finished, and dismiss inside close().
     */
    private OnFinishListener mStartListener = null;
    private OnFinishListener mEndOpenListener = null;
    private OnFinishListener mDismissListener = null;

    /**
     * Added to the group before any view, so views are drawn over it and it only receives touches
     * that land on no touchable view, including every touch while views are still locked during
     * opening.
     */
    private Image mBgFilter = null;

    /**
     * 現在アニメーションさせているもの
     */
    private SpineDrawer mSpineAnimOpen = null;
    /**
     * Close counterpart of mSpineAnimOpen; when it is null, a quitting dialog closes on the next
     * update().
     */
    private SpineDrawer mSpineAnimClose = null;

    /**
     * 開き始める時のその時点のボーン、スロット
     */
    private Bone mBoneOpen = null;
    /**
     * 閉じ始める時のその時点のボーン、スロット
     */
    private Bone mBoneClose = null;
    /**
     * 開き始める時のその時点のボーン、スロット
     */
    private Slot mSlotOpen = null;
    /**
     * 閉じ始める時のその時点のボーン、スロット
     */
    private Slot mSlotClose = null;

    /**
     * Read once at construction; close() sets it to null.
     */
    private GameContext mContext = NativeUI.get().getContext();

    public DialogViewGL() {
        createBase();
    }

    /**
     * ビューを作成する
     */
    private void createBase() {
        // Root for the background and every added view; close() removes it from the stage and sets
        // it to null.
        mBase = new Group();
        mBase.setPosition(0, 0);
        mBase.setVisible(true);
        mBase.setSize(1440.0f, 2560.0f);
        // Leaves the key listener added below as the group's only listener.
        mBase.clearListeners();
        mBase.addListener(new ClickListener() {
            @Override
            public boolean keyDown (InputEvent event, int keycode) {
                // 4:Android BackKey, 111:Escape Key
                if ((keycode == Input.Keys.BACK ||
                        keycode == Input.Keys.ESCAPE)
                        && mBackKeyFinListener != null) {
                    // The field is cleared before the callback runs, so one key press fires it
                    // once and the callback may register a new listener.
                    OnFinishListener listener = mBackKeyFinListener;
                    mBackKeyFinListener = null;
                    listener.onFinish();
                    return true;
                }
                // Other keys, or a back key with no listener set, fall through to ClickListener's
                // default handling.
                return super.keyDown(event, keycode);
            }
        });
        mBgFilter = new CustomImage(ResourceNames.IMG_ID_DIALOG_WINDOW_BG_BLACK);
        mBgFilter.setTouchable(Touchable.enabled);
        // Scaling is applied around the image's centre, set just below, while setPosition places
        // its lower-left corner.
        mBgFilter.setScale(362.925f, 362.925f);
        mBgFilter.setSize(362.925f, 362.925f);
        mBgFilter.setOrigin(Align.center);
        mBgFilter.setPosition(360, 640);
        // A white tint keeps the image's own colours; alpha 0.5 draws it half transparent.
        mBgFilter.setColor(1.0f, 1.0f, 1.0f, 0.5f);

        mBase.addActor(mBgFilter);
        mBgFilter.addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // The touch is consumed only when a listener is set; otherwise ClickListener's
                // default handling applies.
                if (mOutSideListener != null) {
                    mOutSideListener.onFinish();
                    mOutSideListener = null;
                    return true;
                } else {
                    return super.touchDown(event, x, y, pointer, button);
                }
            }
        });
    }

    @Override
    public void show() {
        if (isOpened) {
            return;
        }
        isOpened = true;

        // Only when both drawers exist does the group start at the first pose of the open
        // animation: bone 1 gives position, scale and rotation, slot 0 the colour. Otherwise the
        // group keeps its current pose.
        if (mSpineAnimOpen != null && mSpineAnimClose != null) {
            mSpineAnimOpen.replay();
            mSpineAnimClose.replay();
            mSpineAnimOpen.draw(null);
            mSpineAnimClose.draw(null);
            Skeleton skeleton = mSpineAnimOpen.getSpineObject().getSkeleton();
            if (skeleton.getBones().size >= 2 && skeleton.getSlots().size >= 1) {
                Bone bone = skeleton.getBones().get(1);
                Slot slot = skeleton.getSlots().get(0);
                mBase.setPosition(bone.getX(), bone.getY());
                mBase.setScale(bone.getScaleX(), bone.getScaleY());
                mBase.setRotation(bone.getRotation());
                mBase.setColor(slot.getColor());
            }
        }

        // Keyboard focus is what routes key events to the group's keyDown listener, so back and
        // escape only work after this.
        mContext.getStage().addActor(mBase);
        mContext.getStage().setKeyboardFocus(mBase);

        if (mStartListener != null) {
            mStartListener.onFinish();
            mStartListener = null;
        }
    }

    @Override
    public void show(final NativeUIAnimation openType, final NativeUIAnimation closeType) {
        // The animation types are not used; this behaves exactly like show().
        show();
    }

    @Override
    public void show(final SpineObject openObj, final SpineObject closeObj) {
        // Each skeleton passed here needs at least two bones and one slot, because bone 1 and slot
        // 0 are read and stored for update() to follow.
        if (openObj != null) {
            mSpineAnimOpen = new SpineDrawer(openObj);
            mBoneOpen = mSpineAnimOpen.getSpineObject().getSkeleton().getBones().get(1);
            mSlotOpen = mSpineAnimOpen.getSpineObject().getSkeleton().getSlots().get(0);
        }

        if (closeObj != null) {
            mSpineAnimClose = new SpineDrawer(closeObj);
            mBoneClose = mSpineAnimClose.getSpineObject().getSkeleton().getBones().get(1);
            mSlotClose = mSpineAnimClose.getSpineObject().getSkeleton().getSlots().get(0);
        }

        show();
    }

    @Override
    public void dismiss() {
        // Only marks the dialog as quitting; nothing is removed until update() reaches close().
        isQuitFlag = true;
        isAnimEnd = false;
    }

    @Override
    public void fastDismiss() {
        // Skips any close animation and tears the dialog down at once.
        close();
    }

    @Override
    public void postDismiss() {
        // For update() this acts like dismiss(); it just leaves isAnimEnd unchanged.
        isQuitFlag = true;
    }

    @Override
    public void setBackKeyListener(OnFinishListener onFinishListener) {
        mBackKeyFinListener = onFinishListener;
    }

    @Override
    public void setOutsideListener(OnFinishListener onFinishListener) {
        mOutSideListener = onFinishListener;
    }

    @Override
    public void addView(ViewObj view) {
        // Only ViewGL views are kept; other ViewObj types are ignored. Added views stay
        // untouchable until update() sees the open animation finish, or sees that there is none.
        if(view instanceof ViewGL) {
            ViewGL viewGL = (ViewGL)view;
            views.add(viewGL);
            viewGL.getActor().setTouchable(Touchable.disabled);
            mBase.addActor(viewGL.getActor());
        }
    }

    /**
     * すべてのビューのタッチ可能属性を変更する
     * @param isTouchable trueならタッチ可能
     */
    @Override
    public void setTouchable(boolean isTouchable) {
        this.isTouchable = isTouchable;
        // Applies at once; update() reapplies this value to every view each frame after opening
        // has finished.
        for(ViewGL view : views) view.setTouchable(isTouchable);
    }

    @Override
    public boolean isCancelable() {
        return isCancelable;
    }

    @Override
    public void setCancelable(final boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    @Override
    public boolean isOpened() {
        return isOpened;
    }

    @Override
    public List<ViewObj> getViews() {
        // Returns a new list, so adding to or removing from it leaves the dialog's own views
        // unchanged.
        List<ViewObj> viewsList = new ArrayList<>();
        for (ViewGL v : views) {
            viewsList.add((ViewObj) v);
        }
        return viewsList;
    }

    /**
     * 処理更新
     * @param dt 更新間隔時間。getDeltaTimeで得る
     */
    @Override
    public void update(float dt) {
        if (!isOpened) {
            return;
        }
        SpineDrawer mSpineAnim = null;
        if (isQuitFlag) {
            mSpineAnim = mSpineAnimClose;
        } else {
            mSpineAnim = mSpineAnimOpen;
        }
        float tabletScale = mContext.getTabletScale();
        // Sets the scale and rotation pivot to a quarter of the group size; for 1440 by 2560 that
        // is (360, 640).
        mBase.setOrigin(mBase.getWidth() / 4, mBase.getHeight() / 4);

        // No animation for the current phase: a quitting dialog closes at once, otherwise views
        // get the touchable setting straight away.
        if (mSpineAnim == null) {
            if (isQuitFlag) {
                close();
            } else {
                for (ViewGL view : views) {
                    view.getActor().setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                }
            }
        } else {
            // Once the open animation has finished, this branch runs every frame. Views take the
            // dialog's touchable setting, the end-open listener fires once, and the group is held
            // at no rotation, full colour and the tablet scale.
            if (!isQuitFlag
                    && mSpineAnimOpen != null
                    && mSpineAnimOpen.isFinish()) {
                int v_size = views.size();
                for (int i = 0; i < v_size; ++i) {
                    views.get(i).getActor().setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                }
                if (mEndOpenListener != null) {
                    mEndOpenListener.onFinish();
                    mEndOpenListener = null;
                }
                mBase.setPosition(0,0);
                mBase.setRotation(0);
                mBase.setScale(mContext.getTabletScale());
                mBase.setColor(1.0f,1.0f,1.0f,1.0f);
                return;
            } else if (isQuitFlag
                    && mSpineAnimClose != null
                    && mSpineAnimClose.isFinish()) {
                close();
                return;
            }
            // While the animation runs, the stored bone and slot are re-read each frame. Bone
            // scale is multiplied by the tablet scale, so a bone scale of 0.5 with tablet scale 2
            // gives a group scale of 1.0.
            mSpineAnim.update(dt);
            mSpineAnim.draw(null);
            Bone bone = null;
            Slot slot = null;
            if(isQuitFlag) {
                bone = mBoneClose;
                slot = mSlotClose;
            } else {
                bone = mBoneOpen;
                slot = mSlotOpen;
            }
            if(bone != null && slot != null) {
                mBase.setPosition(bone.getX(), bone.getY());
                mBase.setScale(bone.getScaleX() * tabletScale, bone.getScaleY() * tabletScale);
                mBase.setRotation(bone.getRotation());
                mBase.setColor(slot.getColor());
            }
        }
    }

    /**
     * 開くリスナーを登録する
     *
     * @param onFinishListener Listenr
     */
    public void setStartListener(OnFinishListener onFinishListener) {
        mStartListener = onFinishListener;
    }

    /**
     * オープン完了リスナーを登録する
     *
     * @param onFinishListener Listenr
     */
    public void setEndOpenListener(OnFinishListener onFinishListener) {
        mEndOpenListener = onFinishListener;
    }

    /**
     * 閉じた時のリスナーを登録する。
     *
     * @param onFinishListener Listenr
     */
    public void setDismissListener(OnFinishListener onFinishListener) {
        mDismissListener = onFinishListener;
    }

    /**
     * Dialogを閉じる
     */
    private void close() {
        // A second call finds mBase null and returns, so the dismiss listener fires only once.
        if (mBase == null) {
            return;
        }
        mBase.remove();
        mBase = null;

        // Cleared before the dismiss listener runs, so the callback already sees the dialog as
        // closed.
        this.isOpened = false;
        this.isQuitFlag = false;

        if (this.mDismissListener != null) {
            this.mDismissListener.onFinish();
            this.mDismissListener = null;
        }

        // GC
        this.mContext = null;
        this.views = new ArrayList<>();
        this.mBackKeyFinListener = null;
        this.mOutSideListener = null;
        this.mStartListener = null;
        this.mEndOpenListener = null;
        this.mBgFilter = null;
        this.mSpineAnimOpen = null;
        this.mSpineAnimClose = null;
    }

    // ---- GL側 ----

    public Group getBase() {
        // Null after close().
        return mBase;
    }

    public boolean isTouchable() {
        return isTouchable;
    }

    public Image getBgFilter() {
        return mBgFilter;
    }
}
