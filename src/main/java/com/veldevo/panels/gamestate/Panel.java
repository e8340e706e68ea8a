/*
 * Models one board piece: its type, color, HP, fold count, an optional special effect, and an
 * optional child piece stacked beneath it, such as a panel under a grille. Per-type helpers handle
 * its animation: facial expression, fire, ice, form change and boost graphics. It also holds
 * libGDX/Spine drawers. Each frame the owner calls update to advance the helpers and Spine. It
 * then calls draw, which picks a texture through getPanelGraphic and Spine objects through
 * getPanelSpineData and getPanelAnimation, applies animator, tap and suggestion transforms, and
 * renders through drawAnyPanel and drawSpinePanel. Clear and HP-loss effects are taken from the
 * EffectManager, placed at the cell center and played.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.NumberDrawer;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.fx.ClearFruitEffect;
import com.veldevo.panels.fx.ClearPanelEffect;
import com.veldevo.panels.fx.Effect;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.HpReductionEffect;
import com.veldevo.panels.fx.MetalBreakEffect;
import com.veldevo.panels.fx.ShuffleEffect;
import com.veldevo.panels.fx.SnowmanBreakEffect;
import com.veldevo.panels.fx.TargetBreakEffect;
import com.veldevo.panels.gamestate.component.SuggestionsComponent;
import com.veldevo.panels.gamestate.component.TargetItemsComponent;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.level.TornadoLimit;
import com.veldevo.panels.net.entity.entity.PanelSetting;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.settings.AnimationData;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.sound.SmartSE.ListSE;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;

public class Panel {
	////////////////////////////////////////////////////////////////
	// フィールド
	protected PanelMap panelMap; // パネルの詳細、そのパネルがどのPanelMapに所属しているか判別
	/**
	 * Colors 0 to 19 get an expression animator. FRUIT panels index their textures and items with
	 * color minus 10. HP and fold count both default to 1.
	 */
	private int color, hp = 1, foldNum = 1; // 色、HP
	/**
	 * panelType drives logic, sounds and effects, while drawPanelType alone selects textures and
	 * Spine objects. Both start equal but can be set independently.
	 */
	private PanelType panelType, drawPanelType; // パネルのタイプ
	private SpecialEffect effect = null; // 特殊効果（あれば）
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private int fallNum = 0;// 落下させる数
	/**
	 * Set through setIsTapAnimation and cleared by draw once the select animation finishes. While
	 * it is true, draw takes the scale from the select bone and adds a drop shadow.
	 */
	private boolean isTapAnimation = false;
	private float scaleX = 1f, scaleY = 1f;
	private Vector2 tmp = new Vector2(0, 0);
	/**
	 * Becomes true when a fruit's Spine finishes. From then on updateSpine stops advancing both
	 * fxSpinePanel and fxPanelAnim until it is reset through the setter.
	 */
	private boolean noUpdateSpinePanel = false;
	/**
	 * Only stored and returned here.
	 */
	private boolean drawCircularBonus = false;

	/**
	 * Holds the per-type Spine object that draw reassigns each frame from getPanelSpineData. It
	 * starts empty.
	 */
	private SpineDrawer fxSpinePanel = null;
	/**
	 * The tap selection animation. Its bone 1 supplies the panel's scale while a tap plays.
	 */
	private SpineDrawer fxPanelSelect = null;
	/**
	 * The grille crack animation, reassigned in draw from getPanelAnimation. Its bone 1 offsets
	 * and scales the grille's child.
	 */
	private SpineDrawer fxPanelAnim = null;
	/**
	 * The "boundingbox" slot of the circular Spine. drawAnyPanel adds its bone's offset, scale,
	 * rotation and alpha when useOffset is true.
	 */
	private Slot fxPanelCircular = null;

	/**
	 * The piece stacked under this one. The setters and constructors always link child.parent back
	 * to this panel.
	 */
	private Panel child;
	/**
	 * A non-null parent marks a nested panel. draw skips tap handling for it, and a GRILLE parent
	 * switches textures to the ice variants.
	 */
	private Panel parent;
	private GameContext context;
	// アニメーションクラス
	BoostGraphicChanger boostGraphicChanger;
	/**
	 * Created only for PANEL colors 0 to 19 and for SNOWMAN. It supplies expression frames,
	 * movement offsets, squash scale and landing state.
	 */
	PanelAnimator panelAnimator;
	FireGenerator fireGenerator;
	IceGenerator iceGenerator;// 氷生成オブジェクト(氷山・雪だるま用)
	/**
	 * Created only for BLACKHOLE panels. It overrides scale, adds offset and sets rotation in
	 * draw.
	 */
	PanelFormChanger panelFormChanger;

	/**
	 * Copy constructor. The child and the effect are rebuilt, while the animator, generators, form
	 * changer and Spine drawers are the same objects as the source's. fallNum, noUpdateSpinePanel
	 * and drawCircularBonus fall back to their defaults.
	 */
	public Panel(Panel panel) {

		context = panel.context;
		panelMap = panel.panelMap;// マップポインタ
		color = panel.color;// 色
		hp = panel.hp;// HP
		panelType = panel.panelType;// パネルのタイプ
		drawPanelType = panel.drawPanelType;
		foldNum = panel.foldNum;// 〇折り
		// A copy never starts in a tap animation, even when the source is mid-tap.
		isTapAnimation = false;
		scaleX = panel.scaleX;
		scaleY = panel.scaleY;

		// 特殊効果がエフェクトだった場合内容をコピー
		if (panel.effect != null) {
			// ブースト効果だった場合はグラフィックチェンジャーを新規生成
			if (panel.effect.is(SpecialEffect.EffectType.BOOST)) {
				// A boost effect gets its own graphics changer built from the boost type. Any
				// other effect copies only its type and direction.
				BoostType type = panel.effect.getBoost();
				effect = new SpecialEffect(type);
				boostGraphicChanger = new BoostGraphicChanger(type, context);
			} else
				effect = new SpecialEffect(panel.effect.getType(), panel.effect.getDirection());
		}
		// The child is copied recursively, so a multi-level stack is duplicated and each copy's
		// parent points to its new owner.
		if (panel.child != null) {
			child = new Panel(panel.child);
			child.parent = this;
		}

		// Shared by reference, not cloned: advancing the animator on either panel moves both.
		if (panel.panelAnimator != null)
			panelAnimator = panel.panelAnimator;

		if (panel.fireGenerator != null)
			fireGenerator = panel.fireGenerator;

		if (panel.iceGenerator != null)
			iceGenerator = panel.iceGenerator;

		// The form changer is carried over only for BLACKHOLE panels, matching the rule in the
		// type constructor.
		if (panel.getPanelType() == PanelType.BLACKHOLE)
			if (panel.panelFormChanger != null)
				panelFormChanger = panel.panelFormChanger;

		// The copy draws through the source's drawers. initSpineFx is not called here, so these
		// fields are exactly what the source holds.
		fxPanelCircular = panel.fxPanelCircular;
		fxPanelSelect = panel.fxPanelSelect;
		fxPanelAnim = panel.fxPanelAnim;
		fxSpinePanel = panel.fxSpinePanel;
	}

	// 種類、色、HPを指定し生成
	public Panel(PanelMap map, int color, PanelType type, int hp) {
		// マップポインタ
		panelMap = map;
		// パネルのタイプ
		panelType = type;
		drawPanelType = type;

		// HP
		this.hp = hp;
		// 色
		setColor(color);
		this.scaleX = 1f;
		this.scaleY = 1f;
		isTapAnimation = false;

		// Only plain panels with color 0 to 19 animate their face. Other colors, such as
		// ALL_COLORS, have no animator, so getPanelGraphic returns null for them.
		if (type == PanelType.PANEL) {
			if (color >= 0 && color < 20) {
				// 顔の向きアニメーションクラス生成
				panelAnimator = new PanelExpressionChanger(panelMap.context.getDice(), color, panelMap.context);
			}
		}
		if (type == PanelType.TARGET) {
			// 炎生成クラス生成
			fireGenerator = new FireGenerator(panelMap.context);
		} else if (type == PanelType.SNOWMAN) {
			// SNOWMAN reuses the panelAnimator slot for its idle motion. TARGET gets only a fire
			// generator.
			panelAnimator = new SnowmanIdleAnimation(panelMap.context);
		}
		if (type == PanelType.ICEBERG || type == PanelType.SNOWMAN) {
			iceGenerator = new IceGenerator(panelMap.getGameContext(), panelMap.getPanelSize());
		}

		if (type == PanelType.BLACKHOLE) {
			panelFormChanger = new PanelFormChanger(panelMap.context, type);
		}

		// context must be set before initSpineFx, which reads the Spine data from it.
		context = panelMap.context;

		initSpineFx();
	}

	// コンストラクタ③ レベルの規定値からパネル作成
	public Panel(PanelMap map, GameLevel.PanelSetup setup, GameLevel level, int x) {
		// 種類、色、HP
		this(map, setup.getColor(), setup.getType(), setup.getHp());
		// setEffect builds the boost graphics changer only when panelType is BOOST.
		if (setup.getBoostType() != null)
			setEffect(new SpecialEffect(setup.getBoostType()));

		// TARGET children are never created from the setup. A stack with a TARGET child falls
		// through to the random-child rule instead.
		if (setup.getChild() != null && setup.getChild().getType() != PanelType.TARGET) {
			if (setup.getChild().getType() == PanelType.TORNADO) {
				TornadoLimit lim = level.getLimitation(TornadoLimit.class);
				// The stored timer is one less than the level limit, and drawTornadoNumber adds
				// one back. For example, a limit of 5 stores 4 and displays 5.
				child = new TornadoPanel(map, setup.getChild(), lim.getTimerCount() - 1);
			} else {
				child = new Panel(map, setup.getChild(), level, x);
			}
			child.parent = this;
		} else if (getPanelType().isGenerateRandomChild()) {
			// A random child color is drawn from the per-column count when the level has one. For
			// example, getColColors()[x] = 3 yields a color from 0 to 2. Otherwise the level-wide
			// count is used.
			int nextColor;
			if (level.getColColors() == null) {
				nextColor = panelMap.context.getDice().nextInt(level.getColors());
			} else {
				nextColor = panelMap.context.getDice().nextInt(level.getColColors()[x]);
			}

			// Generated children are always plain panels with HP 1.
			child = new Panel(map, nextColor, PanelType.PANEL, 1);
			child.parent = this;
		}
		// Runs a second time after the delegated constructor, but the null checks make it a no-op
		// for drawers that already exist.
		initSpineFx();
	}

	/**
	 * Creates only the drawers that are still null, so it is safe to call repeatedly and leaves
	 * copied drawers alone. fxSpinePanel and fxPanelAnim start empty until draw assigns their
	 * objects; the select drawer gets its animation at once.
	 */
	private void initSpineFx() {
		SpineData spineData = context.getSpineData();
		SpineObject circularSpineObject = spineData.getFxPanelCircular();
		if (circularSpineObject != null && fxPanelCircular == null) {
			fxPanelCircular = circularSpineObject.getSkeleton().findSlot("boundingbox");
		}

		if (fxSpinePanel == null) {
			fxSpinePanel = new SpineDrawer((SpineObject) null);
		}

		if (fxPanelSelect == null) {
			fxPanelSelect = new SpineDrawer(spineData.getFxPanelSelect());
		}

		if (fxPanelAnim == null) {
			fxPanelAnim = new SpineDrawer((SpineObject) null);
		}
	}

	// 自身が果物かどうか
	boolean isFruit() {
		return (panelType == PanelType.FRUIT);
	}

	// 全色パネルかどうか
	public boolean isAllColors() {
		return (color == PanelMap.ALL_COLORS);
	}

	////////////////////////////////////////////////////////////////
	// ゲッタ、セッタ

	// 色
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	// 折り数
	public int getFoldNum() {
		return foldNum;
	}

	public void setFoldNum(int foldNum) {
		this.foldNum = foldNum;
	}

	// 特殊効果
	public SpecialEffect getEffect() {
		return effect;
	}

	/**
	 * For BOOST panels the effect must be non-null. The graphics changer is created once; if one
	 * exists it is kept, even when a different boost is set later.
	 */
	public void setEffect(SpecialEffect effect) {
		this.effect = effect;

		// ブースト効果だった場合はグラフィックチェンジャーを新規生成
		if (panelType == PanelType.BOOST) {
			if (boostGraphicChanger == null)
				boostGraphicChanger = new BoostGraphicChanger(getEffect().getBoost(), panelMap.context);
		}
	}

	// HP
	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	// 種類
	public PanelType getPanelType() {
		return panelType;
	}

	public void setPanelType(PanelType panelType) {
		this.panelType = panelType;
	}

	public PanelType getDrawPanelType() {
		return drawPanelType;
	}

	public void setDrawPanelType(PanelType panelType) {
		this.drawPanelType = panelType;
	}

	// 落下させる数
	public int getFallNum() {
		return fallNum;
	}

	public void setFallNum(int fallNum) {
		this.fallNum = fallNum;
	}

	/**
	 * Looks up the shared per-type settings from the context, keyed by panelType rather than
	 * drawPanelType.
	 */
	public PanelSetting getSettings() {
		return panelMap.context.getPanelsSettings().getSettings(getPanelType());
	}

	// 子パネル
	public Panel getChild() {
		return child;
	}

	/**
	 * child must be non-null, because its parent link is written before it is stored.
	 */
	public void setChild(Panel child) {
		child.parent = this;
		this.child = child;
	}

	// 子コマの色取得
	public int getChildColor() {
		if (child != null) {
			return child.getColor();
		}

		// -1 signals that there is no child.
		return -1;
	}

	////////////////////////////////////////////////////////////////
	// メソッド
	// マップ上をスクロールしてくる時のアニメーション更新
	public void update(int x, int y, PanelType upperPanel) {
		// 顔の向きの更新
		if (panelAnimator != null) {
			// Scrolling variant: the caller supplies the type above, and neither Spine nor a
			// grille's child is advanced here.
			panelAnimator.update(panelMap.context.getDelta());
		}

		if (boostGraphicChanger != null) {
			boostGraphicChanger.update(panelMap.context.getDelta());
		}

		// 炎アニメ
		if (fireGenerator != null) {
			fireGenerator.update(panelMap.context, hp, upperPanel);
		}

		// 氷山生成
		if (iceGenerator != null)
			iceGenerator.update(panelMap.context);

		// 形状チェンジャー
		if (panelFormChanger != null) {
			panelFormChanger.update(panelMap.context.getDelta());
		}
	}

	/**
	 * Per-frame update with the board at hand. It advances the helpers with the context delta,
	 * reads the type stacked above on layer 1 for the fire, then advances this panel's Spine.
	 */
	public void update(int x, int y) {
		float delta = context.getDelta();
		// 顔の向きの更新
		if (panelAnimator != null) {
			panelAnimator.update(delta);
		}

		if (boostGraphicChanger != null) {
			boostGraphicChanger.update(delta);
		}

		// 炎アニメ
		if (fireGenerator != null) {
			PanelType upperPanel = null;
			// upperPanel stays null when nothing occupies layer 1 at this cell.
			if (panelMap.panelExists(1, x, y)) {
				upperPanel = panelMap.getPanelType(1, x, y);
			}
			fireGenerator.update(panelMap.context, hp, upperPanel);
		}

		// 氷山生成
		if (iceGenerator != null)
			iceGenerator.update(panelMap.context);

		// 形状チェンジャー
		if (panelFormChanger != null) {
			panelFormChanger.update(delta);
		}
		updateSpine(delta);
		switch (getPanelType()) {
		// A grille advances the Spine of a plain, non-arrow child. That child's look is the ice
		// Spine chosen in getPanelSpineData.
		case GRILLE:
			if (child != null && child.getPanelType() == PanelType.PANEL) {
				if (!child.isArrowPanel()) {
					child.updateSpine(delta);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Advances both Spine drawers unless frozen.
	 */
	private void updateSpine(float delta) {
		if (!noUpdateSpinePanel) {
			if (fxSpinePanel != null) {
				fxSpinePanel.update(delta);
				if (panelType == PanelType.FRUIT) {
					// A fruit plays its Spine once: on finishing it is rewound with replay, and
					// noUpdateSpinePanel then stops further advancing.
					if (fxSpinePanel.isFinish()) {
						noUpdateSpinePanel = true;
						fxSpinePanel.replay();
					}
				}
			}
			if (fxPanelAnim != null) {
				fxPanelAnim.update(delta);
			}
		}
	}

	// 画像を取得
	public TextureRegion getPanelGraphic(FallDirection direction, int x, int y) {
		// Convenience overload that never requests the fold/no-thickness texture.
		return getPanelGraphic(direction, x, y, false);
	}

	// 画像を取得
	public TextureRegion getPanelGraphic(FallDirection direction, int x, int y, boolean isFold) {
		AnimationData data = context.getAnimationData();
		// isGrille selects the no-thickness textures when the panel sits in a grille or the caller
		// asks for it. hasGrille tests only the parent.
		boolean isGrille = ((parent != null && parent.getDrawPanelType() == PanelType.GRILLE) || isFold);
		boolean hasGrille = ((parent != null && parent.getDrawPanelType() == PanelType.GRILLE));
		switch (getDrawPanelType()) {
		case GRILLE: {
			if (child != null) {
				if (child.getPanelType() != PanelType.PANEL || child.isArrowPanel()) {
					// A grille shows a texture only over a non-plain or arrow child. The index is
					// HP minus 1 clamped to the table, so HP 3 with 2 textures uses index 1. Over
					// a plain child it returns null.
					return data.getGrille()[Math.min(getHp() - 1, data.getGrille().length - 1)];
				}
			}
			return null;
		}

		case PANEL: {
			// Colors without an expression animator have no texture.
			if (panelAnimator == null) {
				return null;
			}

			if (getEffect() == null) {
				// Inside a grille a plain panel draws nothing here; its look comes from the ice
				// Spine.
				if (hasGrille) {
					return null;
				}

				// ターゲットコマの上は見栄えの観点から特殊画像にする
				if (panelMap.is(0, x, y, PanelType.TARGET)) {
					if (getFoldNum() > 1 && !isGrille) {
						return data.getPanelFacesFireThickness()[getColor()];
					}
					return data.getPanelFacesFire()[getColor()];
				}
				// 顔の向きのフレームを取得
				return panelAnimator.getExpressionFrame(isGrille);
			} else {
				// The column is the effect type's ordinal. When the dynamic clear flag is
				// non-zero, CLEAR_AROUND8 reads the next column.
				if (GameSettingFacade.get().getDynamicClearFlg() != 0) {
					if (getEffect().getType() == SpecialEffect.EffectType.CLEAR_AROUND8) {
						return data.getSpecialPanels()[getColor()][getEffect().getType().ordinal() + 1];
					} else {
						return data.getSpecialPanels()[getColor()][getEffect().getType().ordinal()];
					}
				} else {
					return data.getSpecialPanels()[getColor()][getEffect().getType().ordinal()];
				}
			}
		}
		case BOOST: {
			// A boost panel without a changer breaks out and returns null.
			if (boostGraphicChanger != null) {
				return boostGraphicChanger.getGraphicFrame(isGrille);
			}
		}
			break;

		case FRUIT: {
			// Fruit textures are indexed by color minus 10, so color 11 uses index 1. Outside a
			// grille the fruit is drawn by its Spine, so this returns null.
			return (isGrille || hasGrille) ? data.getFruitsNoThickness()[color - 10] : null;
		}

		case GOLD: {
			return isGrille ? data.getGoldNoThickness() : data.getGold();
		}

		case SILVER: {
			return isGrille ? data.getSilverNoThickness() : data.getSilver();
		}

		case METAL_COVER: {
			return isGrille ? data.getCoverFxThickness() : data.getCoverFx();
		}

		case METAL_LED: {
			// HP picks the damage stage: HP 1 uses index 0.
			int index = getHp() - 1;
			return isGrille ? data.getCoverNoThickness(index) : data.getCover(index);
		}

		case ROCKBALL: {
			int index = getHp() - 1;
			return isGrille ? data.getRotundRockNoThickness(index) : data.getRotundRock(index);
		}

		case IRON_BALL: {
			return isGrille ? data.getIronBallNoThickness() : data.getIronBall();
		}

		case RICO1: {
			return isGrille ? data.getRico1NoThickness() : data.getRico1();
		}

		case RICO2: {
			return isGrille ? data.getRico2NoThickness() : data.getRico2();
		}

		case ICEBERG: {
			return isGrille ? data.getIcebergNoThickness() : data.getIceberg();
		}

		case SNOWMAN: {
			// A snowman has a texture only in a grille; otherwise its Spine draws it.
			return isGrille ? data.getSnowmanNoThickness() : null;
		}

		case BLACKHOLE: {
			// Blackhole ignores the grille choice.
			return data.getBlackhole();
		}

		default:
			break;
		}
		return null;
	}

	/**
	 * Chooses the Spine object that draw assigns to fxSpinePanel, or null when the texture alone
	 * is drawn.
	 */
	public SpineObject getPanelSpineData(int x, int y) {
		SpineData spineData = context.getSpineData();
		boolean hasGrille = ((parent != null && parent.getDrawPanelType() == PanelType.GRILLE));
		switch (getDrawPanelType()) {
		// A grille over a non-plain or arrow child uses gimmick ice. Otherwise it falls through to
		// the FRUIT case, where its own color minus 10 decides, and any value outside 0 to 2 ends
		// in null.
		case GRILLE: {
			if (child != null) {
				if (child.getPanelType() != PanelType.PANEL || child.isArrowPanel()) {
					return spineData.getFxPanelGimmickIce();
				}
			}
		}
		case FRUIT: {
			if (hasGrille) {
				return null;
			}
			// Fruit index 0, 1 and 2 map to hammer, nut and screw; other values return null.
			int colorIndex = color - 10;
			switch (colorIndex) {
			case 0:
				return spineData.getFxPanelHammer();
			case 1:
				return spineData.getFxPanelNut();
			case 2:
				return spineData.getFxPanelScrew();
			}
		}
			break;

		case PANEL: {
			// The ice level follows the grille's HP, so a parent at HP 2 uses level index 1.
			if (hasGrille && !isArrowPanel()) {
				return spineData.getFxPanelIce(getColor(), parent.getHp() - 1);
			}
		}
			break;

		case BOOST: {
			if (boostGraphicChanger != null) {
				// Among boosts, only CHAMELEON has a Spine here.
				switch (boostGraphicChanger.boostType) {
				case CHAMELEON:
					return spineData.getFxPanelChameleon();
				}
			}
		}
			break;

		case SNOWMAN: {
			// A snowman always uses its Spine, whatever its stacking.
			return spineData.getFxPanelSnowman();
		}

		default:
			break;
		}
		return null;
	}

	/**
	 * Only a grille with a child gets the crack animation, and only when that child is not a
	 * plain, effect-less panel. Every other case returns null.
	 */
	public SpineObject getPanelAnimation(int x, int y) {
		SpineData spineData = context.getSpineData();
		switch (getDrawPanelType()) {
		case GRILLE: {
			if (child != null) {
				PanelType childType = child.getPanelType();
				SpecialEffect childEffect = child.getEffect();
				if (childType != PanelType.PANEL) {
					return spineData.getFxAnimGimmickIce();
				}

				if (childType == PanelType.PANEL && childEffect != null) {
					return spineData.getFxAnimGimmickIce();
				}

				if (childEffect != null && childEffect.is(SpecialEffect.EffectType.BOOST)) {
					return spineData.getFxAnimGimmickIce();
				}
			}
		}
		}
		return null;
	}

	// スプライト描画
	// direction:落下エフェクト
	// progress:落下完了率(完了で演出なし)
	// xwave:横の波打ちの値
	// ywave:縦の波打ちの値
	// alpha:透明度
	public void draw(int x, int y, FallDirection direction, float progress, int[] xwave, int[] ywave, float alpha) {
		// Draws at the cell's screen position with no clipping, no grille mode and no base offset.
		draw(x, y, panelMap.panelToPointX(x), panelMap.panelToPointY(y), direction, progress, xwave, ywave, null, null,
				alpha, false);
	}

	public void draw(int x, int y, FallDirection direction, float progress, int[] xwave, int[] ywave, float alpha,
			boolean isGrille) {
		draw(x, y, panelMap.panelToPointX(x), panelMap.panelToPointY(y), direction, progress, xwave, ywave, null, null,
				alpha, isGrille);
	}

	// スプライト描画
	// direction:落下エフェクト
	// progress:落下完了率(完了で演出なし)
	// xwave:横の波打ちの値
	// ywave:縦の波打ちの値
	// gridLeft:描画優先一番左
	// gridBottom : 描画優先一番下
	// alpha:透明度
	public void draw(int panelX, int panelY, int pointX, int pointY, FallDirection direction, float progress,
			int[] xwave, int[] ywave, Vector2 gridLeft, Vector2 gridBottom, float alpha, boolean isGrille) {
		draw(panelX, panelY, pointX, pointY, direction, progress, xwave, ywave, gridLeft, gridBottom, alpha,
				isGrille, false);
	}

	/**
	 * Main draw. It positions the grille child, resolves the texture and Spine, then layers
	 * animator motion, form change and tap scale over the base position. Suggestion rotation is
	 * applied next, with optional scissor clipping, before the texture and then the Spine are
	 * drawn and the tornado counter is added.
	 */
	public void draw(int panelX, int panelY, int pointX, int pointY, FallDirection direction, float progress,
			int[] xwave, int[] ywave, Vector2 gridLeft, Vector2 gridBottom, float alpha, boolean isGrille,
			boolean changeBase) {
		GameState gameState = context.getGameState();
		GameParts gameParts = gameState.getGameParts();
		EffectManager effectManager = gameState.getEffectManager();
		float basePanelSize = gameState.getPanelSize();

		// fxPanelAnim.apply() runs before the crack bones are read below.
		if (fxPanelAnim != null) {
			fxPanelAnim.apply();
		}
		// グリルの子パネルクラッシュ時座標サイズ変更反映
		if (getPanelType() == PanelType.GRILLE) {
			if (fxPanelAnim != null && fxPanelAnim.getSpineObject() != null) {

				Array<Bone> objbones = fxPanelAnim.getSpineObject().getSkeleton().getBones();

				if (objbones.size > 1) {
					Bone bone = objbones.get(1);
					child.scaleX = bone.getScaleX();
					child.scaleY = bone.getScaleY();
					pointX += (int) bone.getX();
					pointY += (int) bone.getY();
				}
			}

			// 下に子コマがある場合
			getChild().draw(panelX, panelY, pointX, pointY, direction, progress, null, null, gridLeft, gridBottom,
					alpha, isGrille);
			// Over a plain, effect-less child the grille itself draws nothing more; the child
			// already shows the ice.
			if (getChild().getPanelType() == PanelType.PANEL && getChild().getEffect() == null) {
				// ただのコマの場合は子コマの描画だけ上に描画したいのでここで return
				// ただしEffectの付いたコマの時は上の画に描画
				return;
			}
		}

		// A single-fold plain panel passes true as the fold flag, so it gets the no-thickness
		// face. Multi-fold panels keep the thickness art.
		boolean isThicknessGraphic = (getDrawPanelType() == PanelType.PANEL && getFoldNum() == 1);
		TextureRegion graphics = getPanelGraphic(direction, panelX, panelY, isThicknessGraphic);

		SpineObject spineData = getPanelSpineData(panelX, panelY);
		// Drawers are reassigned only when the chosen object changes.
		if (fxSpinePanel.getSpineObject() != spineData) {
			fxSpinePanel.setSpineObject(spineData);
		}

		SpineObject animData = getPanelAnimation(panelX, panelY);
		if (fxPanelAnim.getSpineObject() != animData) {
			fxPanelAnim.setSpineObject(animData);
		}

		// With neither a texture nor a Spine there is nothing to draw. Clipping is not enabled
		// yet, so nothing needs undoing.
		if (graphics == null && (fxSpinePanel.getSpineObject() == null)) {
			return;
		}

		// 描画
		// 特殊効果の方向入れ込み
		int option = 0;
		// option is the arrow direction, turned into quarter turns as (4 - option) % 4 in
		// drawAnyPanel. For example, direction 1 becomes 3.
		if (getDrawPanelType() == PanelType.PANEL && getEffect() != null) {
			if (getEffect().getType() != SpecialEffect.EffectType.BOOST) {
				option = getEffect().getDirection();
			}
		}

		float moveAngle = 0;
		// コマの動きの変化
		if (panelAnimator != null) {
			// Animator motion applies only to effect-less panels and pauses during a shuffle.
			if ((getEffect() == null) && (!effectManager.isPlaying(ShuffleEffect.class))) {
				if (!isTapAnimation) {
					scaleX = panelAnimator.getScaleX();
					scaleY = panelAnimator.getScaleY();
				}

				// 行き先を変える
				pointX += panelAnimator.getMoveX();
				pointY += panelAnimator.getMoveY();
			}
		}

		// The form changer runs after the animator, so its scale wins and its offsets add on top.
		if (panelFormChanger != null) {
			if (!isTapAnimation) {
				scaleX = panelFormChanger.getScaleX();
				scaleY = panelFormChanger.getScaleY();
			}

			// 行き先を変える
			pointX += panelFormChanger.getMoveX();
			pointY += panelFormChanger.getMoveY();

			moveAngle = panelFormChanger.getRotation();
		}

		// For a top-level panel, a running tap takes its scale from the select bone 1 and resets
		// to 1 when finished. With no tap, the scale chosen above is reset to 1.
		if (!changeBase && parent == null) {
			if (fxPanelSelect != null && isTapAnimation) {
				if (fxPanelSelect.isFinish()) {
					isTapAnimation = false;
					scaleX = 1f;
					scaleY = 1f;
				} else {
					fxPanelSelect.update(context.getDelta());
					fxPanelSelect.draw(null);
					Array<Bone> bones = fxPanelSelect.getSpineObject().getSkeleton().getBones();
					if (bones != null && bones.size > 1) {
						Bone bone = bones.get(1);
						scaleX = bone.getScaleX();
						scaleY = bone.getScaleY();
					}
				}
			} else {
				scaleX = 1f;
				scaleY = 1f;
			}
		}

		// A suggested panel's rotation replaces any form-changer angle.
		if (drawPanelType == PanelType.PANEL) {
			// 提案コマ表示
			SuggestionsComponent suggestions = gameParts.getComponent(SuggestionsComponent.class);
			if ((suggestions.isPanelInSuggestion(panelMap, panelX, panelY))) {
				moveAngle = suggestions.getPanelRotation();
			}
		}

		// クリッピングの横幅の長さ x 左からの座標、y 下からの座標 ×
		// 余白の大きさ
		if (gridLeft != null) {
			// Viewport.project converts the caller's vectors to screen space in place. gridBottom
			// must be non-null whenever gridLeft is. The scissor box runs from gridLeft to
			// gridBottom.
			panelMap.context.getViewport().project(gridLeft);
			panelMap.context.getViewport().project(gridBottom);
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			Gdx.gl.glScissor((int) gridLeft.x, (int) gridLeft.y, (int) (gridBottom.x - gridLeft.x),
					(int) (gridBottom.y - gridLeft.y));
		}

		// While a path is traced, pieces on the path are hidden.
		if (!isDrawPathTracker(panelX, panelY)) {
			if (isTapAnimation) {
				drawDropShadow(pointX, pointY);
			}

			drawAnyPanel(panelX, panelY, pointX, pointY, direction, progress, xwave, ywave, graphics, option,
					scaleX * basePanelSize, scaleY * basePanelSize, moveAngle, alpha, isGrille, changeBase);

			drawSpinePanel(fxSpinePanel, panelX, panelY, pointX, pointY, direction, progress, graphics,
					scaleX * basePanelSize, scaleY * basePanelSize, alpha, isGrille);
		}

		// グリッド生成分のクリッピング解除
		if (gridLeft != null) {
			// The batch is flushed while scissoring is still on, so the queued sprites are
			// clipped.
			panelMap.context.getBatch().flush();
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		}

		// トルネードコマの場合、取り除く為の残りタイマー数字描画
		if (getDrawPanelType() == PanelType.TORNADO) {
			// A panel drawn as TORNADO must be a TornadoPanel, or the cast fails.
			drawTornadoNumber(pointX, pointY, direction, progress);
		}
	}

	// パネル上に取り除くまでの残りタイマーの描画
	private void drawTornadoNumber(int x, int y, FallDirection direction, float progress) {
		if (direction != null) {
			x = x + direction.getOffsetX(panelMap, progress);
			y = (int) (y + direction.getOffsetY(panelMap, progress));
		}
		int num = ((TornadoPanel) this).getTimerCount();
		NumberDrawer.drawNumber(panelMap.context, x + 18, y + 10, (num + 1), -1, 0,
				panelMap.context.getAnimationData().getTornadoDigits(), false, true);
	}

	/**
	 * Centered on the cell, at 1.15 times the current scale and 0.7 alpha.
	 */
	private void drawDropShadow(int x, int y) {
		TextureRegion tex = panelMap.context.getAnimationData().getPanelDropShadow();
		float scale = panelMap.getPanelBaseScale(tex.getRegionWidth());
		SmartDrawer.drawScale(panelMap.context.getBatch(), tex, Anchor.CENTER, x + panelMap.getPanelSize() / 2,
				y + panelMap.getPanelSize() / 2, scale * (scaleX * 1.15f), scale * (scaleY * 1.15f), 0.7f);
	}

	/**
	 * Draws fire over TARGET, using the layer-1 type above it, and ice over ICEBERG and SNOWMAN.
	 * Other types draw nothing.
	 */
	public void drawOverlay(int panelX, int panelY, FallDirection direction, float progress, int[] xwave, int[] ywave) {
		int pointX = panelMap.panelToPointX(panelX), pointY = panelMap.panelToPointY(panelY);
		switch (getPanelType()) {
		case TARGET: { // ターゲットコマ
			PanelType upperPanel = null;
			if (panelMap.panelExists(1, panelX, panelY)) {
				upperPanel = panelMap.getPanelType(1, panelX, panelY);
			}
			fireGenerator.draw(panelMap.context, pointX, pointY, hp, upperPanel);
			break;
		}

		case ICEBERG:
		case SNOWMAN:
			iceGenerator.draw(panelMap.context, pointX, pointY);
			break;

		default:
			break;
		}
	}

	/**
	 * Same as above, but the caller supplies the type handed to the fire generator.
	 */
	public void drawOverlay(int panelX, int panelY, FallDirection direction, float progress, int[] xwave, int[] ywave,
			PanelType panelLazer) {
		int pointX = panelMap.panelToPointX(panelX), pointY = panelMap.panelToPointY(panelY);
		switch (getPanelType()) {
		case TARGET: // ターゲットコマ
			fireGenerator.draw(panelMap.context, pointX, pointY, hp, panelLazer);
			break;

		case ICEBERG:
		case SNOWMAN:
			iceGenerator.draw(panelMap.context, pointX, pointY);
			break;

		default:
			break;
		}
	}

	// コマを描画 ベースの描画処理
	protected void drawAnyPanel(int panelX, int panelY, int pointX, int pointY, FallDirection direction, float progress,
			int[] xwave, int[] ywave, TextureRegion graphics, int option, float scaleX, float scaleY, float rot,
			float alpha, boolean isGrille, boolean useOffset) {
		// 画像がない場合は処理しないものとする
		if (graphics == null) {
			// A Spine-only panel reaches here with a null texture and skips the sprite.
			return;
		}

		// パネルの拡大率
		int panelWidth = graphics.getRegionWidth();
		// Converts the texture width into the board's panel size.
		float baseScale = panelMap.getPanelBaseScale(panelWidth);

		// 方向と進行度が指定されている場合、キャラの進行度を足す
		if (direction != null) {
			pointX = pointX + direction.getOffsetX(panelMap, progress);
			pointY = (int) (pointY + direction.getOffsetY(panelMap, progress));
		}

		// スプライトの位置
		int spriteX = pointX, spriteY = pointY;

		// 波打たせる場合
		if (xwave != null && getPanelType() == PanelType.PANEL)
			spriteX += xwave[color];
		// Wave arrays are indexed by color and affect only plain panels, so they need more entries
		// than the largest color.
		if (ywave != null && getPanelType() == PanelType.PANEL)
			spriteY += ywave[color];

		// While landing, the squashed sprite is pushed down by half the lost height. For example,
		// with a size of 100 and scaleY 0.8 it moves down 10.
		if (panelAnimator != null && panelAnimator.isLanding()) {
			spriteY -= ((panelMap.getPanelSize() * baseScale) - (panelMap.getPanelSize() * baseScale * scaleY)) / 2f;
		}

		// 矢印コマでない通常コマ、またはターゲットコマの場合は折り数に応じて調整
		if ((panelType == PanelType.PANEL && !isArrowPanel()) || panelType == PanelType.TARGET) {
			// Outside a grille a multi-fold panel is shrunk and shifted. Inside a grille over a
			// TARGET the fire face is used, enlarged by a fixed factor, and the animator is told
			// one fold.
			int fixedFold = getFoldNum();
			if (!isGrille) {
				if (getFoldNum() > 1) {
					float rat = panelMap.getAdjustWidthScale(panelWidth);
					int adjust = panelMap.getAdjustWidthOffset(panelWidth);
					scaleX *= rat;
					scaleY *= rat;
					spriteX += adjust;
					spriteY -= adjust;
				}
			} else {
				if (getFoldNum() > 1) {
					// The sprite position is mapped back to a cell to test for a TARGET on layer
					// 0.
					if (panelMap.is(0, panelMap.pointToPanelX(spriteX),
							panelMap.pointToPanelY(spriteY), PanelType.TARGET)) {
						graphics = panelMap.getGameContext().getAnimationData().getPanelFacesFire()[color];
						scaleX *= 1.1842105f;
						scaleY *= 1.1842105f;
					}
					fixedFold = 1;
				}
			}
			// Reached only when a texture exists, which for these types means a plain panel with
			// an animator.
			panelAnimator.setFoldNum(fixedFold, color);
		}

		// Thick-art types get a further width-based scale and a right-down shift.
		if (isThickness(panelX, panelY)) {
			baseScale *= panelMap.getAdjustWidthScale(panelWidth);
			int adjust = panelMap.getAdjustWidthOffset(panelWidth);
			spriteX += adjust;
			spriteY -= adjust;
		}

		// Quarter-turn rotation comes from option. The useOffset path needs fxPanelCircular to be
		// non-null.
		if (!useOffset) {
			// 枠じゃない場合
			SmartDrawer.drawScale(panelMap.context.getBatch(), graphics, Anchor.CENTER,
					spriteX + panelMap.getPanelSize() / 2, spriteY + panelMap.getPanelSize() / 2, scaleX * baseScale,
					(baseScale * scaleY), rot, ((4 - option) % 4), alpha);

		} else {
			// 枠なら
			Bone bone = fxPanelCircular.getBone();

			// The circular slot's bone moves, scales and rotates the sprite, and the slot's alpha
			// multiplies the fade.
			SmartDrawer.drawScale(panelMap.context.getBatch(), graphics, Anchor.CENTER,
					spriteX + panelMap.getPanelSize() / 2 + (int) bone.getX(),
					spriteY + panelMap.getPanelSize() / 2 + (int) bone.getY(),
					scaleX * baseScale * bone.getScaleX(),
					baseScale * scaleY * bone.getScaleY(), rot + bone.getRotation(),
					((4 - option) % 4), fxPanelCircular.getColor().a * alpha);
		}

	}

	// コマを描画 ベースの描画処理
	protected void drawSpinePanel(SpineDrawer fxSpinePanel, int panelX, int panelY, int pointX, int pointY,
			FallDirection direction, float progress, TextureRegion graphics, float scaleX, float scaleY, float alpha,
			boolean isGrille) {
		// 画像がない場合は処理しないものとする
		if (fxSpinePanel == null || fxSpinePanel.getSpineObject() == null) {
			// Texture-only panels have no Spine object and stop here.
			return;
		}

		// パネルの拡大率
		TextureRegion region = fxSpinePanel.getSpineObject().getRegion();
		// Scales from the Spine region's width, or from the board's base texture width when there
		// is no region.
		int basePanelWidth = region != null ? region.getRegionWidth() : panelMap.getBaseTextureWidth();
		float baseScale = panelMap.getPanelBaseScale((float) basePanelWidth);
		int offset = panelMap.getAdjustWidthOffset((float) basePanelWidth);

		// 種類ごとにスケールとオフセット書き換え
		switch (panelType) {
		// CHAMELEON drops the thickness offset, matching isThickness returning false for it.
		case BOOST: {
			if (boostGraphicChanger != null) {
				switch (boostGraphicChanger.boostType) {
				case CHAMELEON:
					offset = 0;
					break;
				}
			}
			break;
		}

		// The snowman Spine is authored at native size and drawn unshifted.
		case SNOWMAN:
			baseScale = 1f;
			offset = 0;
			break;

		default:
			break;
		}

		// 方向と進行度が指定されている場合、キャラの進行度を足す
		if (direction != null) {
			pointX = pointX + direction.getOffsetX(panelMap, progress);
			pointY = (int) (pointY + direction.getOffsetY(panelMap, progress));
		}

		// The offset moves right and down, the same way as the texture path.
		fxSpinePanel.setScale(scaleX * baseScale, scaleY * baseScale);
		fxSpinePanel.setPosition(pointX + panelMap.getPanelSize() / 2 + offset,
				pointY + panelMap.getPanelSize() / 2 - offset);
		// Takes the batch tint, then fades by alpha.
		fxSpinePanel.setColor(context.getBatch().getColor());
		fxSpinePanel.setAlpha(fxSpinePanel.getAlpha() * alpha);
		fxSpinePanel.draw(context.getBatch());
	}

	// 〇折りの描画処理
	public void drawFoldCount(int panelX, int panelY, FallDirection direction, float progress) {
		// 折り数が一なら何もしない
		if (getFoldNum() > 1) {
			// Draws only for fold counts above 1: a ribbon centered on the cell and the count on
			// top.
			AnimationData data = context.getAnimationData();
			int size = panelMap.getPanelSize();
			// パネル画像幅に対する表示倍率
			float baseScale = (float) size / data.getPanelFaces()[0].getRegionWidth();
			// 描画開始位置
			int x = panelMap.panelToPointX(panelX);
			int y = panelMap.panelToPointY(panelY);
			// The number sits at fixed offsets scaled by baseScale, plus a term for the current
			// scale. For example, a size of 100 with a 200 face width gives baseScale 0.5,
			// shifting x by 34 when scaleX is 1.
			x = (int) (x + 68f * baseScale + ((scaleX - 1) * 34f));
			y = (int) (y + 46f * baseScale + ((scaleY - 1) * 23f)) + 7;
			int x2 = (x), y2 = (y);

			// The ribbon is centered on the cell, raised by 7 scaled pixels.
			x = panelMap.panelToPointX(panelX) + size / 2;
			y = panelMap.panelToPointY(panelY) + size / 2 + (int) (7f * baseScale);

			// 方向と進行度が指定されている場合、キャラの進行度を足す
			if (direction != null) {
				x2 = x2 + direction.getOffsetX(panelMap, progress);
				y2 = (int) (y2 + direction.getOffsetY(panelMap, progress));

				x += direction.getOffsetX(panelMap, progress);
				y = (int) (y + direction.getOffsetY(panelMap, progress));
			}
			SmartDrawer.drawScale(context.getBatch(), data.getRibbon(), Anchor.CENTER, x, y, scaleX * baseScale,
					scaleY * baseScale);

			// 数字描画
			NumberDrawer.drawNumber(panelMap.context, (x2), (y2), getFoldNum(), -1, 0, data.getScoreDigits(), true,
					false, scaleX * baseScale, scaleY * baseScale, 1f);
		}
	}

	// ヒット時のHP減少時エフェクト再生
	public void playHpReductionFx(EffectManager effectManager, int panelX, int panelY) {
		// Only GRILLE, TARGET, ROCKBALL and METAL_LED react; other types play nothing.
		Effect effect = null;
		int size = panelMap.getPanelSize();
		switch (getPanelType()) {

		case GRILLE: {
			effect = effectManager.getEffect(HpReductionEffect.class);
			((HpReductionEffect) effect).initialize(panelMap.context, panelMap,
					panelMap.panelToPointX(panelX) + size / 2, panelMap.panelToPointY(panelY) + size / 2, getPanelType());
			// The sound plays at once, while the effect starts at the end through playEffect.
			SmartSE.get().play(ListSE.ICEBREAK);
			break;
		}

		case TARGET: {
			effect = effectManager.getEffect(TargetBreakEffect.class);
			((TargetBreakEffect) effect).initialize(panelMap.context, panelMap,
					panelMap.panelToPointX(panelX) + size / 2, panelMap.panelToPointY(panelY) + size / 2, getPanelType());
			SmartSE.get().play(ListSE.EXTINGUISH);
			break;
		}

		case ROCKBALL:
		case METAL_LED: {
			effect = effectManager.getEffect(HpReductionEffect.class);
			((HpReductionEffect) effect).initialize(panelMap.context, panelMap,
					panelMap.panelToPointX(panelX) + size / 2, panelMap.panelToPointY(panelY) + size / 2, getPanelType());
			SmartSE.get().play(ListSE.STONEBREAK);
			break;
		}
		default:
			break;
		}

		if (effect != null) {
			effectManager.playEffect(effect);
		}
	}

	// クリア時エフェクトの再生
	public void playClearFx(EffectManager effectManager, int panelX, int panelY, HitType type, boolean isEffect) {
		// Plays the effect sound but not the general sound.
		playClearFx(effectManager, panelX, panelY, type, isEffect, true, false);
	}

	public void playClearFx(EffectManager effectManager, int panelX, int panelY, HitType type, boolean isEffect,
			boolean sound) {
		// Plays the effect sound; the caller chooses the general sound.
		playClearFx(effectManager, panelX, panelY, type, isEffect, true, sound);
	}

	/**
	 * Gets a pooled effect for this panel type, initializes it at the cell center, plays the
	 * matching sound, and starts the effect only if one was chosen.
	 */
	public void playClearFx(EffectManager effectManager, int panelX, int panelY, HitType type, boolean isEffect,
			boolean fxSound, boolean sound) {
		Effect effect = null;
		int size = panelMap.getPanelSize();
		switch (getPanelType()) {
		// When isEffect is true, the special effect is passed as null to the clear effect.
		case PANEL: {
			effect = effectManager.getEffect(ClearPanelEffect.class);
			((ClearPanelEffect) effect).initialize(panelMap.context, panelMap,
					panelMap.context.getGameState().getEffectManager(), panelMap.panelToPointX(panelX) + size / 2,
					panelMap.panelToPointY(panelY) + size / 2, !isEffect ? getEffect() : null, type, getColor(),
					fxSound, sound);
			break;
		}

		// The fruit index, color minus 10, is handed to the target-items component.
		case FRUIT: {
			effect = effectManager.getEffect(ClearFruitEffect.class);
			((ClearFruitEffect) effect).initialize(panelMap.context,
					panelMap.context.getGameState().getGameParts().getComponent(TargetItemsComponent.class),
					panelMap.panelToPointX(panelX) + size / 2, panelMap.panelToPointY(panelY) + size / 2,
					color - 10);
			SmartSE.get().play(ListSE.ITEM_CLEAR);
			break;
		}

		case GOLD: {
			effect = effectManager.getEffect(MetalBreakEffect.class);
			((MetalBreakEffect) effect).initialize(panelMap.context, panelMap,
					panelMap.panelToPointX(panelX) + size / 2, panelMap.panelToPointY(panelY) + size / 2,
					getPanelType());
			SmartSE.get().play(ListSE.METALBREAK);
			break;
		}

		case SILVER:
		case METAL_LED:
		case METAL_COVER:
		case ROCKBALL:
		case IRON_BALL:
		case RICO1:
		case RICO2: {
			// A wooden cover uses a different break sound from stones and metals.
			if (getPanelType() == PanelType.METAL_COVER) {
				SmartSE.get().play(ListSE.WOODBREAK);
			} else {
				SmartSE.get().play(ListSE.STONEBREAK);
			}

			effect = effectManager.getEffect(MetalBreakEffect.class);
			((MetalBreakEffect) effect).initialize(panelMap.context, panelMap,
					panelMap.panelToPointX(panelX) + size / 2, panelMap.panelToPointY(panelY) + size / 2,
					getPanelType());
			break;
		}

		case BOOST: {
			if (getEffect() != null) {
				// A dynamite boost returns early, with no effect and no sound.
				if (getEffect().getBoost() == BoostType.DYNAMITE) {
					return;
				}
			}

			// This initialize call receives color -1 and neither sound flag.
			effect = effectManager.getEffect(ClearPanelEffect.class);
			((ClearPanelEffect) effect).initialize(panelMap.context, panelMap,
					panelMap.context.getGameState().getEffectManager(), panelMap.panelToPointX(panelX) + size / 2,
					panelMap.panelToPointY(panelY) + size / 2, !isEffect ? getEffect() : null, type, -1);
			break;
		}
		case GRILLE:
		case ICEBERG:
			SmartSE.get().play(ListSE.ICEBREAK);

			effect = effectManager.getEffect(MetalBreakEffect.class);
			((MetalBreakEffect) effect).initialize(panelMap.context, panelMap,
					panelMap.panelToPointX(panelX) + size / 2, panelMap.panelToPointY(panelY) + size / 2,
					getPanelType());
			break;

		case SNOWMAN: {

			SmartSE.get().play(ListSE.ICEBREAK);

			// The snowman has its own break effect, with the ice sound.
			effect = effectManager.getEffect(SnowmanBreakEffect.class);
			((SnowmanBreakEffect) effect).initialize(panelMap.context, panelMap,
					panelMap.panelToPointX(panelX) + size / 2, panelMap.panelToPointY(panelY) + size / 2,
					getPanelType());
			break;
		}
		case TARGET: // ターゲットコマ
			effect = effectManager.getEffect(TargetBreakEffect.class);
			((TargetBreakEffect) effect).initialize(panelMap.context, panelMap,
					panelMap.panelToPointX(panelX) + size / 2, panelMap.panelToPointY(panelY) + size / 2,
					getPanelType());

			SmartSE.get().play(ListSE.EXTINGUISH);
			break;

		default:
			break;
		}

		// Types without a case fall through to here with effect still null and play nothing.
		if (effect != null) {
			effectManager.playEffect(effect);
		}
	}

	// アニメーション状態に着地をセットする
	public void setLanding() {
		// Has no effect on panels without an animator.
		if (panelAnimator != null) {
			panelAnimator.setStage(PanelAnimator.Stage.STAGE_LANDING);
		}
	}

	// マップインスタンスを取得
	public PanelMap getPanelMap() {
		return panelMap;
	}

	public boolean isTapAnimation() {
		// Reports a tap as active while the select animation still plays, even after the flag is
		// cleared.
		boolean isActiveTapAnim = isTapAnimation;
		if (isActiveTapAnim == false) {
			if (fxPanelSelect.isPlaying()) {
				isActiveTapAnim = true;
			}
		}
		return isActiveTapAnim;
	}

	public void setIsTapAnimation(boolean isTapAnimation) {
		// Turning the flag on restarts the select animation from the beginning; turning it off
		// leaves the animation running.
		if (isTapAnimation)
			fxPanelSelect.replay();

		this.isTapAnimation = isTapAnimation;
	}

	/**
	 * Types flagged as thick report true, except a CHAMELEON boost. A grille reports its child's
	 * thickness, and every other type reports false.
	 */
	public boolean isThickness(int px, int py) {
		PanelType curType = getPanelType();
		if (curType.isThickness()) {
			if (getPanelType() == PanelType.BOOST) {
				if (boostGraphicChanger != null) {
					switch (boostGraphicChanger.boostType) {
					case CHAMELEON:
						return false;
					}
				}
			}
			return true;
		} else if (curType == PanelType.GRILLE) {
			Panel child = getChild();

			// 子コマの見た目を厚くするかの設定
			if (child != null && child.getPanelType().isThickness()) {
				return true;
			}
		}
		return false;
	}

	public SpineDrawer getSpinePanel() {
		return fxSpinePanel;
	}

	// パス追跡中、このコマの描画を隠すかどうか
	private boolean isDrawPathTracker(int panelX, int panelY) {
		GameState gameState = context.getGameState();
		PathTracker tracker = gameState.getPathTracker();
		if (tracker.isEnable()) {
			Array<PathTracker.PathNode> pathNodes = tracker.getPath();
			// Only effect panels are hidden, and only when the path has at least two nodes.
			if (pathNodes.size != 0 && pathNodes.size > 1 && getEffect() != null) {
				switch (getEffect().getType()) {
				case CLEAR_AROUND8:
				case CLEAR_CROSS:
				case CLEAR_DIR:
				case CLEAR_LINE:
				case BOOST:
					if (getEffect().getBoost() != null) {
						// 回転のこぎりの場合は一切消さない
						if (getEffect().getBoost() == BoostType.CIRCULAR_SAW) {
							break;
						}
					}

					// The last node is skipped, so a 3-node path checks only the first 2.
					int length = pathNodes.size - 1;
					for (int i = 0; i < length; i++) {
						PathTracker.PathNode node = pathNodes.get(i);
						// 移動経路内にいる場合は描画しない
						if (panelX == node.getX() && panelY == node.getY()) {
							return true;
						}
					}
					// 移動経路外の場合は描画する
					return false;
				default:
					// Other effect types are hidden only during their tap animation.
					return isTapAnimation;
				}
			}
		}
		return false;
	}

	public boolean isArrowPanel() {
		// An arrow panel is a plain PANEL whose effect is anything but a boost.
		return (panelType == PanelType.PANEL && effect != null) && !effect.is(SpecialEffect.EffectType.BOOST);
	}

	public void setParent(Panel parent) {
		this.parent = parent;
	}

	public Panel getParent() {
		return parent;
	}

	public boolean isNoUpdateSpinePanel() {
		return noUpdateSpinePanel;
	}

	public void setNoUpdateSpinePanel(boolean noUpdateSpinePanel) {
		this.noUpdateSpinePanel = noUpdateSpinePanel;
	}

	public boolean isDrawCircularBonus() {
		return drawCircularBonus;
	}

	public void setDrawCircularBonus(boolean drawCircularBonus) {
		this.drawCircularBonus = drawCircularBonus;
	}
}
