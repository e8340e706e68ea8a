/*
 * Wraps a FontStyleLabel as a text view placed on the stage by anchor. setText turns null into an
 * empty string, optionally splits the text by splitLength and cuts it to maxLength, then pushes it
 * into the label and packs the inner label. It then calls setPosition again with the last base
 * coordinates, so anchored placement follows the new size. setPosition stores those base
 * coordinates and converts them to stage coordinates from the anchor, the label's current width
 * and height, and NativeUI's world viewport. Visibility, touch and staging go straight to the
 * label, and the animation methods have empty bodies.
 */
package com.veldevo.panels.platform.ui.gl;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.TextViewObj;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.scene2d.FontStyleLabel;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.util.PanelsStringUtil;

/**
 * 基本描画
 *
 */
public class TextViewGL implements TextViewObj, ViewGL {

    /**
     * ラベル
     */
    private FontStyleLabel label;

    /**
     * X座標
     */
    private float posX;

    /**
     * Y座標
     */
    private float posY;

    /**
     * 文字サイズ
     */
    private GlyphLayout glyphLayout = new GlyphLayout();

    /**
     * コンテキスト
     */
    private GameContext context;

    /**
     * 描画位置
     */
    private Anchor anchor;

    /**
     * 表示非表示
     */
    private boolean isVisible;

    /**
     * リサイズするかどうか
     */
    private boolean isWrapContent;

    /**
     * The text after null-to-empty, split and maxLength processing; getLineNum measures this
     * stored value, not the caller's argument.
     */
    private String text;

    /**
     * このラベルの最大文字数設定
     */
    private int maxLength;

    /**
     * 仮の分割文字数
     */
    private int splitLength;
    /**
     * X座標ベース
     */
    private int baseX;
    /**
     * Y座標ベース
     */
    private int baseY;
    /**
     * 文字タイプ
     */
    private FontUtil.FontStyle fontStyle;

    /**
     * @param anchor 位置タイプ
     */
    public TextViewGL( Anchor anchor){
        // Uses the DIALOG_DEFAULT_6PT style at that style's own size with centred alignment; no
        // text or position is applied, so the base coordinates stay 0 until setPosition is called.
        this(anchor, FontUtil.FontStyle.DIALOG_DEFAULT_6PT,FontUtil.FontStyle.DIALOG_DEFAULT_6PT.getSize(), Align.center);
    }

    /**
     * @param anchor 位置タイプ
     * @param _fontStyle 文字タイプ
     * @param x X位置
     * @param y Y位置
     */
    public TextViewGL(final Anchor anchor, final FontUtil.FontStyle _fontStyle, final int fontSize, final int x, final int y, final String text){
        this(anchor,_fontStyle,fontSize,Align.center);
        // setText already runs setPosition with the base coordinates, which are (0, 0) at this
        // point; the next call then places the label at the requested coordinates using the new
        // text size.
        setText(text);
        setPosition(x,y);
    }

    /**
     * @param anchor 位置タイプ
     * @param _fontStyle 文字タイプ
     * @param x X位置
     * @param y Y位置
     */
    public TextViewGL(final Anchor anchor, final FontUtil.FontStyle _fontStyle,final int fontSize, final int x, final int y, final String text,final int aling){
        this(anchor,_fontStyle,fontSize,aling);
        setText(text);
        setPosition(x,y);
    }

    /**
     * @param anchor 位置指定
     */
    public TextViewGL(Anchor anchor, final FontUtil.FontStyle _fontStyle,final int fontSize,final int aling){
        // コンテキスト取得
        context = NativeUI.get().getContext();
        this.anchor = anchor;
        isVisible = true;
        // Starts with empty text, no splitting and size fitting on; maxLength keeps its default of
        // 0, which setText treats as no cap.
        text = "";
        splitLength = 0;
        isWrapContent = true;
        fontStyle = _fontStyle;
        // The label also receives the anchor, and its alignment comes from the caller's Align
        // value (Align.center from the shorter constructors).
        label = new FontStyleLabel(context, anchor,_fontStyle,fontSize);
        label.setAlignment(aling);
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

        // Centred anchors use x + 360 - width/2 with integer halving, so width 101 uses 50. Left
        // anchors add the viewport x, and right anchors use x + 720 - viewport x - width. Upper
        // anchors use y + 1280 - viewport y - height, middle anchors y + 640 - height/2, and lower
        // anchors add viewport y. Example: UPPER with x 10 and width 100 gives posX 10 + 360 - 50
        // = 320.
        switch (this.anchor) {
            case UPPER:
                this.posX = _x + (360 - getWidth() / 2);
                this.posY = _y + 1280 - viewport.getY() - getHeight();
                break;
            case CENTER:
                this.posX = _x + (360 - getWidth() / 2);
                this.posY = _y + 640 - getHeight() / 2;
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
                this.posX = _x + 720 - viewport.getX() - getWidth();
                this.posY = _y + 1280 - viewport.getY() - getHeight();
                break;
            case RIGHT:
                this.posX = _x + 720 - viewport.getX() - getWidth();
                this.posY = _y + 640 - getHeight() / 2;
                break;
            case LOWERRIGHT:
                this.posX = _x + 720 - viewport.getX() - getWidth();
                this.posY = _y + viewport.getY();
                break;

            // This case adds the height to y instead of subtracting it, and applies no width
            // correction to x, so the left edge sits at x + 360.
            case CENTER_LOWERLEFT:
                this.posX = _x + 360;
                this.posY = _y + 640 + getHeight();
                break;
            // Any other anchor leaves posX and posY as they were after the previous call, so the
            // label is set back to its old position.
            default:
                break;
        }
        // The float results are cast to int, which truncates a fractional viewport offset toward
        // zero (for example, 12.7 becomes 12).
        this.label.setPosition((int) posX, (int) posY);
    }

    @Override
    public void setText(String _text) {
        // Does nothing while the label is null. The constructor sets text to "" and a null
        // argument is stored as "", so the stored text is never null.
        if(this.text != null && this.label != null){
            // 長さ計算
            this.text = (_text != null) ? _text : "";

            // A splitLength of 0 (the default) skips splitting; maxLength is applied afterwards,
            // so the cap limits the split result rather than the raw input.
            if(0 < splitLength){
                this.text = PanelsStringUtil.splitStringLength(this.text, splitLength);
            }

            if(0 < maxLength){
                // Math.min keeps substring in range: with "abcdef", a cap of 4 gives "abcd", and a
                // cap of 10 keeps all 6 characters.
                this.text = this.text.substring(0, Math.min(maxLength, this.text.length()));
            }

            this.label.setText(this.text);

            if(isWrapContent){
                this.label.setWidth(label.getWidth());
            }
            this.label.setHeight(glyphLayout.height);
            this.label.setText(this.text);
            // After packing, setPosition runs again with the stored base, so the anchor offsets
            // are recomputed from the label's current width and height.
            this.label.getLabel().pack();
            setPosition(baseX,baseY);
        }
    }
    @Override
    public void setFontType(FontUtil.FontStyle fontStyle) {
        this.fontStyle = fontStyle; // 文字タイプ設定
        // Builds a new label at the style's own size; text, colour, alignment and font size set on
        // the old label are not carried over here. This method does not stage the new label, and
        // getActor and getLabel return it from now on.
        label = new FontStyleLabel(context, anchor, fontStyle,fontStyle.getSize());
    }

    @Override
    public void setIsAnimation(final boolean isAnimation) {
    }

    @Override
    public void setFontSize(float size) {
        label.setFontSize(size);
    }

    @Override
    public void setTextColor(Color _color) {
        label.setColor(_color);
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
        return (int)label.getWidth();
    }

    @Override
    public int getHeight() {
        return (int)label.getHeight();
    }

    @Override
    public void addView() {
        if(label != null) {
            // Stages the inner label from getLabel(), not the FontStyleLabel wrapper that getActor
            // returns.
            NativeUI.get().getContext().getStage().addActor(label.getLabel());
        }
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public void removeView() {
        if(label != null) {
            label.getLabel().remove();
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
        // Reads visibility from the label; the isVisible field set in the constructor is not
        // consulted.
        return (label != null) ? label.isVisible() : false;
    }

    @Override
    public void setTouchable(boolean _enabled) {
        if( label != null ){
            label.setTouchable(_enabled);
        }
    }

    @Override
    public void setMaxLength(int _maxLength) {
        // Takes effect on the next setText; the current text is not cut here.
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
        // Takes effect on the next setText, where 0 or less disables splitting.
        this.splitLength = length;
    }

    @Override
    public long getLineNum() {
        // Integer division of the stored length, so 25 characters with splitLength 10 gives 2;
        // splitLength must be non-zero, or the division throws ArithmeticException.
        return text.length()/splitLength;
    }

    @Override
    public void setIsSizeFit(boolean isEnabled) {
        // Decides whether setText runs its width step; it has no effect until the next setText.
        this.isWrapContent = isEnabled;
    }

    public void setAlignment(final int align){
        label.setAlignment(align);
        // Re-applies the stored text to the label after the alignment change.
        label.setText(text);
    }

    public FontStyleLabel getLabel() {
        return label;
    }
}
