/*
 * An Image actor that places itself by an anchor on a logical screen whose right edge is 720 and
 * top edge is 1280, with 360 and 640 as the midpoints. The viewport's x and y act as edge insets.
 * setPositionWithAnchor turns base coordinates into posX/posY, and updatePosition adds the offset
 * before moving the actor. Constructors take a skin drawable, or download a web image whose
 * callback sets the drawable and size and then repositions. setListener adds press and release
 * scale feedback and calls onClick. animation() drives the actor from a SpriteData and needs
 * setSpriteData to run first.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.anime.SpriteData;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;

/** アンカーに従ってポジションを変化させてくれるActor */
public class RelativeLayoutActor extends Image
{
    /**
     * Picks the branch in setPositionWithAnchor and, in several constructors, the scale origin.
     */
    protected Anchor anchor = Anchor.CENTER;
    /**
     * The last coordinates given to a position setter, before anchor conversion; the
     * seven-argument web constructor re-anchors from them once its image arrives.
     */
    protected float baseX, baseY;
    /**
     * Added on top of posX/posY by updatePosition, so an offset can shift the actor without
     * recomputing the anchor.
     */
    protected float offsetX, offsetY;
    /**
     * Resting scale: the press and release animations and animation() multiply these, so they must
     * hold the intended size, not the momentary one.
     */
    protected float scaleX = 1, scaleY = 1;
    /**
     * Anchored position before the offset is added.
     */
    protected float posX, posY;
    /**
     * touched is true between touchDownAction and touchUpAction; touchable gates hit() and is only
     * turned on by setListener.
     */
    protected boolean touched, touchable;
    /**
     * Set after a click is delivered; when twice-tap is disallowed, a true value makes the
     * listener ignore further touches.
     */
    protected boolean pushed = false;
    private boolean isAllowTwiceTap = true;//2連続でタップ処理を許可するか true:許可 false:不許可
    //以下アニメーション用パラメータ
    protected boolean initializePosition;
    /**
     * When false, animation() leaves position untouched and only applies rotation, scale, crop,
     * alpha and origin.
     */
    protected boolean isAnimationPosition = true;
    /**
     * Reference height used by animation() to flip the sprite's y axis into actor coordinates.
     */
    protected float animationHeight;
    protected boolean isScaleAnimation = true;
    private OnClickUIListener onClickUIListener = null;
    /**
     * Dereferenced without a null check in animation(), so it must be set before that is called.
     */
    protected SpriteData spriteData;
    /**
     * Copy of the drawable's region taken in setSpriteData; animation() crops relative to this
     * copy so repeated crops start from the full frame instead of compounding.
     */
    protected TextureRegion region;

    /**
     * Leaves the actor without a drawable and without an origin; callers supply both later.
     */
    public RelativeLayoutActor(Anchor anchor)
    {
        this.anchor = anchor;
    }

    /**
     * Web画像対応のコンストラクタ
     *
     * @param webPath ダウンロード画像
     * @param anchor  アレインメント
     *                {@link RelativeLayoutActor#RelativeLayoutActor(String, Anchor, TextureRegion)}
     */
    public RelativeLayoutActor(String webPath, Anchor anchor)
    {
        // A null region is passed straight through to download.
        this(webPath, anchor, null);
    }

    /**
     * Web画像対応のコンストラクタ
     *
     * @param webPath ダウンロード画像
     * @param anchor  アレインメント
     * @param region  リージョン
     */
    public RelativeLayoutActor(String webPath, Anchor anchor, TextureRegion region)
    {
        // The drawable, size and position are only applied in onCompleted; until then this
        // constructor sets no drawable at all.
        WebImage webImage = new WebImage(webPath);
        this.anchor = anchor;
        webImage.setListener(new WebImage.ImageDownloadLestener()
        {
            @Override
            public void onCompleted(TextureRegion image)
            {
                setDrawable(new TextureRegionDrawable(image));
                setScaling(Scaling.stretch);
                setAlign(1);
                // Size becomes the preferred size of the new drawable, and updatePosition reuses
                // the posX/posY already stored without rerunning the anchor math for the new size.
                setSize(getPrefWidth(), getPrefHeight());
                updatePosition();
            }

            @Override
            public void onFailed()
            {
            }
        });
        if (this.anchor == Anchor.CENTER_LOWERLEFT)
        {
            setOrigin(Align.bottomLeft);
        } else
        {
            setOrigin(Align.center);
        }
        webImage.download(region);
    }

    /**
     * Web画像対応のコンストラクタ
     *
     * @param webPath   ダウンロード画像
     * @param anchor    アレインメント
     * @param initWidth 画像サイズの拡縮
     * @param initHeight
     *                  {@link RelativeLayoutActor#RelativeLayoutActor(String, Anchor, int, int, int, TextureRegion, OnClickUIListener)}
     */
    public RelativeLayoutActor(String webPath, Anchor anchor, int initWidth, int initHeight)
    {
        // Align value 1 is Align.center in libGDX.
        this(webPath, anchor, initWidth, initHeight, 1);
    }

    /**
     * Web画像対応のコンストラクタ
     *
     * @param webPath   ダウンロード画像
     * @param anchor    アレインメント
     * @param initWidth 画像サイズの拡縮
     * @param initHeight
     * @param align     画像の配置
     *                  {@link RelativeLayoutActor#RelativeLayoutActor(String, Anchor, int, int, int, TextureRegion, OnClickUIListener)} 説明参照
     */
    public RelativeLayoutActor(String webPath, Anchor anchor, int initWidth, int initHeight, int align)
    {
        this(webPath, anchor, initWidth, initHeight, align, null, null);
    }

    /**
     * Web画像対応のコンストラクタ
     *
     * @param webPath    ダウンロード画像
     * @param anchor     アレインメント
     * @param initWidth  画像サイズの拡縮
     * @param initHeight
     * @param region     リージョン
     *                   {@link RelativeLayoutActor#RelativeLayoutActor(String, Anchor, int, int, int, TextureRegion, OnClickUIListener)}
     */
    public RelativeLayoutActor(String webPath, Anchor anchor, int initWidth, int initHeight, TextureRegion region)
    {
        this(webPath, anchor, initWidth, initHeight, 1, region, null);
    }


    /**
     * Web画像対応のコンストラクタ
     *
     * @param width      表示する横幅
     * @param height     表示する縦幅
     * @param align      画像の配置
     * @param webPath    ダウンロード画像
     * @param anchor     アレインメント
     * @param region     リージョン
     * @param onListener clickリスナー
     */
    public RelativeLayoutActor(final String webPath, Anchor anchor, final int width, final int height, final int align, TextureRegion region, final OnClickUIListener onListener)
    {
        WebImage webImage = new WebImage(webPath);
        this.anchor = anchor;
        webImage.setListener(new WebImage.ImageDownloadLestener()
        {
            @Override
            public void onCompleted(TextureRegion image)
            {
                setDrawable(new TextureRegionDrawable(image));
                setScaling(Scaling.stretch);
                // Size is fixed to the requested box while scale stays 1, which is why setSize and
                // not setScale carries the width and height.
                setAlign(align);
                // Size is set to the requested box and Scaling.stretch fills it, so the scale stays 1.
                setScale(1f);
                setSize(width, height);
                // Re-anchors from the stored base so width-dependent anchors use the new size; for
                // example CENTER with base (0,0) and a 200x100 box gives posX 360-100=260 and posY
                // 640-50=590.
                setPositionWithAnchor(baseX, baseY);
                // The listener goes on after setSize because setListener sizes its tap square from
                // the current width and height.
                if (onListener != null)
                {
                    setListener(onListener);
                }
            }

            @Override
            public void onFailed()
            {
            }
        });
        webImage.download(region);

    }


    /**
     * Builds from a skin resource, anchors at (x, y) and adds the actor to the stage.
     */
    public static RelativeLayoutActor addStage(Stage stage, ResourceNames resource, Anchor anchor, float x, float y)
    {
        RelativeLayoutActor layoutActor = new RelativeLayoutActor(resource, anchor);
        return addStage(stage, layoutActor, x, y);
    }

    public static RelativeLayoutActor addStage(Stage stage, ResourceNames resource, Anchor anchor, float x, float y, float scale)
    {
        RelativeLayoutActor layoutActor = new RelativeLayoutActor(resource, anchor);
        layoutActor = addStage(stage, layoutActor, x, y);
        // Scale is applied after positioning; setScale also records the resting scale used by the
        // press animations.
        layoutActor.setScale(scale);
        return layoutActor;
    }

    private static RelativeLayoutActor addStage(Stage stage, RelativeLayoutActor layoutActor, float x, float y)
    {
        layoutActor.setPositionWithAnchor(x, y);
        stage.addActor(layoutActor);
        return layoutActor;
    }

    public RelativeLayoutActor(ResourceNames resource, Anchor anchor)
    {
        // Resolves the drawable through the skin for the resource's atlas, then defers to the
        // Drawable constructor.
        this(Graphics.get().getSkin(resource.getAtlas()).getDrawable(resource.getFileName()), anchor);
    }

    public RelativeLayoutActor(ResourceNumberNames resource, int index, Anchor anchor)
    {
        this(Graphics.get().getSkin(resource.getAtlas()).getDrawable(resource.getFileName(index)), anchor);
    }

    /**
     * Main skin constructor; the origin follows the anchor so scaling, including the press
     * animation, keeps the anchored edge in place, e.g. LOWERRIGHT shrinks toward its bottom-right
     * corner.
     */
    public RelativeLayoutActor(Drawable drawable, Anchor anchor)
    {
        super(drawable);
        this.anchor = anchor;
        // Without a listener, hit() returns null, so touches pass through to actors underneath.
        touchable = false;
        switch (anchor)
        {
            case LOWERRIGHT: setOrigin(Align.bottomRight);break;
            case LOWERLEFT: setOrigin(Align.bottomLeft);break;
            case LOWER: setOrigin(Align.bottom);break;
            default: setOrigin(Align.center);break;
        }
    }

    public RelativeLayoutActor(Graphics.AtlasName atlasName, String fileName, Anchor anchor)
    {
        this(Graphics.get().getSkin(atlasName).getDrawable(fileName), anchor);
    }

    public RelativeLayoutActor(ResourceNames resource, float x, float y, Anchor anchor)
    {
        this(resource, anchor);
        setPositionWithAnchor(x, y);
    }

    public RelativeLayoutActor(ResourceNames resource, float x, float y, Anchor anchor, OnClickUIListener listener)
    {
        this(resource, x, y, anchor);
        // A null listener is ignored by setListener, leaving the actor non-touchable.
        setListener(listener);
    }

    public RelativeLayoutActor(ResourceNames resource, Anchor anchor, OnClickUIListener listener)
    {
        this(Graphics.get().getSkin(resource.getAtlas()).getDrawable(resource.getFileName()), anchor);
        setListener(listener);
    }

    public RelativeLayoutActor(ResourceNumberNames resource, int index, Anchor anchor, OnClickUIListener listener)
    {
        this(Graphics.get().getSkin(resource.getAtlas()).getDrawable(resource.getFileName(index)), anchor);
        setListener(listener);
    }

    /**
     * タッチ判定処理
     */
    private void touchDownAction()
    {
        // The guard stops repeated downs from stacking shrink sequences.
        if (!touched)
        {
            //小さくすることでタッチ感を演出する
            if (isScaleAnimation)
            {
                SequenceAction s = Actions.sequence();
                // Shrinks to 0.6 of the resting scale in 0.1s, then settles at 0.7 over 0.08s; for
                // a rest scale of 2 that is 1.2 then 1.4.
                s.addAction(Actions.scaleTo(scaleX * 0.6f, scaleY * 0.6f, 0.1f, Interpolation.pow2Out));
                s.addAction(Actions.scaleTo(scaleX * 0.7f, scaleY * 0.7f, 0.08f, Interpolation.pow2In));
                addAction(s);
            }
            touched = true;
        }
    }

    /**
     * リリース判定処理
     */
    private void touchUpAction()
    {
        if (touched)
        {
            if (isScaleAnimation)
            {
                // Cancels any unfinished shrink, and any other action on this actor, so the bounce
                // starts from the current scale.
                clearActions();
                SequenceAction s = Actions.sequence();
                // Overshoots to 1.1 of the resting scale, then returns to exactly the resting
                // scale.
                s.addAction(Actions.scaleTo(scaleX * 1.1f, scaleY * 1.1f, 0.1f, Interpolation.pow2Out));
                s.addAction(Actions.scaleTo(scaleX * 1f, scaleY * 1f, 0.08f, Interpolation.pow2In));
                addAction(s);
            }
            touched = false;
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable)
    {
        // The field, not the parameter, decides; when it is false the actor is never a hit target
        // whatever its Touchable setting.
        if (this.touchable)
        {
            return super.hit(x, y, touchable);
        }
        return null;
    }

    /**
     * タッチリスナー追加
     * @param onClickUIListener Listener
     */
    public void setListener(OnClickUIListener onClickUIListener)
    {
        // A null listener returns early, keeping any previous listener and touchable state.
        if (onClickUIListener == null)
        {
            return;
        } else
        {
            this.onClickUIListener = onClickUIListener;
        }
        // Removes every existing listener first, so calling setListener twice does not stack click
        // handlers.
        clearListeners();

        touchable = true;
        ClickListener clickListener = new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                //やっちゃダメな条件
                if(!isAllowTwiceTap && pushed) return false;
                // Only the first pointer drives the button; other fingers are rejected so they
                // cannot trigger it.
                if(pointer!=0)return false;
                if(!RelativeLayoutActor.this.isTouchable())return false;
                // Already pressed: keep the event without replaying the shrink.
                if(isPressed()) return true;
                touchDownAction();
                BsLog.logi("RelativeLayout touchDown", "touchPosX = " + x + " y = " + y);
                // ClickListener records the press and returns true, which keeps touchUp and
                // touchDragged flowing to this listener.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                //やっちゃダメな条件
                if(!isAllowTwiceTap && pushed) return;
                if(pointer!=0)return;
                if(!RelativeLayoutActor.this.isTouchable())return;
                if (touched)
                {
                    // The click fires only if the release is still inside the tap square around
                    // the touch-down point.
                    if (inTapSquare(x, y))
                    {
                        SmartSE.get().play(SmartSE.ListSE.GUI_BUTTON);
                        // Non-null here because setListener returns before installing a listener
                        // when given null.
                        RelativeLayoutActor.this.onClickUIListener.onClick();
                        pushed = true;
                    }
                }
                // Runs whether or not a click fired, so the scale always returns to rest.
                touchUpAction();
                BsLog.logi("RelativeLayout", "touchUP = " + x + " y = " + y);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer)
            {
                if(pointer!=0)return;
                if(!RelativeLayoutActor.this.isTouchable())return;
                // Dragging out restores the scale and clears touched, so coming back and releasing
                // no longer fires onClick.
                if(!inTapSquare(x, y))
                {
                    touchUpAction();
                }
            }

        };
        // Tap square is half the larger side, e.g. a 200x100 actor allows 100 units of drift; it
        // uses the size at call time.
        float sizeX = Math.max(getWidth(), getHeight()) / 2.0f;
        clickListener.setTapSquareSize(sizeX);
        addListener(clickListener);
    }

    public void setPositionWithAnchor(float x, float y)
    {
        this.baseX = x;
        this.baseY = y;
        initializePosition = true;
        Rectangle vp = NativeUI.get().getWorldViewport();
        switch (anchor)
        {
            // Right anchors measure x from the right edge minus the inset and the width; RIGHT
            // with x=-20, width 100 and vp.x 40 gives posX -20+720-40-100=560.
            case LOWERRIGHT: posX = x + 720.0f - vp.getX() - getWidth(); posY = y + vp.getY(); break;
            case LOWERLEFT: posX = x + vp.getX(); posY = y + vp.getY(); break;
            // Horizontal centre anchors ignore the viewport x inset.
            case LOWER: posX = x + 360.0f - getWidth() / 2.0f; posY = y + vp.getY(); break;
            case UPPER: posX = x + 360.0f - getWidth() / 2.0f; posY = y + 1280.0f - vp.getY() - getHeight(); break;
            case CENTER: posX = x + 360.0f - getWidth() / 2.0f; posY = y + 640.0f - getHeight() / 2.0f; break;
            case UPPERLEFT: posX = x + vp.getX(); posY = y + 1280.0f - vp.getY() - getHeight(); break;
            case LEFT: posX = x + vp.getX(); posY = y + 640.0f - getHeight() / 2.0f; break;
            case UPPERRIGHT: posX = x + 720.0f - vp.getX() - getWidth(); posY = y + 1280.0f - vp.getY() - getHeight(); break;
            case RIGHT: posX = x + 720.0f - vp.getX() - getWidth(); posY = y + 640.0f - getHeight() / 2.0f; break;
            // No size correction: x and y are taken from the screen midpoint to the actor's
            // lower-left corner.
            case CENTER_LOWERLEFT: posX = x + 360.0f; posY = y + 640.0f; break;
            case LOWERRIGHT_LOWERRIGHT: posX = x + 720.0f - getWidth() - vp.getX(); posY = y + vp.getY(); break;
            // Unlisted anchors leave posX/posY from the previous call.
            default:
        }
        updatePosition();
    }

    /**
     * Always lower-left placement, whatever the anchor field says.
     */
    public void setLowerLeftPosition(int x, int y)
    {
        this.baseX = x;
        this.baseY = y;
        initializePosition = true;
        Rectangle vp = NativeUI.get().getWorldViewport();
        posX = x + vp.getX();
        posY = y + vp.getY();
        updatePosition();
    }

    protected void updatePosition()
    {
        // The single place that moves the actor from posX/posY plus offset; every position setter
        // funnels through here.
        super.setPosition(posX + offsetX, posY + offsetY);
    }

    public void setOffset(float x, float y)
    {
        offsetX = x;
        offsetY = y;
        updatePosition();
    }

    //拡大は行ったが縦横幅同一サイズのみ対応
    @Override
    public void setScale(float scale)
    {
        // Both resting scale fields get the value, so the press animations return to this size.
        scaleX = scale;
        scaleY = scale;
        super.setScale(scale);
    }


    public void setScaleAnimation(boolean isScaleAnimation)
    {
        this.isScaleAnimation = isScaleAnimation;
    }

    /**
     * anim Spriteデータを反映させる際に使用する
     *
     * @param time アニメーションの時間
     */

    public void animation(float time)
    {
        spriteData.Time = time;
        if (isAnimationPosition)
        {
            // Flips y: animationHeight 500, height 100, position (50,30), hot spot (10,20) give
            // (40, 500-100-30+20=390), then the anchor math still applies.
            setPositionWithAnchor(spriteData.Position().X - spriteData.HotSpot().X, animationHeight - getHeight() - spriteData.Position().Y + spriteData.HotSpot().Y);
        }
        // Radians to degrees with the sign flipped, e.g. a rotation of π/2 becomes -90.
        setRotation(-spriteData.Rotatation() * 180 / (float) Math.PI);
        // A zoom of zero counts as unset; super.setScaleX is used so the resting scale fields stay
        // unchanged.
        if (spriteData.Zoom().X != 0)
        {
            super.setScaleX(scaleX * spriteData.Zoom().X);
        }
        if (spriteData.Zoom().Y != 0)
        {
            super.setScaleY(scaleY * spriteData.Zoom().Y);
        }
        // Crops only when both bound sizes are non-zero and the drawable is a
        // TextureRegionDrawable, mutating that drawable's region in place and resizing the actor
        // to the crop.
        if (spriteData.Bound().Width != 0 && spriteData.Bound().Height != 0)
        {
            if (getDrawable() instanceof TextureRegionDrawable)
            {
                TextureRegionDrawable textureRegionDrawable = ((TextureRegionDrawable) getDrawable());
                TextureRegion textureRegion = textureRegionDrawable.getRegion();
                textureRegion.setRegion(region, (int) spriteData.Bound().Left, (int) spriteData.Bound().Top, (int) spriteData.Bound().Width, (int) spriteData.Bound().Height);
                setWidth(spriteData.Bound().Width);
                setHeight(spriteData.Bound().Height);
                textureRegionDrawable.setRegion(textureRegion);
            }
        }
        // -1 means no opacity data; otherwise 0..255 maps to alpha capped at 1, e.g. 128 gives
        // about 0.502.
        if (spriteData.Opaque() != -1)
        {
            Color c = getColor();
            float a = Math.min(spriteData.Opaque() / 255.0f, 1.0f);
            if (c.a != a)
            {
                c.a = a;
                setColor(c);
            }
        }
        // Puts the pivot at the hot spot with y flipped; with scale 1, height 100 and hot spot
        // (10,20), the origin is (10,80).
        float originX = spriteData.HotSpot().X + (getWidth() - getWidth() * scaleX);
        float originY = (getHeight() - spriteData.HotSpot().Y) * scaleY;
        setOrigin(originX, originY);
    }

    /**
     * リソースの設定をします。
     *
     * @param resource リソース
     */
    public void setDrawable(ResourceNames resource)
    {
        setDrawable(Graphics.get().getSkin(resource.getAtlas()).getDrawable(resource.getFileName()));
    }

    /**
     * リソースの設定をします
     *
     * @param resource リソース
     * @param index    リソースのインデックス
     */
    public void setDrawable(ResourceNumberNames resource, int index)
    {
        // A null resource name leaves the current drawable unchanged.
        ResourceNames res = resource.getResourceName(index);
        if (res != null)
        {
            setDrawable(Graphics.get().getSkin(resource.getAtlas()).getDrawable(res.getFileName()));
        }
    }

    public void setDrawable(final String webPath)
    {
        WebImage webImage = new WebImage(webPath);
        webImage.setListener(new WebImage.ImageDownloadLestener()
        {
            @Override
            public void onCompleted(TextureRegion image)
            {
                setDrawable(new TextureRegionDrawable(image));
                setScaling(Scaling.stretch);
                setAlign(1);
                setSize(getPrefWidth(), getPrefHeight());
                updatePosition();
            }

            @Override
            public void onFailed()
            {
            }
        });
        // The origin is set now, before the image arrives; only CENTER_LOWERLEFT uses the
        // lower-left corner.
        if (anchor == Anchor.CENTER_LOWERLEFT)
        {
            setOrigin(Align.bottomLeft);
        } else
        {
            setOrigin(Align.center);// 回転中心を中央にする為
        }
        webImage.download();
    }

    public void setDrawable(final String webPath, final int width, final int height)
    {
        WebImage webImage = new WebImage(webPath);
        webImage.setListener(new WebImage.ImageDownloadLestener()
        {
            @Override
            public void onCompleted(TextureRegion image)
            {
                setDrawable(new TextureRegionDrawable(image));
                setScaling(Scaling.stretch);
                setAlign(1);
                setSize(getPrefWidth(), getPrefHeight());
                // The two-argument setScale is not overridden, so scaleX/scaleY keep their old
                // values here; the overload below assigns them first.
                setScale(width / (float) image.getRegionWidth(), height / (float) image.getRegionHeight());
                updatePosition();
            }

            @Override
            public void onFailed()
            {
            }
        });
        webImage.download();
    }

    public void setDrawable(String webPath, int width, int height, int align)
    {
        setDrawable(webPath, width, height, align, null);
    }

    public void setDrawable(final String webPath, final int width, final int height, final int align, TextureRegion region)
    {
        WebImage webImage = new WebImage(webPath);
        webImage.setListener(new WebImage.ImageDownloadLestener()
        {
            @Override
            public void onCompleted(TextureRegion image)
            {
                setDrawable(new TextureRegionDrawable(image));
                setScaling(Scaling.stretch);
                setAlign(align);
                setSize(getPrefWidth(), getPrefHeight());
                // Size stays at the image's natural size, and scale maps it onto the box: a
                // 256x128 image shown at 128x128 gets scale (0.5, 1.0), which the press animations
                // then treat as rest.
                scaleX = width / (float) image.getRegionWidth();
                scaleY = height / (float) image.getRegionHeight();
                setScale(scaleX, scaleY);
                updatePosition();
            }

            @Override
            public void onFailed()
            {
            }
        });
        webImage.download(region);
    }

    /**
     * Sets Actor's Touchable, which the listener checks through isTouchable(); this is separate
     * from the touchable field that gates hit().
     */
    public void setTouchable(boolean touchable)
    {
        if (touchable)
        {
            setTouchable(Touchable.enabled);
        } else
        {
            setTouchable(Touchable.disabled);
        }
    }

    public void setSpriteData(SpriteData spriteData)
    {
        this.spriteData = spriteData;
        // If the drawable is not a TextureRegionDrawable, region keeps its earlier value, and
        // animation() cropping is skipped anyway for such drawables.
        if (getDrawable() instanceof TextureRegionDrawable)
        {
            TextureRegionDrawable textureRegionDrawable = ((TextureRegionDrawable) getDrawable());
            region = new TextureRegion();
            region.setRegion(textureRegionDrawable.getRegion());
        }
    }

    public void setAlpha(float alpha)
    {
        Color c = getColor();
        // Keeps the current colour and replaces only alpha.
        setColor(c.r, c.g, c.b, alpha);
    }

    /**
     * アルファにより透過度を取得する
     *
     * @return float アルファ値
     */
    public float getAlpha()
    {
        Color c = getColor();
        return c.a;
    }

    /**
     * 2連続でタップ処理を許可するか
     *
     * @param allowTwiceTap true:許可 false:不許可
     */
    public void setAllowTwiceTap(boolean allowTwiceTap)
    {
        isAllowTwiceTap = allowTwiceTap;
    }

    public float getAnimationHeight()
    {
        return animationHeight;
    }

    public void setAnimationHeight(float animationHeight)
    {
        this.animationHeight = animationHeight;
    }

    public float getBaseX()
    {
        return baseX;
    }

    public float getBaseY()
    {
        return baseY;
    }

    public float getOffsetX()
    {
        return offsetX;
    }

    public float getOffsetY()
    {
        return offsetY;
    }

    public float getPosX()
    {
        return posX;
    }

    public float getPosY()
    {
        return posY;
    }

    /**
     * Uses the unscaled width, so the centre ignores scale and rotation.
     */
    public float getCenterPosX()
    {
        return offsetX + posX + getWidth() / 2.0f;
    }

    public float getCenterPosY()
    {
        // Same rule vertically: stored posY plus offsetY plus half the unscaled height.
        return offsetY + posY + getHeight() / 2.0f;
    }

    public boolean isAnimationPosition()
    {
        return isAnimationPosition;
    }

    public void setAnimationPosition(boolean animationPosition)
    {
        isAnimationPosition = animationPosition;
    }

    public boolean isTouched()
    {
        // True from a press until release or dragging outside the tap square.
        return touched;
    }

    public Anchor getAnchor()
    {
        return anchor;
    }
}
