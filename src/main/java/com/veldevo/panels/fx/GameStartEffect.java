/*
 * Plays the opening animation: each layer-1 panel of the panel map fades in, drops from the top
 * edge onto its resting spot, and squashes when it lands. initialize scans the map once and builds
 * private Panel copies in two arrays, one for stepped (thickness) panels and one for the rest;
 * animate and draw then work only on these copies and share the timer field. The calls must go
 * initialize first, then animate and draw each frame. Once the timer passes EFFECT_TIME, every
 * copy is snapped to its resting y with full alpha and isFinished reports true.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.PanelFormChanger;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;
import com.esotericsoftware.spine.Bone;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * ゲーム開始時のパネルのエフェクト
 */
public class GameStartEffect implements Effect {

    //エフェクトの継続時間(30FPSで約80フレーム)
    private static final float EFFECT_TIME = 2.664f;

    //パネルマップの大きさ
    private static final int MAP_WIDTH = 720;
    /**
     * MAP_WIDTH / 2 is subtracted from x when the copies are built and added back when they are
     * drawn, so Position.x is relative to the horizontal centre; MAP_HEIGHT is the y every falling
     * panel starts from.
     */
    private static final int MAP_HEIGHT = 720;

    //段差のあるパネルと通常のパネル
    private Panel[] afterDrawPanels;
    /**
     * afterDrawPanels is drawn after panels, so stepped panels, which get an extra draw offset,
     * end up over the flat ones.
     */
    private Panel[] panels;

    private int panelNum;
    private int afterDrawPanelNum;

    //エフェクトの進行時間
    private float timer;
    //エフェクト終了フラグ
    private boolean finished;

    //コンテキスト
    private GameContext context;

    public GameStartEffect() {
    }

    /**
     * initialize must run before animate or draw, because both use context and the arrays built
     * here. Only layer 1 is read and empty cells are skipped, so an empty map gives two
     * zero-length arrays and the effect just repaints the empty map until time runs out.
     */
    public void initialize(GameContext context) {
        this.context = context;
        panelNum = 0;
        afterDrawPanelNum = 0;

        //パネル配置マップ
        List<Vector2> panelPosList = new ArrayList<Vector2>();
        //段差パネルの配置マップ
        List<Vector2> panelPosList2 = new ArrayList<Vector2>();

        PanelMap panelMap = context.getGameState().getPanelMap();
        //パネルマップを元に初期配置のパネルを読み込む
        for (int x = 0; x < panelMap.getWidth(); x++) {
            for (int y = 0; y < panelMap.getHeight(); y++) {

                if (panelMap.panelExists(1, x, y) == false) {
                    continue;
                }
                if (panelMap.getPanels()[1][x][y].isThickness(x, y)) {
                    panelPosList2.add(new Vector2(x, y));
                } else {
                    panelPosList.add(new Vector2(x, y));
                }
            }
        }

        // Each array is sized exactly to its collected positions, so every slot receives a Panel.
        int size = panelPosList.size();
        panelNum = size;
        panels = new Panel[size];
        genPanelBuffer(panelPosList, size, panels);

        size = panelPosList2.size();
        afterDrawPanelNum = size;
        afterDrawPanels = new Panel[size];
        genPanelBuffer(panelPosList2, size, afterDrawPanels);
    }

    @Override
    public void animate(float deltaTime) {
        timer += deltaTime;
        // The end check comes before any movement, so on the frame that crosses EFFECT_TIME the
        // panels are not advanced but set straight to initY with alpha 1, which hides any panel
        // still falling or fading.
        if (timer > EFFECT_TIME) {
            finished = true;
            //全てのパネルの位置とアルファ値を初期値に補正する
            for (int i = 0; i < panelNum; i++) {
                if (panels[i] != null && panels[i].pos != null) {
                    panels[i].pos.y = panels[i].pos.initY;
                    panels[i].pos.alpha = 1.0f;
                }
            }
            for (int i = 0; i < afterDrawPanelNum; i++) {
                if (afterDrawPanels[i] != null && afterDrawPanels[i].pos != null) {
                    afterDrawPanels[i].pos.y = afterDrawPanels[i].pos.initY;
                    afterDrawPanels[i].pos.alpha = 1.0f;
                }
            }
        } else {
            animatePanel(panelNum, panels, deltaTime);
            animatePanel(afterDrawPanelNum, afterDrawPanels, deltaTime);
        }
    }

    @Override
    public void draw() {
        PanelMap panelMap = context.getGameState().getPanelMap();
        // The empty map is repainted first, then the flat panels in array order, then the stepped
        // panels row by row, so each later layer overlaps the earlier ones.
        panelMap.redrawNoPanel();

        //パネル描画
        drawPanels(panelNum, panels, false);
        drawPanels(afterDrawPanelNum, afterDrawPanels, true);
    }

    /**
     * パネル変数の準備
     *
     * @param panelPosList
     * @param size
     * @param panels
     */
    private void genPanelBuffer(List<Vector2> panelPosList, int size, Panel[] panels) {
        // Each copy starts at its cell centre, with x measured from the map's horizontal middle
        // and y from getMapY(). For example, a cell with panelToPointX 0 and panel size 80 gets
        // initX 0 + 40 - 360 = -320, and drawPanel turns that back into 40.
        PanelMap panelMap = context.getGameState().getPanelMap();

        for (int i = 0; i < size; i++) {

            int x = (int) panelPosList.get(i).x;
            int y = (int) panelPosList.get(i).y;
            com.veldevo.panels.gamestate.Panel panel = panelMap.getPanels()[1][x][y];
            PanelType panelType = panelMap.getPanelType(1, x, y);
            int panelDir = 0;
            // Only a plain PANEL with a special effect gets a direction. (4 - panelDir) % 4 maps 1
            // to 3 and 3 to 1 and leaves 0 and 2 unchanged; parent and child share the result.
            if (panelType == PanelType.PANEL && panelMap.getSpecialEffect(1, x, y) != null) {
                panelDir = panelMap.getSpecialEffect(1, x, y).getDirection();
            }

            //パネルのオブジェクトを作成
            Panel panelObj = new Panel(
                    context,
                    panelType,
                    panelMap.getPanelGraphic(1, x, y, null),
                    panelMap.getPanelSpineData(1, x, y),
                    panelMap.getPanelSpineAnimation(1, x, y),
                    panelMap.getPanelColor(1, x, y),
                    panelMap.panelToPointX(x) + panelMap.getPanelSize() / 2 - MAP_WIDTH / 2,
                    panelMap.panelToPointY(y) + panelMap.getPanelSize() / 2 - panelMap.getMapY(),
                    x,
                    y,
                    context.getDice(),
                    (4 - panelDir) % 4
            );

            // 初期配置設定
            panelObj.pos.alpha = 0.0f;
            //パネルの初期化
            panelObj.pos.x = panelObj.pos.initX;
            // Alpha was forced to 0 just above so the fade starts from invisible; x, rotation and
            // scale are reset to the values the Position constructor already gave, and y stays at
            // initY until the panel's appear time.
            panelObj.pos.rotation = 0;
            panelObj.pos.scaleX = 1.0f;
            panelObj.pos.scaleY = 1.0f;

            // 子要素の内容
            com.veldevo.panels.gamestate.Panel childPanel = panel.getChild();
            // The child copy uses the same cell, centre, dice and direction. It is not set to
            // alpha 0 here because animatePanel copies the parent's y and alpha onto it on every
            // pass.
            if (childPanel != null) {
                Panel childPanelObj = new Panel(
                        context,
                        childPanel.getPanelType(),
                        childPanel.getPanelGraphic(null, x, y),
                        childPanel.getPanelSpineData(x, y),
                        childPanel.getPanelAnimation(x, y),
                        childPanel.getColor(),
                        panelMap.panelToPointX(x) + panelMap.getPanelSize() / 2 - MAP_WIDTH / 2,
                        panelMap.panelToPointY(y) + panelMap.getPanelSize() / 2 - panelMap.getMapY(),
                        x,
                        y,
                        context.getDice(),
                        (4 - panelDir) % 4
                );
                childPanelObj.parent = panelObj;
                panelObj.child = childPanelObj;
            }

            panels[i] = panelObj;
        }
    }

    /**
     * エフェクトタイマーに応じてパネル変数の中身を動かす
     *
     * @param size      パネルの数
     * @param panels    パネル変数
     * @param deltaTime タイマー処理時間
     */
    private void animatePanel(int size, Panel[] panels, float deltaTime) {
        // Each panel waits until the timer passes its random appearTime, then falls as y =
        // MAP_HEIGHT - (int)(3376 t²), where t is the time since it appeared. At t = 0.2 it is at
        // 720 - 135 = 585, and a panel with initY 0 reaches it near t = 0.46.
        for (int i = 0; i < size; i++) {
            if (panels[i] == null || panels[i].pos == null) continue;

            // 出現時間を迎えていたら落下処理を行う
            if (timer > panels[i].pos.appearTime) {
                // 座標を更新
                panels[i].pos.y = MAP_HEIGHT - (int) ((timer - panels[i].pos.appearTime) * 3376.0f * (timer - panels[i].pos.appearTime));

                // 初期位置に到達したら着地処理
                if (panels[i].pos.y < panels[i].pos.initY) {
                    // Once the fall goes below initY, y is clamped there every frame. The first
                    // such frame only starts the landing stage and sets landed; later frames
                    // advance the form changer.
                    panels[i].pos.y = panels[i].pos.initY;

                    if (panels[i].landed == false) {
                        // 着地したら輪郭変形を開始
                        panels[i].formChanger.setStage(PanelFormChanger.Stage.STAGE_LANDING);
                        panels[i].landed = true;
                    } else {
                        // 着地後は着地の輪郭変形を毎フレーム更新
                        panels[i].formChanger.update(deltaTime);
                    }
                }

                // 毎フレームタイマーに応じてアルファ値を更新（0→1）
                panels[i].pos.alpha += deltaTime / 0.03333333f * 0.04f;
                // Alpha rises by 0.04 per 1/30 s of deltaTime, so at 30 FPS it reaches 1 after 25
                // frames, about 0.83 s after the panel appears, and is then clamped.
                if (panels[i].pos.alpha > 1.0f) panels[i].pos.alpha = 1.0f;

                // Spine更新
                if (panels[i].spineDrawer != null && panels[i].isSpineUpdate) {
                    // The spine animation advances only after the panel has appeared, and never
                    // for FRUIT or GRILLE, whose isSpineUpdate is false.
                    panels[i].spineDrawer.update(deltaTime);
                }
            }

            //親の場合だけ子要素にも処理
            if (panels[i].child != null) {

                //座標反映
                panels[i].child.pos.y = panels[i].pos.y;

                // 親と同じタイミングで着地
                if (panels[i].landed == true) {
                    // The child takes the parent's y and alpha on every pass, even before the
                    // parent appears, and starts its own landing stage on the frame the parent
                    // lands.
                    if (panels[i].child.landed == false) {
                        panels[i].child.formChanger.setStage(PanelFormChanger.Stage.STAGE_LANDING);
                        panels[i].child.landed = true;
                    } else {
                        // 着地後は着地の輪郭変形を毎フレーム更新
                        panels[i].child.formChanger.update(deltaTime);
                    }
                }

                // 子供のアルファ値を親のアルファ値と同期させる
                panels[i].child.pos.alpha = panels[i].pos.alpha;
            }
        }
    }

    /**
     * パネルデータを描画する
     *
     * @param size             パネルの数
     * @param panels           パネル変数
     * @param reverseOrderDraw 下の行から順に段差パネルを描画するか否か
     */
    private void drawPanels(int size, Panel[] panels, boolean reverseOrderDraw) {
        // For stepped panels the loop walks rows from getHeight() - 1 down to 0, so rows with a
        // smaller panelY are painted later and overlap rows with a larger index.
        PanelMap panelMap = context.getGameState().getPanelMap();

        if (reverseOrderDraw == false) {
            for (int i = 0; i < size; i++) {
                drawPanel(panels[i], true, 0, 0, 1.0f, 1.0f);
            }
        } else {
            for (int height = panelMap.getHeight() - 1; height >= 0; height--) {
                for (Panel panel : afterDrawPanels) {
                    if (panel != null && panel.panelY == height) {
                        drawPanel(panel, true, 0, 0, 1.0f, 1.0f);
                    }
                }
            }
        }
    }

    /**
     * 個々のパネルデータを描画する(親と子が混ざっている)
     *
     * @param panel 描画するパネル
     * @param callChild オーバーレイとワープを描画するか否か
     * @param parentOffsetX 親要素のXのオフセット値
     * @param parentOffsetY 親要素のYのオフセット値
     * @param parentScaleX 親要素のXのスケール値
     * @param parentScaleY 親要素のYのスケール値
     */
    private void drawPanel(Panel panel, boolean callChild, int parentOffsetX, int parentOffsetY, float parentScaleX, float parentScaleY) {
        //パネル情報が無い場合は何もしない
        if (panel == null) return;

        // 子供要素を先に描く
        Panel child = panel.child;
        // The child is drawn before its parent, so the parent covers it. callChild false keeps the
        // overlay and warp marker from being drawn twice for one cell.
        if (child != null) {
            int childDX = 0;
            int childDY = 0;
            float childSX = 1.0f;
            float childSY = 1.0f;

            //スパイン有りなら子供用のオフセット設定
            if (panel.spinePanelAnim != null) {
                // When the parent has a panel spine, bone index 1 of its skeleton supplies the
                // child's offset and scale, so the child follows that bone. With one bone or
                // fewer, the child is drawn at the parent's spot, unscaled.
                if (panel.spinePanelAnim.getSpineObject() != null) {
                    Array<Bone> bones = panel.spinePanelAnim.getSpineObject().getSkeleton().getBones();
                    if (bones.size > 1) {
                        com.esotericsoftware.spine.Bone spineBone = bones.get(1);
                        childSX = spineBone.getScaleX();
                        childSY = spineBone.getScaleY();
                        childDX = (int) spineBone.getX();
                        childDY = (int) spineBone.getY();
                    }
                }
            }
            drawPanel(panel.child, false, childDX, childDY, childSX, childSY);
        }

        PanelMap panelMap = context.getGameState().getPanelMap();

        // 段差描画のオフセット
        int dx = 0;
        int dy = 0;

        // 大きさ
        float scaleX = panel.pos.scaleX * parentScaleX;
        // The panel's scale is multiplied by the parent's scale and, after landing, by the form
        // changer's scale, which produces the landing squash.
        float scaleY = panel.pos.scaleY * parentScaleY;

        // 着地後は輪郭変形を適用する
        if (panel.landed) {
            scaleX *= panel.formChanger.getScaleX();
            scaleY *= panel.formChanger.getScaleY();
        }

        // テクスチャ描画
        if (panel.texture != null) {
            // getPanelBaseScale fits the region width to the map's panel size. Stepped panels also
            // take the adjust scale and are shifted by +offset in x and -offset in y.
            float scale = panelMap.getPanelBaseScale(panel.texture.getRegionWidth());

            //段差があるなら描画位置をオフセット
            if (panel.isThickness) {
                scale *= panelMap.getAdjustWidthScale(panel.texture.getRegionWidth());
                final int offset = panelMap.getAdjustWidthOffset(panel.texture.getRegionWidth());
                dx += offset;
                dy -= offset;
            }

            SmartDrawer.drawScale(
                    context.getBatch(), panel.texture, Anchor.CENTER,
                    panel.pos.x +
                            MAP_WIDTH / 2 +
                            dx + parentOffsetX, panelMap.getMapY() + panel.pos.y + dy + parentOffsetY,
                    scale * scaleX, scale * scaleY, panel.pos.rotation,
                    panel.direction,
                    panel.pos.alpha
            );
        }

        //スパインがあれば表示
        if (panel.spineDrawer != null) {
            if (panel.spineDrawer.getSpineObject() != null) {

                //スパインの画像を取り出す
                TextureRegion textureRegion = panel.spineDrawer.getSpineObject().getRegion();
                float textureWidth = (textureRegion != null) ? textureRegion.getRegionWidth() : panelMap.getBaseTextureWidth();
                float baseScale = panelMap.getPanelBaseScale(textureWidth);
                int offset = panelMap.getAdjustWidthOffset(textureWidth);
                float scale = 1.0f;
                int dxSpine = 0;
                int dySpine = 0;

                //カメレオンは基準スケールのみ、雪だるま以外は段差分のオフセットも適用
                if (panel.boostType != BoostType.CHAMELEON) {
                    // Chameleon boosts take only the base scale; snowmen without a chameleon keep
                    // scale 1 and no shift; all others take both. boostType is null for non-BOOST
                    // panels, so they take the last path unless they are snowmen.
                    if (panel.panelType != PanelType.SNOWMAN) {
                        scale = baseScale;
                        dxSpine = offset;
                        dySpine = -offset;
                    }
                } else {
                    scale = baseScale;
                }

                panel.spineDrawer.setScale(scaleX * scale, scaleY * scale);
                panel.spineDrawer.setPosition(
                        panel.pos.x + MAP_WIDTH / 2 + dxSpine + parentOffsetX,
                        panelMap.getMapY() + panel.pos.y + dySpine + parentOffsetY
                );
                // The spine takes the batch colour, and its alpha is multiplied by the panel's
                // fade alpha so it fades in along with the texture.
                panel.spineDrawer.setColor(context.getBatch().getColor());
                panel.spineDrawer.setAlpha(panel.spineDrawer.getAlpha() * panel.pos.alpha);
                panel.spineDrawer.draw(context.getBatch());
            }
        }

        //オーバーレイの表示設定が有りの場合
        if (callChild) {
            //オーバーレイレイヤの表示
            panelMap.drawOverlay(panel.panelX, panel.panelY);
            //ワープの表示
            panelMap.drawWarpPoint(panel.panelX, panel.panelY);
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * パネル変数の構造体クラス
     */
    private static class Panel {
        //パネルに載っているもの
        Panel parent, child;
        //パネル座標
        int panelX, panelY;
        //パネル種別情報
        PanelType panelType;
        BoostType boostType;
        int direction;
        //レンダリング情報
        TextureRegion texture;
        SpineDrawer spineDrawer;
        SpineDrawer spinePanelAnim;
        PanelFormChanger formChanger;
        //コンテキスト
        GameContext context;
        //描画位置
        Position pos;
        //パネルカラー
        int color;
        //落下着地後の処理が済んだか否か
        boolean landed;
        //段差パネルか否か
        boolean isThickness;
        //スパインの更新を行うか否か
        boolean isSpineUpdate;

        /**
         * boostType is looked up on layer 1 only for BOOST panels. appearTime comes from rand in
         * [0, 1.5), so every panel has started falling by 1.5 s. The form changer is always
         * created with the PANEL type, whatever this panel's own type is.
         */
        public Panel(GameContext context, PanelType panelType, TextureRegion panelTex, SpineObject spineObj, SpineObject spinePanelObj, int color, int initX, int initY, int panelX, int panelY, Random rand, int direction) {
            this.panelX = 0;
            this.panelY = 0;
            this.direction = 0;
            this.landed = false;
            this.panelType = panelType;
            if (panelType == PanelType.BOOST) {
                this.boostType = context.getGameState().getPanelMap().getContainedBoost(1, panelX, panelY);
            }
            this.context = context;
            this.texture = panelTex;
            if (spineObj != null) this.spineDrawer = new SpineDrawer(spineObj);
            if (spinePanelObj != null) this.spinePanelAnim = new SpineDrawer(spinePanelObj);
            this.color = color;
            //0~1.5fの乱数を生成
            float appearTime = rand.nextFloat() * 1.5f;
            // signX is -1 for panels right of the horizontal centre and +1 for all others.
            float sign = (initX > 0) ? -1.0f : 1.0f;
            pos = new Position(initX, initY, 1.0f, 1.0f, 1.0f, 0, sign, appearTime);
            this.panelX = panelX;
            this.panelY = panelY;
            this.direction = direction;
            // 輪郭変形の表示を有りにする
            formChanger = new PanelFormChanger(context, PanelType.PANEL);

            // 段描画の有り無し設定
            this.isThickness = panelType.isThickness();
            // フルーツと鉄格子ではスパインを更新しない
            this.isSpineUpdate = (panelType != PanelType.FRUIT && panelType != PanelType.GRILLE);
        }
    }

    /**
     * 位置を示す座標クラス
     */
    private static class Position {
        // 初期位置
        int initX, initY;
        // アニメーション時間中に移動する位置
        int x, y;
        // 拡大率
        float scaleX, scaleY;
        // 透明度
        float alpha;
        // 回転
        int rotation;
        // 出現時間
        float appearTime;
        // X方向の移動方向を示す符号
        float signX;

        public Position(int initX, int initY, float scaleX, float scaleY, float alpha, int rotation, float signX, float appearTime) {
            this.initX = 0;
            this.initY = 0;
            this.x = 0;
            this.y = 0;
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
            this.alpha = 1.0f;
            this.rotation = 0;
            this.appearTime = 0.0f;
            this.signX = 0.0f;

            this.initX = initX;
            this.initY = initY;
            this.x = initX;
            this.y = initY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.alpha = alpha;
            this.rotation = rotation;
            this.signX = signX;
            this.appearTime = appearTime;
        }
    }
}
