/*
 * Builds a vertically stretchable image from two atlas regions: an end cap drawn flipped at the
 * bottom and as-is at the top, with a middle region stretched between them, all inside one scene2d
 * Group that the stage sees. initialize sets the pieces' scales, positions and the group size, and
 * keeps the regions and stretch factor. setScaleBaseImage uses them later to rescale the caps and
 * redo the layout without changing the middle's stretch. setPosition maps an anchor-relative
 * position to stage coordinates the same way as the horizontal button, and the group starts
 * non-touchable.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;

public class TwoPatchVerticalImageUIActor implements ViewGL, ViewObj
{
	//エフェクト
	private boolean touched;

	//ユーザーデータ用
	private Anchor anchor;

	//部品類
	private GameContext context;
	private Group base;

	//描画用データ類
	private float posX, posY;
	/**
	 * Vertical stretch of the middle piece, computed once in initialize and reused unchanged by
	 * setScaleBaseImage.
	 */
	private float centerScaleFactor;
	private Image imgDown;
	private Image imgCenter;
	private Image imgUp;
	private int baseX, baseY;

	/**
	 * Kept so setScaleBaseImage can recompute positions from the unscaled region sizes.
	 */
	private TextureRegion texUp;
	private TextureRegion texCenter;
	private int centerHeight;

	public TwoPatchVerticalImageUIActor(GameContext context, Anchor anchor)
	{
		this.anchor = anchor;
        this.context = context;

		base = new Group();

		// Input disabled; this class adds no listeners.
		setTouchable(false);
	}
	public TwoPatchVerticalImageUIActor(GameContext context, Anchor anchor, ResourceNames down, ResourceNames center, int height)
	{
		this(context, anchor);
		initialize(down, center, height);
	}

    public void initialize(ResourceNames down, ResourceNames center, int height)
    {

		// The region named by down supplies both caps; the top one is drawn as-is and the bottom
		// one flipped.
		texUp = Graphics.get().getSkin(down.getAtlas()).getRegion(down.getFileName());
		texCenter = Graphics.get().getSkin(center.getAtlas()).getRegion(center.getFileName());
		centerHeight = height;

		imgUp = new Image(texUp);
		imgCenter = new Image(texCenter);
		imgDown = new Image(texUp);

		//下側は上下反転させるので原点を中央にしておく
		imgDown.setOrigin(Align.center);

		//拡大率設定-------------------------------------------------------
		imgDown.setScaleY(-1);
		// The added 1 makes the middle one region height taller than requested: height 80 with an
		// 8-high region gives 80/8 + 1 = 11, so 88 units.
		centerScaleFactor = (float)height / texCenter.getRegionHeight() + 1;
		imgCenter.setScaleY(this.centerScaleFactor);

		//位置をセット---------------------------------------------------------------------------------
		//グループのスケールでは各パーツの位置が合わないので、手動で位置を合わせる

		//ちなみにgetRegion～～ってのも利用されてるけど拡大率は加味されないので
		//getHeight()とかの関数が必要.

		imgDown.setPosition(0, 0);
		// The middle starts where the unscaled bottom cap ends.
		imgCenter.setPosition(0, texUp.getRegionHeight());
		// One unit below the middle's top so the pieces overlap. With a 24-high cap and the
		// 88-unit middle, the top cap starts at 24 + 88 - 1 = 111.
		imgUp.setPosition(0, texUp.getRegionHeight() + (texCenter.getRegionHeight() * this.centerScaleFactor) - 1);

		base.addActor(imgDown);
		base.addActor(imgCenter);
		base.addActor(imgUp);

		//サイズを設定------------------------------------------------------
		float sizeX = 0, sizeY = 0;
		//上下の端の間で中央が広がる。上と下は対称なのでtexUpを2倍する
		sizeX = texUp.getRegionWidth();
		// Both caps plus the stretched middle, e.g. 24 + 88 + 24 = 136; the width is just the cap
		// region width.
		sizeY = texUp.getRegionHeight() + (texCenter.getRegionHeight() * this.centerScaleFactor) + texUp.getRegionHeight();

		base.setWidth(sizeX);
		base.setHeight(sizeY);

		base.setOrigin(Align.center);
    }

	@Override public int getWidth() { return (int)base.getWidth(); }
	@Override public int getHeight() { return (int)base.getHeight(); }
	@Override public Anchor getAnchor() { return anchor; }
	@Override public int getBasePosX() { return baseX; }
	@Override public int getBasePosY() { return baseY; }

	public void setScale(float scaleX, float scaleY)
    {
        base.setScale(scaleX, scaleY);
    }

	@Override
	public void setPosition(int posX, int posY)
	{
		this.baseX = posX;
		this.baseY = posY;

        // Same anchor mapping as the button: it reads getWidth/getHeight, so it needs initialize
        // first, and unlisted anchors keep the previous posX/posY.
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
			default:
				break;
		}

		base.setPosition(this.posX, this.posY);
	}

    //こっそり画像を変えたい
    public void setResource(ResourceNames left, ResourceNames center)
    {
		// The left region is used for both caps. Only drawables change; sizes and positions stay
		// as computed by initialize or setScaleBaseImage.
		imgUp.setDrawable(Graphics.get().getSkin(left.getAtlas()).getDrawable(left.getFileName()));
		imgCenter.setDrawable(Graphics.get().getSkin(center.getAtlas()).getDrawable(center.getFileName()));
		imgDown.setDrawable(Graphics.get().getSkin(left.getAtlas()).getDrawable(left.getFileName()));
    }

    //大きさを間以外変えたい
    public void setScaleBaseImage(float scale)
    {
        // Does nothing until initialize has created the images.
        if(imgUp != null && imgCenter != null && imgDown != null) {
			imgUp.setScale(scale, scale);
			// The middle takes the cap scale horizontally so widths match, but keeps its original
			// vertical stretch, so its height does not follow scale.
			imgCenter.setScale(scale, this.centerScaleFactor);
			imgDown.setScale(scale, -scale);
			imgDown.setPosition(0, 0);

			// The layout repeats initialize's steps using the scaled cap height. With scale 0.5
			// and the numbers above: the middle starts at 24 * 0.5 = 12, the top cap at 12 + 88 -
			// 1 = 99, and the group is 12 + 88 + 12 = 112 high.
			imgCenter.setPosition(0, texUp.getRegionHeight() * imgUp.getScaleY());
			imgUp.setPosition(0, texUp.getRegionHeight() * imgUp.getScaleY() + (texCenter.getRegionHeight() * this.centerScaleFactor) - 1);

			float sizeX = 0, sizeY = 0;
			//上下の端の間で中央が広がる。上と下は対称なのでtexUpを2倍する
			sizeX = texUp.getRegionWidth() * this.imgUp.getScaleX();
			sizeY = texUp.getRegionHeight() * this.imgUp.getScaleY() + (texCenter.getRegionHeight() * this.centerScaleFactor) + texUp.getRegionHeight() * this.imgUp.getScaleY();

			base.setWidth(sizeX);
			base.setHeight(sizeY);

			// Re-centers the origin on the new size so group scaling stays about the middle.
			base.setOrigin(Align.center);
		}
	}

    //画像データを読み込みたい
    public Image getImageUp() { return imgUp; }
	public Image getImageCenter() { return imgCenter; }
	public Image getImageDown() { return imgDown; }


    @Override
	public void removeView()
	{
		base.remove();
	}

	@Override
	public void addView()
	{
        // Added to the context's stage and moved to the end of its children, so it draws above its
        // siblings.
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
	 * The interface's animation hooks do nothing here.
	 */
	@Override public void setAnimation(NativeUIAnimation animation, int delay, OnFinishListener ofl) {}
	@Override public void setAnimation(NativeUIAnimation animation, int delay, OnFinishListener ofl, float toX, float toY) {}
	@Override public void setAnimation(NativeUIAnimation animation,  int delay, OnFinishListener listener , ViewAnimationSetting.AnimationPivotType pivotTypeX , float fToX , ViewAnimationSetting.AnimationPivotType pivotTypeY, float fToY ) {}
	@Override public void startAnimation() {}

	@Override
	public boolean isVisible() { return base.isVisible(); }
}
