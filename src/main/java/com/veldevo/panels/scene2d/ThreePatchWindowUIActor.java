/*
 * Builds a resizable window background as a scene2d Group of Image actors cut from three atlas
 * regions (corner, edge and middle), and exposes that Group through the ViewGL/ViewObj methods so
 * it can be placed, shown and hidden. An initialize overload fills the group, either with a grid
 * of equal tiles or by stretching one copy of each piece, and the font overload also adds a
 * centred FontStyleLabel. setPosition turns a base offset plus the Anchor into a stage position
 * for the group. Text, images and scroll views added later become children of the same group, so
 * they move, hide and take touch with it.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.ScrollViewGL;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;

/**
 * 3分割背景などの画像の表示に用いるクラス
 * GLで描画させる親Actor。他のActorはこのActorのChildとなる
 */
public class ThreePatchWindowUIActor  implements ViewGL, ViewObj {

    /**
     * Supplies the Stage that addView attaches the group to.
     */
    GameContext context;
    Anchor anchor;

    /**
     * Set only by initialize; until then both are 0, and setPosition centres using 0.
     */
    float height; //背景全体の縦横サイズ
    float width;
    /**
     * Lower-left stage position of base as last computed by setPosition; baseX/baseY hold that
     * call's raw arguments.
     */
    float posX;
    float posY;

    int baseX, baseY;
    /**
     * Shift from the window centre, read only when setText or addText runs, so later changes do
     * not move text already placed.
     */
    float offsetTextX = 0;
    float offsetTextY = 0;
    //テキストはFontStyleLabelのInstanceを持つ。テキストが無い時もあるのでnull
    FontStyleLabel label = null;
    /**
     * Last string given to setText, kept even when there is no label to show it.
     */
    String text = "";

    /**
     * Owner of every image and label; as the actor put on the stage, its position, visibility and
     * touchability apply to all children.
     */
    Group base;

    //タイル1枚分の辺の長さ
    float length;

    /**
     * Leaves base empty and sizes at 0, so an initialize overload must run before setPosition or
     * addView.
     */
    public ThreePatchWindowUIActor(GameContext c,Anchor anchor) {
        super();
        context=c;
        this.anchor=anchor;
        base=new Group();
    }
    /**
     * 親画像、上下画像、中画像をセット
     * @param c
     * @param anchor
     * @param parent
     * @param up_down
     * @param middle
     * @param unitNumX
     * @param unitNumY
     * @param isTiling
     */
    public ThreePatchWindowUIActor(GameContext c,Anchor anchor,ResourceNames parent,ResourceNames up_down,ResourceNames middle,int unitNumX,int unitNumY,boolean isTiling) {
        this(c,anchor);
        initialize(parent, up_down, middle, unitNumX, unitNumY, isTiling);
    }

    public ThreePatchWindowUIActor(GameContext c,Anchor anchor,ResourceNames parent,ResourceNames up_down,ResourceNames middle,int unitNumX,int unitNumY
            ,boolean isTiling
            ,int fontSize,FontUtil.FontStyle style) {
        this(c,anchor);
        initialize(parent, up_down, middle, unitNumX, unitNumY, isTiling, fontSize, style);
    }

    public void initialize(ResourceNames parent,ResourceNames up_down,ResourceNames middle,int unitNumX,int unitNumY
            ,boolean isTiling
            ,int fontSize,FontUtil.FontStyle style) {
        initialize(parent, up_down, middle, unitNumX, unitNumY, isTiling);
        // Added after the background images, so it draws above them; it stays empty until setText.
        label=new FontStyleLabel(Graphics.get().getContext(), Anchor.LOWERLEFT, style, fontSize);
        base.addActor(label.getLabel());
    }


    /**
     * In tiling mode unitNumX/unitNumY count tiles, while in stretching mode they are the middle
     * area's size in pixels; calling again stacks a second set of images on top.
     */
    public void initialize(ResourceNames parent,ResourceNames up_down,ResourceNames middle,int unitNumX,int unitNumY,boolean isTiling) {

        TextureRegion parentTexReg = Graphics.get().getSkin(parent.getAtlas()).getRegion(parent.getFileName());
        TextureRegion upDownTexReg = Graphics.get().getSkin(up_down.getAtlas()).getRegion(up_down.getFileName());
        TextureRegion middleTexReg = Graphics.get().getSkin(middle.getAtlas()).getRegion(middle.getFileName());
        if(isTiling) {
            // The middle region's width is the grid pitch for every piece, e.g. unitNumX=4,
            // unitNumY=3, length=16 gives 64x48 with 4 corners, 2 side tiles, 4 top/bottom tiles
            // and 2 middle tiles, 12 = 4x3.
            length=middleTexReg.getRegionWidth();
            width=length*unitNumX;
            height=length*unitNumY;
            base.setWidth(width);
            base.setHeight(height);
            //コーナーの四隅
            base.addActor(getImage(0,        unitNumY-1, parentTexReg, 0));
            base.addActor(getImage(0,        0,  parentTexReg, 90));
            base.addActor(getImage(unitNumX-1, 0,        parentTexReg, 180));
            base.addActor(getImage(unitNumX-1, unitNumY-1, parentTexReg, 270));

            //左右の辺
            for(int i=1;i<unitNumY-1;i++) {
                base.addActor( getImage(0,i,upDownTexReg,0) );
            }
            for(int i=1;i<unitNumY-1;i++) {
                // The right column mirrors the left edge with a negative scaleX instead of a
                // rotation.
                base.addActor( getImage(unitNumX-1,i,upDownTexReg,0,true) );
            }

            //上下の辺
            for(int i=1;i<unitNumX-1;i++) {
                // The edge region turned 90 degrees serves the horizontal edges; the top row is
                // also mirrored.
                base.addActor( getImage(i,0,upDownTexReg,90,false) );
            }
            for(int i=1;i<unitNumX-1;i++) {
                base.addActor( getImage(i,unitNumY-1,upDownTexReg,90,true) );
            }

            //中央
            for(int y=1;y<unitNumY-1;y++) {
                for(int x=1;x<unitNumX-1;x++) {
                    base.addActor( getImage(x,y,middleTexReg,0) );
                }
            }
        } else {

            // The corner size on every side is the parent region's width; plDU/plM scale the edge
            // region so its width spans unitNumX or unitNumY pixels, and plMW/plMH scale the
            // middle region to the same span.
            float plD=parentTexReg.getRegionWidth();
            float plU=parentTexReg.getRegionWidth();
            float plDU=unitNumX/(float)upDownTexReg.getRegionWidth();
            float plM=unitNumY/(float)upDownTexReg.getRegionWidth();
            float plUW=upDownTexReg.getRegionWidth()*plDU;
            float plUH=upDownTexReg.getRegionHeight()*plM;
            float plMW=unitNumX/(float)middleTexReg.getRegionWidth();
            float plMH=unitNumY/(float)middleTexReg.getRegionHeight();
            float mw=middleTexReg.getRegionWidth();
            float mh=middleTexReg.getRegionHeight()*plMH;
            // mr is the right column's x, e.g. corner 20, edge and middle 10x10, unitNumX=100,
            // unitNumY=50 give plDU 10, plM 5, plUW 100, plUH 50, mh 50, mr 120, width 140, height
            // 90.
            float mr=plUW+plD;
            width=mr+plD;
            height=plUH+plD+plU;
            base.setWidth(width);
            base.setHeight(height);

            //下段
            Image p=new Image(parentTexReg);
            p.setOrigin(Align.center);
            p.setPosition(0.5f, 1);
            p.setRotation(90);
            base.addActor(p);
            Image pu=new Image(upDownTexReg);
            pu.setPosition(plD, 1);
            pu.setOrigin(Align.left);
            pu.setScale(plDU, -1);
            base.addActor(pu);
            Image pr=new Image(parentTexReg);
            pr.setPosition(mr-0.5f, 1);
            pr.setRotation(90);
            pr.setScaleY(-1);
            base.addActor(pr);

            //中段
            Image pml=new Image(upDownTexReg);
            // Rotating 90 degrees about the bottom-left makes the region run upward with its
            // height reaching left from plD+1; scaleX plM stretches it along the new vertical
            // length.
            pml.setPosition(plD+1, plU);
            pml.setOrigin(Align.bottomLeft);
            pml.setRotation(90);
            pml.setScale(plM, 1);
            base.addActor(pml);

            // Scaled from its bottom-left corner, so it fills plD..mr across and plU..plU+mh up.
            Image pmm=new Image(middleTexReg);
            pmm.setOrigin(Align.bottomLeft);
            pmm.setPosition(plD, plU);
            pmm.setScale(plMW, plMH);
            base.addActor(pmm);

            Image pmr=new Image(upDownTexReg);
            pmr.setPosition(mr-1, plU);
            pmr.setOrigin(Align.bottomLeft);
            pmr.setRotation(90);
            // scaleY -1 makes the rotated edge reach right from mr-1, into the right column.
            pmr.setScale(plM, -1);
            base.addActor(pmr);

            //上段
            Image bl=new Image(parentTexReg);
            // Top row sits at plU+mh-1, one pixel over the middle; the right corner uses scaleX -1
            // at width-0.5 so it extends back left into the window.
            bl.setPosition(0.5f, plU+mh-1);
            base.addActor(bl);
            Image bm=new Image(upDownTexReg);
            bm.setPosition(plD, plU+mh-1);
            bm.setOrigin(Align.left);
            bm.setScale(plDU, 1);
            base.addActor(bm);
            Image br=new Image(parentTexReg);
            br.setPosition(width-0.5f, plU+mh-1);
            br.setScale(-1, 1);
            base.addActor(br);
        }
    }


    /**
     * Places a tile at cell (x,y) times length, then rotates and enlarges it by 2% about its
     * centre so neighbouring tiles overlap; with the centre as origin, the flip mirrors it in
     * place.
     */
    private Image getImage(int x, int y, TextureRegion tex,float r,boolean isFlipX) {
        Image img=new Image(tex);
        img.setPosition(length*x,length*y);
        img.setOrigin(Align.center);
        img.setRotation(r);
        img.setScaleX(isFlipX?-1*1.02f:1.02f);
        img.setScaleY(1.02f);
        img.pack();
        return img;
    }

    private Image getImage(int x, int y, TextureRegion tex,float r) {
        return getImage(x, y, tex, r, false);
    }


    @Override
    public int getWidth() {
        //Min/Max/Pref/ とかの問題は今は考えない
        return (int) width;
    }

    @Override
    public int getHeight() {
        return (int)height;
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public int getBasePosX() {
        return baseX;
    }

    @Override
    public int getBasePosY() {
        return baseY;
    }

    public float getOffsetTextX() {
        return offsetTextX;
    }

    public float getOffsetTextY() {
        return offsetTextY;
    }

    @Override
    public void setPosition(int x, int y) {
        baseX=x;
        baseY=y;

        Rectangle viewPort=NativeUI.get().getWorldViewport();
        switch (anchor) {
        case UPPER:
            posX=baseX+360-getWidth()/2;
            posY=baseY+1280-viewPort.getY()-getHeight();
            break;
        case CENTER:
            posX=baseX+360-getWidth()/2;
            posY=baseY+640-getHeight()/2;
            break;
        case LOWER:
            posX=baseX+360-getWidth()/2;
            posY=baseY+viewPort.getY();
            break;
        case UPPERLEFT:
            posX=baseX+viewPort.getX();
            posY=baseY+1280-viewPort.getY()-getHeight();
            break;
        case LEFT:
            posX=baseX+viewPort.getX();
            posY=baseY+640-getHeight()/2;
            break;
        case LOWERLEFT:
            posX=baseX+viewPort.getX();
            posY=baseY+viewPort.getY();
            break;
        case UPPERRIGHT:
            posX=baseX+360-viewPort.getX()-getWidth();
            posY=baseY+1280-viewPort.getY()-getHeight();
            break;
        case RIGHT:
            posX=baseX+360-viewPort.getX()-getWidth();
            posY=baseY+640-getHeight()/2;
            break;
        case LOWERRIGHT:
            posX=baseX+360-viewPort.getX()-getWidth();
            posY=baseY+viewPort.getY();
            break;
        case CENTER_LOWERLEFT:
            posX=baseX+360;
            posY=baseY+640;
            break;
        }

        // The group only moves here, so call again after initialize changes the size.
        base.setPosition(posX, posY);

    }
    
    /**
     * text情報を保持しておく
     */
    public void setText(String text) {
        this.text=text;
        if(label!=null) {
            label.setText(text);
            label.setAlignment(Align.center);
            label.setPosition((int)(base.getWidth()/2+offsetTextX), (int)(base.getHeight()/2+offsetTextY));
        }
    }


    /**
     * テキスト文字列を追加する。表示のON/OFF等は無い
     * このActorが表示されているときのみ表示
     * @param text
     * @param font
     * @param scale Fontの拡大率
     */
    public Label addText(String text,BitmapFont font,float scale) {
        // Measures the text at the font's current scale, then scales the halves so the label's
        // lower-left puts it at the centre plus the offsets; the label is not tracked, so the
        // caller keeps it to change it.
        GlyphLayout gl=new GlyphLayout(font,text);
        Label label=new Label(text, new Label.LabelStyle(font, Color.BLACK));
        label.setAlignment(Align.center);
        label.setFontScale(scale);
        label.setPosition(base.getWidth()/2+offsetTextX-gl.width/2*scale, base.getHeight()/2+offsetTextY-gl.height/2*scale);

        base.addActor(label);
        return label;
    }

    /**
     * FontStyleLabelを追加するときは、位置も文字も表示も全てこのメソッドを使う。
     * このActorが表示状態であれば文字も表示されるようにする。一旦そういう動きに。
     * @param text
     * @param alignment
     * @param style
     * @param fontSize
     * @param posX LowerLeftを原点とする
     * @param posY LowerLeftを原点とする
     */
    public FontStyleLabel addTextLabel(String text,int alignment,FontUtil.FontStyle style,int fontSize,int posX, int posY) {
        // Not stored in label, so setText and getFontStyleLabel never reach it; posX/posY are in
        // base's local coordinates.
        FontStyleLabel label=new FontStyleLabel(Graphics.get().getContext(), Anchor.LOWERLEFT, style, fontSize);

        label.setText(text);
        label.setAlignment(alignment);
        label.setPosition(posX, posY);

        base.addActor(label);
        return label;
    }

    /**
     * ImageViewを引数で渡す。まずはこのWindowの中に入る事。この表示位置も自分でセットする
     * @param imageView
     */
    public void addImageViewGL(ImageViewGL imageView) {
        // The caller's position is read in the window's local coordinates, so the view moves with
        // the window.
        base.addActor(imageView.getActor());
    }

    /**
     * ScrollViewを引数で渡す。その表示位置は自分でセットする
     * @param scrollView
     */
    public void addScrollViewGL(ScrollViewGL scrollView) {
        base.addActor(scrollView.getActor());
    }


    public void setOffsetTextX(float offsetTextX) {
        this.offsetTextX = offsetTextX;
    }

    public void setOffsetTextY(float offsetTextY) {
        this.offsetTextY = offsetTextY;
    }

    public void setOffsetText(float offsetTextX,float offsetTextY) {
        this.offsetTextX=offsetTextX;
        this.offsetTextY=offsetTextY;
    }

    @Override
    public void removeView() {
        // Detaches the group and all its children; addView can add it again.
        base.remove();
    }

    @Override
    public void addView() {
        context.getStage().addActor(base);
        // Puts the window above actors already on the stage.
        base.toFront();
    }

    @Override
    public Actor getActor() {
        return base;
    }

    public void addActor(Actor actor) {
        // Any actor added here takes local coordinates and follows the window's visibility.
        base.addActor(actor);
    }





    @Override
    public void setAnimation(NativeUIAnimation animation, int time,
            OnFinishListener l) {

    }

    @Override
    public void setAnimation(NativeUIAnimation animation, int time,
            OnFinishListener l, float endX, float endY) {

    }

    @Override
    public void setAnimation(NativeUIAnimation animation, int time,
            OnFinishListener l, ViewAnimationSetting.AnimationPivotType pivotPosX, float fixPosX,
            ViewAnimationSetting.AnimationPivotType pivotPosY, float fixPosY) {

    }

    /**
     * null unless the font overload of initialize ran.
     */
    public FontStyleLabel getFontStyleLabel() {
        return label;
    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding the group hides every child with it.
        base.setVisible(visible);
    }

    @Override
    public void setTouchable(boolean isActive) {
        // Disabled on the group also keeps its children from receiving touches.
        base.setTouchable(isActive?Touchable.enabled:Touchable.disabled);

    }

    @Override
    public boolean isVisible() {
        // Reports only the group's own flag, not whether it is on a stage.
        return base.isVisible();
    }


    @Override
    public void startAnimation() {

    }
}
