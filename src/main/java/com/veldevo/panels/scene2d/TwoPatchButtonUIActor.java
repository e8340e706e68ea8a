/*
 * Builds a horizontally stretchable button from two atlas regions: an end cap drawn once normally
 * and once mirrored, with a middle region stretched between the caps, all held in one scene2d
 * Group that is what the stage actually sees. Construction runs initialize, which fixes the
 * pieces' scales, positions and the group size; an optional label is added on top and centered by
 * setText. setPosition converts an anchor-relative position into stage coordinates. setListener
 * attaches a ClickListener that animates the group's scale on press and release and fires the
 * callback once; after that the pushed flag blocks further taps unless twice-tap is allowed or
 * setPushed(false) is called.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;

public class TwoPatchButtonUIActor implements ViewGL, ViewObj
{
	//エフェクト
	private boolean touched;
	/**
	 * Set after a successful click; while true and twice-tap is off, the touch listener rejects
	 * all input, so the button fires only once until setPushed(false).
	 */
	private boolean pushed = false;
	private boolean isAllowTwiceTap = false;

	//ユーザーデータ用
	private Anchor anchor;

	//部品類
	private GameContext context;
	/**
	 * The group added to the stage; it receives input, scale, position and visibility, and the
	 * three images and the optional label are its children.
	 */
	private Group base;

	//描画用データ類
	private float posX, posY, sizeX, sizeY;
	private Image imgLeft;
	private Image imgCenter;
	private Image imgRight;
	/**
	 * Added to half the button size when setText places the label; changes take effect only at the
	 * next setText call.
	 */
	private float offsetTextX = 0, offsetTextY = 3;
	private int baseX, baseY;
	private String text = "";

	//コールバック
	private OnClickUIListener listener = null;

    //フォントメイン
    FontStyleLabel label;

    /**
     * Only creates an empty, non-touchable group; initialize must run before positioning or
     * setListener give useful results, since both read the group's width and height.
     */
    public TwoPatchButtonUIActor(GameContext context, Anchor anchor)
    {
        this.anchor = anchor;
        this.context = context;

        base = new Group();

        // Input stays disabled until setListener enables it.
        setTouchable(false);
    }

	public TwoPatchButtonUIActor(GameContext context, Anchor anchor, ResourceNames left, ResourceNames center, int width, float scale)
	{
		this(context, anchor);
		initialize(left, center, width, scale);
	}

	public TwoPatchButtonUIActor(GameContext context, Anchor anchor, ButtonType type, int width, float scale)
	{
		this(context, anchor, type.getLeft(), type.getCenter(), width, scale);
	}

	public TwoPatchButtonUIActor(GameContext context, Anchor anchor, ResourceNames left, ResourceNames center, int width, float scale, OnClickUIListener listener)
    {
        this(context, anchor);
        initialize(left, center, width, scale);
        setListener(listener);
    }

    public TwoPatchButtonUIActor(GameContext context, Anchor anchor, ResourceNames left, ResourceNames center, int width, float scale, int fontSize, FontUtil.FontStyle fontStyle)
    {
        this(context, anchor);
        initialize(left, center, width, scale, fontSize, fontStyle);
    }

    public TwoPatchButtonUIActor(GameContext context, Anchor anchor, ResourceNames left, ResourceNames center, int width, float scale, int fontSize, FontUtil.FontStyle fontStyle, OnClickUIListener listener)
    {
        this(context, anchor, left, center, width, scale, fontSize, fontStyle);
        setListener(listener);
    }

	public TwoPatchButtonUIActor(GameContext context, Anchor anchor, ButtonType type, int width, float scale, int fontSize, FontUtil.FontStyle fontStyle,  OnClickUIListener listener)
	{
		this(context, anchor, type.getLeft(), type.getCenter(), width, scale, fontSize, fontStyle, listener);
	}

    /**
     * Builds the three images first, then adds the label so it is the last child. The label exists
     * only through these two overloads; without it setText just stores the string and getFontSize
     * returns 0.
     */
    public void initialize(ResourceNames left, ResourceNames center, int width, float scale, int fontSize, FontUtil.FontStyle fontStyle)
    {
		initialize(left, center, width, scale);

        label = new FontStyleLabel(context, Anchor.UPPERLEFT, fontStyle, fontSize);
        base.addActor(label.getLabel());
    }

    public void initialize(ResourceNames left, ResourceNames center, int width, float scale, float fontSize, BitmapFont defaultFont)
    {
		initialize(left, center, width, scale);

        label = new FontStyleLabel(context, Anchor.UPPERLEFT, defaultFont, fontSize);
        base.addActor(label.getLabel());
    }

    public void initialize(ResourceNames left, ResourceNames center, int width, float scale)
	{
		TextureRegion texLeft = Graphics.get().getSkin(left.getAtlas()).getRegion(left.getFileName());
		TextureRegion texCenter = Graphics.get().getSkin(center.getAtlas()).getRegion(center.getFileName());

		// The end caps are drawn at slightly less than the requested scale; the scaled cap width,
		// texLeft width times this value, is reused for every position and size below.
		float scaleLeftRight = scale - 0.01f;

		imgLeft = new Image(texLeft);
		imgCenter = new Image(texCenter);
		// Both caps use the left region; the right one is mirrored by a negative X scale.
		imgRight = new Image(texLeft);
		imgRight.setScaleX(-1);

		imgLeft.pack();
		imgCenter.pack();
		imgRight.pack();

		// Stretch factor for the middle piece. The added 1 makes its drawn width the requested
		// width plus one region width, e.g. width 200 with a 20-wide region gives 200/20 + 1 = 11,
		// so 220 units.
		float scaleCenter = (float)width / texCenter.getRegionWidth() + 1;

		//拡大率設定-------------------------------------------------------
		imgLeft.setScale(scaleLeftRight, scaleLeftRight);
		imgCenter.setScale(scaleCenter, scaleLeftRight);
		// The image origin stays at (0,0), so the negative X scale makes this cap extend leftward
		// from its x position.
		imgRight.setScale(-scaleLeftRight, scaleLeftRight);

		//位置をセット---------------------------------------------------------------------------------
		//グループのスケールでは各パーツの位置が合わないので、拡大後のサイズから手動で位置を合わせる

		imgLeft.setPosition(1, 0);
		// Placed where the left cap's scaled width ends; the left cap starts at x=1, so the two
		// overlap by one unit.
		imgCenter.setPosition(texLeft.getRegionWidth() * scaleLeftRight, 0);
		// The right edge of the mirrored cap, since it draws leftward. With a 30-wide cap at scale
		// 1 (0.99, so 29.7) and a 220-wide middle: 29.7*2 + 220 - 1 = 278.4, so the cap covers
		// 248.7 to 278.4 and overlaps the middle's end at 249.7 by one unit.
		imgRight.setPosition((texLeft.getRegionWidth() * scaleLeftRight * 2 + (texCenter.getRegionWidth() * scaleCenter)) - 1 , 0);

		base.addActor(imgLeft);
		base.addActor(imgCenter);
		base.addActor(imgRight);

		//サイズを設定------------------------------------------------------
		float sizeX = 0;
		//左端＋真ん中＋右端で構成する。左右は対称なのでtexLeftを2倍する
		//texLeftとかにscaleをかけ算して拡大後の幅にする
		sizeX = (texLeft.getRegionWidth() * scaleLeftRight + texCenter.getRegionWidth() * scaleCenter + texLeft.getRegionWidth() * scaleLeftRight);
		//Y幅もいじるならこう
		float sizeY = texLeft.getRegionHeight() * scaleLeftRight;

		// Continuing the example, the group is 29.7 + 220 + 29.7 = 279.4 wide and as tall as one
		// scaled cap; the fields keep these floats for label placement while getWidth/getHeight
		// truncate them.
		base.setWidth(sizeX);
		base.setHeight(sizeY);
		this.sizeX = sizeX;
		this.sizeY = sizeY;

		// Centering the origin makes setScale and the press/release scale actions shrink and grow
		// the button about its middle.
		base.setOrigin(Align.center);
    }

	@Override public int getWidth() { return (int)base.getWidth(); }
	@Override public int getHeight() { return (int)base.getHeight(); }
	@Override public Anchor getAnchor() { return anchor; }
	@Override public int getBasePosX() { return baseX; }
	@Override public int getBasePosY() { return baseY; }

	public int getFontSize() { return label != null ? label.getFontSize() : 0; }
	public float getOffsetTextX() { return offsetTextX; }
	public float getOffsetTextY() { return offsetTextY; }
    public void setText(String text)
    {
		this.text = text;
        if(label != null) {
			label.setText(text);
			// Uses the stored float size plus the offsets, truncated to whole units; e.g. size
			// 279.4 x 29.7 with default offsets gives (139, 17).
			label.setPosition((int)(sizeX / 2 + offsetTextX), (int)(sizeY / 2 + offsetTextY));
		}
	}

	public void setOffsetTextX(float offsetTextX) { this.offsetTextX = offsetTextX; }
	public void setOffsetTextY(float offsetTextY) { this.offsetTextY = offsetTextY; }
	public void setOffsetTextPos(float offsetTextX, float offsetTextY)
	{
		this.offsetTextX = offsetTextX;
		this.offsetTextY = offsetTextY;
	}

	/**
	 * Unlike the float overload, this stores the offsets only when a label exists and also changes
	 * the label's alignment; the label does not move until setText runs.
	 */
	public void setOffsetTextPos(int align, int offsetTextX, int offsetTextY)
    {
        if(label != null) {
            label.setAlignment(align);
            this.offsetTextX = offsetTextX;
            this.offsetTextY = offsetTextY;
        }
    }

	/**
	 * Scales about the center set in initialize; it does not change getWidth/getHeight, and the
	 * release animation later scales back to 1.0, replacing the value set here.
	 */
	public void setScale(float scaleX, float scaleY)
    {
        base.setScale(scaleX, scaleY);
    }

	/**
	 * Stores the caller's anchor-relative position, then converts it to stage coordinates using
	 * the world viewport rectangle p and the constants 360, 640 and 1280. It reads
	 * getWidth/getHeight, so it must run after initialize. For CENTER with a 279x29 button at
	 * (0,0): x = 360 - 279/2 = 221 (integer division), y = 640 - 29/2 = 626.
	 */
	@Override
	public void setPosition(int posX, int posY)
	{
		this.baseX = posX;
		this.baseY = posY;

        Rectangle p = NativeUI.get().getWorldViewport();

        switch(anchor)
		{
			case UPPERLEFT:
				this.posX = posX + p.getX();
				this.posY = posY + 1280 - p.getY() - getHeight();
				break;
			case UPPER:
				this.posX = posX + 360 - getWidth() / 2;
				this.posY = posY + 1280 - p.getY() - getHeight();
				break;
			case UPPERRIGHT:
				this.posX = posX + 360 - p.getX() - getWidth();
				this.posY = posY + 1280 - p.getY() - getHeight();
				break;
			case LEFT:
				this.posX = posX + p.getX();
				this.posY = posY + 640 - getHeight() / 2;
				break;
			case CENTER:
				this.posX = posX + 360 - getWidth() / 2;
				this.posY = posY + 640 - getHeight() / 2;
				break;
			case RIGHT:
				this.posX = posX + 360 - p.getX() - getWidth();
				this.posY = posY + 640 - getHeight() / 2;
				break;
			case LOWERLEFT:
				this.posX = posX + p.getX();
				this.posY = posY + p.getY();
				break;
			case LOWER:
				this.posX = posX + 360 - getWidth() / 2;
				this.posY = posY + p.getY();
				break;
			case LOWERRIGHT:
				this.posX = posX + 360 - p.getX() - getWidth();
				this.posY = posY + p.getY();
				break;
			case CENTER_LOWERLEFT: // レイアウト中心
				this.posX = posX + 360;
				this.posY = posY + 640;
				break;
			// Unlisted anchors leave posX/posY at their previous values.
			default:
				break;
		}

		base.setPosition(this.posX, this.posY);
	}

	//インタラクション
	public void setListener(OnClickUIListener listner)
	{
		// A null listener is ignored and leaves any earlier one in place.
		if(listner == null) return;

		this.listener = listner;

		// Removes every listener on the group, so calling this again replaces the earlier click
		// handling rather than adding to it.
		base.clearListeners();

		//たっちする
		base.setTouchable(Touchable.enabled);
		ClickListener clickListener = new ClickListener()
		{
			//press--------------------------------------------------------------------------------------------
			@Override
			public boolean touchDown(InputEvent ev, float x, float y, int pointer, int button)
			{
				// Only the first pointer is handled, and only while the button has not fired or
				// twice-tap is allowed. Returning false leaves the touch unclaimed, so this
				// listener gets no touchUp or touchDragged for it.
				if((isAllowTwiceTap || !pushed) &&
						pointer == 0)
				{
					if(base.isTouchable())
					{
						// If ClickListener already counts a press, the touch is claimed without
						// replaying the press animation or updating its state.
						if(!isPressed()) {
							touchDownAction();
						} else {
							return true;
						}
						return super.touchDown(ev, x, y, pointer, button);
					}
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent ev, float x, float y, int pointer, int button)
			{
				if((isAllowTwiceTap || !pushed) &&
						pointer == 0)
				{
					if(base.isTouchable())
					{
						// A click needs the touched flag, which touchDragged clears when the
						// finger leaves the tap square, so dragging out, back in and releasing
						// does not fire. The captured parameter, not the field, is what gets
						// called.
						if (touched && inTapSquare(x, y)) {
							SmartSE.get().play(SmartSE.ListSE.GUI_BUTTON);
							listner.onClick();
							// From here on the guard above rejects input until setPushed(false) is
							// called or twice-tap is on.
							pushed = true;
						}

						touchUpAction();
						super.touchUp(ev, x, y, pointer, button);
					}
				}
			}

			@Override
			public void touchDragged(InputEvent ev, float x, float y, int pointer)
			{
				//タップスクエア外に出た時にはリリースアニメーションをする
				if(pointer == 0 && base.isTouchable()) {
					// inTapSquare compares this point with the touch-down point, not with the
					// button bounds.
					if (!inTapSquare(x, y)) {
						touchUpAction();
					}
				}
			}
		};

		//真っ四角でタップ保証するサイズ　丸いボタンの半径くらい
		int sq = Math.max(getWidth(), getHeight());
		// Half the larger side: for a 279x29 button the tap square is 279/2 = 139 units around the
		// touch-down point. It is read only at this call, so later size changes do not update it.
		clickListener.setTapSquareSize(sq / 2);
		base.addListener(clickListener);
	}

	private void touchDownAction()
    {
        // The flag keeps repeated touch-downs from stacking press animations; it is also the
        // condition touchUp needs to fire a click.
        if(!touched)
        {
            SequenceAction action = Actions.sequence();
            // Shrinks to 0.6, then settles at 0.7 over 0.18 seconds in all, about the centered
            // origin.
            action.addAction(Actions.scaleTo(0.6f, 0.6f, 0.1f, Interpolation.pow2Out));
            action.addAction(Actions.scaleTo(0.7f, 0.7f, 0.08f, Interpolation.pow2In));
            base.addAction(action);
            touched = true;
        }
    }

    private void touchUpAction()
    {
        if(touched)
        {
            // Cancels the press sequence, and any other action on the group, so the two scale
            // animations do not overlap.
            base.clearActions();
            SequenceAction action = Actions.sequence();
            action.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.pow2Out));
            // Always ends at scale 1.0, whatever setScale had set before the press.
            action.addAction(Actions.scaleTo(1.0f, 1.0f, 0.08f, Interpolation.pow2In));
            base.addAction(action);
            touched = false;
         }
    }

    //こっそり画像を変えたい
    public void setResource(ResourceNames left, ResourceNames center)
    {
		// Only the drawables change: scales, positions and group size stay as computed from the
		// regions given to initialize, and imgRight keeps its mirroring scale.
		imgLeft.setDrawable(Graphics.get().getSkin(left.getAtlas()).getDrawable(left.getFileName()));
		imgCenter.setDrawable(Graphics.get().getSkin(center.getAtlas()).getDrawable(center.getFileName()));
		imgRight.setDrawable(Graphics.get().getSkin(left.getAtlas()).getDrawable(left.getFileName()));
    }

    //画像データを読み込みたい
    public Image getImageLeft() { return imgLeft; }
	public Image getImageCenter() { return imgCenter; }
	public Image getImageRight() { return imgRight; }


    @Override
	public void removeView()
	{
		// Detaches the group from its parent; addView can add it again.
		base.remove();
	}

	@Override
	public void addView()
	{
        // Added to the context's stage and moved to the end of its children, so it draws last and
        // is hit-tested first.
        context.getStage().addActor(base);
        base.toFront();
    }

	@Override
	public Actor getActor()
	{
		return base;
	}

	@Override
	public void setVisible(boolean visible)
	{
		base.setVisible(visible);
	}

	@Override
	public void setTouchable(boolean touchable) { base.setTouchable(touchable ? Touchable.enabled : Touchable.disabled); }

	/**
	 * The interface's animation hooks do nothing here; motion comes only from the touch listener's
	 * scale actions.
	 */
	@Override public void setAnimation(NativeUIAnimation animation, int delay, OnFinishListener ofl) {}
	@Override public void setAnimation(NativeUIAnimation animation, int delay, OnFinishListener ofl, float toX, float toY) {}
	@Override public void setAnimation(NativeUIAnimation animation,  int delay, OnFinishListener listener , ViewAnimationSetting.AnimationPivotType pivotTypeX , float fToX , ViewAnimationSetting.AnimationPivotType pivotTypeY, float fToY ) {}
	@Override public void startAnimation() {}

	public void setAllowTwiceTap(boolean allowTwiceTap) { this.isAllowTwiceTap = allowTwiceTap; }

	public boolean isPushed() { return pushed; }
	/**
	 * Clearing pushed re-enables input after a click when twice-tap is off.
	 */
	public void setPushed(boolean pushed) { this.pushed = pushed; }

	@Override
	public boolean isVisible() { return base.isVisible(); }
}
