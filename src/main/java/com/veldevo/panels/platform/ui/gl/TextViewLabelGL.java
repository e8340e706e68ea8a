/*
 * Text view built directly on a scene2d Label with a BitmapFont and its own LabelStyle, measuring
 * text with a GlyphLayout instead of the label's size. getWidth and getHeight lay out the current
 * text in the font on every call. setPosition combines those measurements with the anchor and
 * world viewport to place the label. setText applies the split and length limits, sizes the label
 * from the glyph layout, packs it and reruns setPosition with the stored base position. Font type,
 * font size and animation calls have empty bodies, and scaling goes through setFontScale.
 */
package com.veldevo.panels.platform.ui.gl;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.TextViewObj;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.util.PanelsStringUtil;

public class TextViewLabelGL implements TextViewObj, ViewGL {

    private Label label;
    private int height;
    private int width;
    private BitmapFont font;
    private Color color;
    private int baseX;
    private int baseY;
    private float posX;
    private float posY;

    /**
     * コンテキスト
     */
    private GameContext context;

    /**
     * 描画位置
     */
    private Anchor anchor;

    /**
     * 文字サイズ
     */
    private GlyphLayout glyphLayout = new GlyphLayout();

    /**
     * 表示非表示
     */
    private boolean isVisible;
    private String text;

    private boolean isWrapContent;
    /**
     * このラベルの最大文字数設定
     */
    private int maxLength;

    /**
     * 仮の分割文字数
     */
    private int splitLength;

    /**
     * Built in the constructor and held by the label; setTextColor changes its fontColor in place
     * instead of building a new style.
     */
    private Label.LabelStyle style;

    public TextViewLabelGL(final Anchor anchor,BitmapFont font){
        // Defaults the text colour to black.
        this(anchor,font,Color.BLACK);
    }
    public TextViewLabelGL(final Anchor anchor,BitmapFont font,Color color){
        // コンテキスト取得
        context = NativeUI.get().getContext();
        this.anchor = anchor;
        this.font = font;
        this.color = color;
        text ="";
        style = new Label.LabelStyle(font,color);
        label = new Label(text,style);
        // Measures the empty starting text, so the layout holds sizes before the first setText.
        glyphLayout = new GlyphLayout(this.font,text);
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
    public void setAnimation(NativeUIAnimation animationType, int viewTag, OnFinishListener listener) {}

    @Override
    public void setAnimation(NativeUIAnimation animationType, int viewTag, OnFinishListener listener, float scaleTo, float scaleDuration) {}

    @Override
    public void setAnimation(NativeUIAnimation animationType, int viewTag, OnFinishListener listener, final ViewAnimationSetting.AnimationPivotType pivotTypeX, final float scalePrev, final ViewAnimationSetting.AnimationPivotType pivotTypeY,  final float scale) {}

    @Override
    public void startAnimation() {}

    @Override
    public void setPosition(int _x, int _y) {
        // ラベルがnullの場合は何もしない
        if (label == null) {
            return;
        }

        this.baseX = _x;
        this.baseY = _y;

        // 描画エリア取得
        final Rectangle viewport = NativeUI.get().getWorldViewport();

        // Centred x uses x + 360 - width/2, right anchors use x + 360 - viewport x - width, and
        // CENTER and CENTER_LOWERLEFT use y + 640 with no height correction. Example: RIGHT with x
        // 0, viewport x 20, width 100 and height 30 gives posX 240 and posY 625.
        switch (this.anchor) {
            case UPPER:
                this.posX = _x + (360 - getWidth() / 2);
                this.posY = _y + 1280 - viewport.getY() - getHeight();
                break;
            case CENTER:
                this.posX = _x + (360 - getWidth() / 2);
                this.posY = _y + 640 ;
                break;
            case LOWER:
                this.posX = _x + (360 - getWidth() / 2);
                this.posY = _y + viewport.getY();
                break;
            case UPPERLEFT:
                this.posX = _x + viewport.getX();
                this.posY = _y + 1280 - viewport.getY() - getHeight();
                break;
            case LEFT:
                this.posX = _x + viewport.getX();
                this.posY = _y + 640 - getHeight() / 2;
                break;
            case LOWERLEFT:
                this.posX = _x + viewport.getX();
                this.posY = _y + viewport.getY();
                break;
            case UPPERRIGHT:
                this.posX = _x + 360 - viewport.getX() - getWidth();
                this.posY = _y + 1280 - viewport.getY() - getHeight();
                break;
            case RIGHT:
                this.posX = _x + 360 - viewport.getX() - getWidth();
                this.posY = _y + 640 - getHeight() / 2;
                break;
            case LOWERRIGHT:
                this.posX = _x + 360 - viewport.getX() - getWidth();
                this.posY = _y + viewport.getY();
                break;

            case CENTER_LOWERLEFT:
                this.posX = _x + 360;
                this.posY = _y + 640 ;
                break;
            // Other anchors keep posX and posY from the previous call.
            default:
                break;
        }
        // Positions are passed as floats without truncation.
        this.label.setPosition(posX, posY);
    }

    @Override
    public void setText(String _text) {
        // Nothing is stored when there is no label, so the old text and base position stay.
        if(label==null) return;
        this.text = _text;
        // Splits first and caps with maxLength afterwards, so the cap limits the split result;
        // with cap 4, "abcdef" becomes "abcd", and Math.min keeps shorter strings whole.
        if(0 < splitLength){
            this.text = PanelsStringUtil.splitStringLength(_text, splitLength);
        }

        if(0 < maxLength){
            this.text = this.text.substring(0, Math.min(maxLength, this.text.length()));
        }

        // Width comes from laying out the final text in this view's font; with fitting off, the
        // width set earlier is kept.
        if(isWrapContent){
            glyphLayout.setText(font,this.text);
            label.setWidth(glyphLayout.width);
        }
        // The height comes from whatever text the glyph layout last measured; that is this new
        // text only when the branch above ran.
        label.setHeight(glyphLayout.height);
        label.setText(this.text);
        // After packing, setPosition reruns with the stored base, so anchoring uses the measured
        // size of the new text.
        label.pack();
        setPosition(baseX,baseY);
    }

    /**
     * Empty: the font is fixed by the constructor.
     */
    @Override
    public void setFontType(FontUtil.FontStyle fontStyle) {

    }

    /**
     * Empty; setFontScale changes the rendered size instead.
     */
    @Override
    public void setFontSize(float size) {

    }

    public void setFontScale(float ratio) {
        label.setFontScale(ratio);
        // Uses the last glyph-layout measurement times ratio, so 200 by 40 at 0.5 gives 100 by 20;
        // the measurement is not refreshed here.
        label.setSize(glyphLayout.width*ratio,glyphLayout.height*ratio);
    }

    @Override
    public void setIsAnimation(final boolean isAnimation) {

    }
    @Override
    public void setTextColor(Color _color) {
        if(font != null) {
            // The Label tints with its own style's font colour; the shared font is left as it is.
            style.fontColor = _color;
        }
    }

    @Override
    public void setWidth(int _width) {
        if(label != null){
            label.setWidth(_width);
        }
    }

    @Override
    public void setHeight(int _height) {
        if( label != null) {
            label.setHeight(_height);
        }
    }

    @Override
    public int getWidth() {
        // Lays out the stored text again on each call, which also overwrites the layout that
        // setText and setFontScale read; the float width is truncated, so 99.7 becomes 99.
        if(glyphLayout==null)return -1;
        glyphLayout.setText(font,text);
        return (int)glyphLayout.width;
    }

    @Override
    public int getHeight() {
        if(glyphLayout==null)return -1;
        glyphLayout.setText(font,text);
        return (int)glyphLayout.height;
    }

    @Override
    public void addView() {
        if(label != null) {
            // toFront after adding keeps the label drawn after, and so above, its stage siblings.
            NativeUI.get().getContext().getStage().addActor(label);
            label.toFront();
        }
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public void removeView() {
        if(label != null) {
            label.remove();
        }
    }

    @Override
    public void setVisible(boolean _visible) {
        if(label != null) {
            label.setVisible(_visible);
        }
    }

    @Override
    public boolean isVisible() {
        return (label != null) ? label.isVisible() : false;
    }

    @Override
    public void setTouchable(boolean _enabled) {
        if( label != null ){
            // Maps the boolean to Touchable.enabled or Touchable.disabled; childrenOnly is not
            // used.
            label.setTouchable(_enabled?Touchable.enabled:Touchable.disabled);
        }
    }

    @Override
    public void setMaxLength(int _maxLength) {
        this.maxLength = _maxLength;
    }

    @Override
    public Actor getActor() {
        return label;
    }

    @Override
    public int getSplitLength() {
        return splitLength;
    }

    @Override
    public void setSplitLength(int length) {
        this.splitLength = length;
    }

    @Override
    public long getLineNum() {
        // Integer division, so 25 characters with splitLength 10 gives 2; splitLength must be
        // non-zero or ArithmeticException is thrown, and text must be non-null.
        return text.length()/splitLength;
    }

    public String getText(){
        return text;
    }
    @Override
    public void setIsSizeFit(boolean isEnabled) {
        this.isWrapContent = isEnabled;
    }

    public void setAlignment(final int align){
        // Unlike setText, this does not pack or reposition the label.
        label.setAlignment(align);
    }
}
