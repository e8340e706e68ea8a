/*
 * Draws an integer as bitmap digit images, one RelativeLayoutActor per decimal place, with index 0
 * for the ones digit and at most ten places. setNumber decides how many places to show and whether
 * to zero-pad, hides every view, then walks from the highest place down, placing, scaling and
 * showing each digit left to right with a running x offset. Digit images are reloaded only when
 * the value or digit count changes. setOffset and setVisible(true) re-run setNumber, reusing the
 * scale, spacing and anchor it last stored.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.ui.ResourceNumberNames;

import java.util.ArrayList;

/**
 * Bitmapフォントで数値を表示するクラス
 *
 */
public class NumberDrawerActor {

    /**
     * Number of digit views, and so the most places that can be shown.
     */
    private final static int MAX_CYPHER = 10;

    private ArrayList<RelativeLayoutActor> views; // Viewリスト
    private ResourceNumberNames resourceNumber;
    private int number; // 前回生成した数値
    private int numDigits; // 現在生成している桁数
    private int digitsSpace; // 各桁の間の距離(px)
    private Anchor anchor;
    private boolean rightToLeft; // 右詰め表示
    private boolean isRefresh; // リソース更新フラグ(数値の変更時のみ)
    private float offsetX;
    private float offsetY;
    private float digitWidth;
    private float digitHeight;
    private float scale;

    public NumberDrawerActor(ResourceNumberNames resource, Anchor anchor) {
        views = new ArrayList<RelativeLayoutActor>();
        isRefresh = true;
        rightToLeft = false;

        this.resourceNumber = resource;
        this.number = -1;

        // 桁ごとのViewを生成
        for (int i = 0; i < MAX_CYPHER; i++) {
            views.add(new RelativeLayoutActor(resource, resource.getMin(), anchor));
        }
        // Unscaled size of one digit, taken from the first view.
        digitWidth = views.get(0).getWidth();
        digitHeight = views.get(0).getHeight();
        this.anchor = anchor;
    }

    /**
     * ビューの座標を設定
     */
    public void setPosition(float x, float y) {
        for (RelativeLayoutActor actor : views) {
            actor.setPositionWithAnchor(x, y);
        }
    }

    public void setScale(float scaleX, float scaleY) {
        for (RelativeLayoutActor actor : views) {
            actor.setScale(scaleX, scaleY);
        }
    }

    /**
     * ビューの配列を取得
     */
    public ArrayList<RelativeLayoutActor> get() {
        return views;
    }

    /**
     * オフセットを設定
     */
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        // Re-lays out the current value with -1 as the digit count, which also replaces the stored
        // count.
        setNumber(number, -1, 0, anchor, rightToLeft, scale);
    }

    /**
     * Stageの追加
     */
    public void addStage(WidgetGroup gameScene) {
        for (RelativeLayoutActor actor : views) {
            gameScene.addActor(actor);
        }
    }

    public void addStage(Stage stage) {
        for (RelativeLayoutActor actor : views) {
            stage.addActor(actor);
        }
    }

    /**
     * 数値を生成
     */
    public void setNumber(int num, int digits, int space, Anchor anchor, boolean rtol, float scale) {
        // Digit images are reloaded only when the value or digit count changes; other calls only
        // move, scale and show views.
        if (this.number != num || this.numDigits != digits) {
            number = num;
            isRefresh = true;
        }
        this.numDigits = digits;
        this.digitsSpace = space;
        this.anchor = anchor;
        this.rightToLeft = rtol;
        this.scale = scale;

        boolean fill = false; // 数値に満たない桁空間を0で埋める
        // Horizontal step per digit in pixels, truncated: a 20 px digit at scale 1.5 gives 30.
        int numCypher = (int) (views.get(0).getWidth() * scale);
        int topDigit = MAX_CYPHER; // 出力を開始する桁
        int clampedDigits = digits > MAX_CYPHER ? MAX_CYPHER : digits;

        // 最大出力桁数をセットする処理
        if (num == 0 && digits == -1) {
            topDigit = 0;
            fill = true;
        } else if (clampedDigits == -1) {
            fill = false;
        } else {
            // A fixed count pads with zeros but never cuts digits: 7 with 3 digits gives topDigit
            // 2 and shows 007, while 1234 with 3 digits still shows all four.
            topDigit = Math.max(clampedDigits, getNumCypherLength(num, -1)) - 1;
            fill = true;
        }

        double maxNumerical = Math.pow(10.0, topDigit);
        // Digit count used for layout: the larger of the requested count and the actual length.
        int numCypherLength = Math.max(getNumCypherLength(num, clampedDigits), getNumCypherLength(num, -1));

        boolean isCenter = false; // 中央配置
        // 中央配置処理
        switch (anchor) {
            case CENTER:
            isCenter = true;
            break;

            default:
            isCenter = false;
            break;
        }

        // Right-to-left starts at -(len - 1) digit steps (width plus spacing) so the last digit
        // lands at the offset: 3 digits 20 px wide start at -40.
        float x = rightToLeft ? -(numCypherLength - 1) * (numCypher + digitsSpace) : 0;

        if (isCenter) {
            // Centered: 3 digits 20 px wide start at -(2 * 20) / 2 = -20.
            x = -(numCypherLength - 1) * (numCypher + digitsSpace) / 2f;
        }

        // Becomes 1 once the first digit is shown, so zero digits after it are shown too.
        int emptyDigits = 0;
        int length = views.size();
        for (int i = 0; i < length; i++) {
            views.get(i).setVisible(false);
        }
        for (int i = topDigit; i >= 0; i--) {
            int dig = (int) Math.pow(10.0, i);
            // Digit at place i; subtracting dig * zerocount afterwards leaves the remainder for
            // lower places: 305 gives 3, then 0, then 5.
            int zerocount = num / dig; // 桁ごと数値

            if (zerocount != 0 || fill || emptyDigits != 0) {
                RelativeLayoutActor now = views.get(i);
                // 設定した座標を対象のスプライトに代入する
                now.setOffset(offsetX + x, offsetY);

                // 必要に応じて数値のリソースを更新する
                if (isRefresh) {
                    now.setDrawable(resourceNumber, zerocount);

                }
                now.setVisible(true);

                // Only the X scale is applied to each digit.
                now.setScaleX(scale);

                x += numCypher + digitsSpace;
                emptyDigits = 1;

                num -= dig * zerocount;
            }
        }
        // Cleared so later calls with the same value and digit count skip reloading.
        isRefresh = false;
    }

    /**
     * 可視フラグ変更
     */
    public void setVisible(boolean b) {
        // Showing re-runs setNumber with the stored settings, so the same places come back as
        // before hiding.
        if (b) {
            setNumber(number, numDigits, digitsSpace, anchor, rightToLeft, scale);
        } else {
            for (RelativeLayoutActor actor : views) {
                actor.setVisible(false);
            }
        }
    }

    /**
     * Returns numDigits when it is not -1; otherwise it counts decimal digits by raising powers of
     * ten until one exceeds num, so 305 passes 1, 10 and 100, stops at 1000 and gives 3. Zero
     * gives 1 and a negative num gives 0.
     */
    private static int getNumCypherLength(int num, int numDigits) {
        if (numDigits != -1) {
            return numDigits;
        }

        if (num == 0) {
            return 1;
        }

        int len = 0;
        for (int dig = 1; dig <= num; dig = (int) Math.pow(10.0, len)) {
            len++;
        }
        return len;
    }

    public float getDigitWidth() {
        return digitWidth;
    }
    public float getDigitHeight() {
        return digitHeight;
    }

    public ArrayList<RelativeLayoutActor> getViews() {
        return views;
    }

}
