/*
 * Animates a timed shuffle sequence over the panel map. initialize must run first: it reads layer
 * 1 of the PanelMap and builds a text background, text letters, a stack of wind strips, leaves and
 * one Panel per changed cell. Each animate call advances a Stage state machine that updates their
 * Position values: fade in, pull toward the center, spiral upward, fade out, then drop back into
 * the cells with post-shuffle graphics. draw renders the map without plain panels, then the
 * animated panels, overlays and the Spine effect. isFinished turns true once the drop stage has
 * run past its time.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.PanelFormChanger;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineObject;

import java.util.Random;

//シャッフル演出
public class ShuffleEffect implements Effect {

	/**
	 * X positions are kept relative to the map's horizontal center, and draw adds MAP_WIDTH/2
	 * back; MAP_HEIGHT is the height panels drop from.
	 */
	private static final int MAP_WIDTH = 720;
	private static final int MAP_HEIGHT = 720;

	private static final int LEAF_NUM  = 20;
	/**
	 * About one 30fps frame. Per-frame speeds are scaled by deltaTime/FRAME_LENGTH so motion keeps
	 * its pace at any frame rate: a 0.0167 s frame moves half a step.
	 */
	private static final float FRAME_LENGTH = 0.0333f;


	/**
	 * Placed at the map center in initialize, advanced on every animate call and drawn last, on
	 * top of everything else.
	 */
	SpineObject fxShuffle;

	/**
	 * Each stage's duration in seconds, compared against timer, which is reset to 0 at every
	 * transition; the five stages total about 6.99 s.
	 */
	private static enum Stage
	{
		SHUFFLE_APPEAR {
			@Override public float getEffectTime(){return 0.333f;}
		},
		TWISTER_APPEAR {
			@Override public float getEffectTime(){return 0.666f;}
		},
		PANEL_MOVE_START {
			@Override public float getEffectTime(){return 2.664f;}
		},
		TWISTER_FADEOUT {
			@Override public float getEffectTime(){return 0.666f;}
		},
		DROP_PANEL {
			@Override public float getEffectTime(){return 2.664f;}
		};
        public abstract float getEffectTime();
	};

	/**
	 * Stays at (0, 360); only its alpha is animated. Its last two int literal arguments select the
	 * radius overload of Position.
	 */
	private class TextShuffleBkg
	{
		TextureRegion texture;
		Position pos;

		public TextShuffleBkg(TextureRegion texture,int perX,int perY,float alpha) {
			this.texture = texture;
			pos = new Position(perX, perY, 1f, 1f, alpha, 0, 0, 0);
		}
	}
	/**
	 * signX is -1 for letters right of center and 1 otherwise, which sets their side of the
	 * spiral; each letter starts moving after a random delay in [0, 0.3) s.
	 */
	private class TextShuffle
	{
		boolean centered;
		TextureRegion texture;
		Position pos;

		public TextShuffle(TextureRegion texture,int perX,int perY,float alpha,Random dice) {
			centered = false;
			this.texture = texture;
			float sign = perX > 0 ? -1f : 1f;
			float appearTime = dice.nextFloat() * 0.3f;
			pos = new Position(perX, perY, 1f, 1f, alpha, 0, sign, appearTime);
		}
	}
	/**
	 * Starts invisible at (0, 0). Its signed speed in ±[0.5, 1.5) becomes signX, so its spiral
	 * swings between 155 and 465 px to either side; the start delay is in [0, 2) s, measured by
	 * timerLeaves.
	 */
	private class Leaf
	{
		TextureRegion texture;
		Position pos;

		public Leaf(TextureRegion[] texture,Random dice) {
			this.texture = texture[dice.nextInt(context.getAnimationData().getShuffleLeaf().length)];
			float appearTime = dice.nextFloat()*2f;
			float speed = dice.nextFloat()+0.5f;
			int sign = dice.nextInt(2) == 1 ? -1 : 1;
			pos = new Position(0, 0, 1f, 1f, 0f, 0, speed*sign, appearTime);
		}
	}
	/**
	 * Wind strips stacked upward, each wider and taller than the last; radius rises by 10 up to 70
	 * at strip 6, then falls to 10 at strip 12, giving the sideways sway amplitude.
	 */
	private class Twister
	{
        static final int WIND_NUM = 13;
		Position[] winds = new Position[WIND_NUM];
		TextureRegion texture;

        public Twister(TextureRegion texture) {
        	this.texture = texture;
        	int lastY = -30;
        	int lastRadius = 0;
            for (int i = 0; i < WIND_NUM; i++) {
            	float x = 0;
            	float y = 0;
                // Strip 0 gets zero width; strip 12 spans 12/13 of MAP_WIDTH.
                float scaleX = ((float) MAP_WIDTH / (float)texture.getRegionWidth()) * ((float)i/(float)WIND_NUM);
                float scaleY = (0.86f* ((float)i/(float)WIND_NUM)) + 0.14f;
                float rotation = 0;
                int radius = 0;
                if(i < 7)
                {
                	lastRadius += 10;
                }
                else
                {
                	lastRadius -= 10;
                }
                radius = lastRadius;
                // Delays run from 0 to about 0.46 s; TWISTER_APPEAR uses them in reverse, so the
                // top strip moves first.
                float appearTime = 0.5f*((float)i/(float)WIND_NUM);
                winds[i] = new Position(( int)x, ( int)y, scaleX, scaleY, 0, ( int)rotation, radius, appearTime);
                // tempY is each strip's resting height: half of each scaled texture height
                // accumulated from -30, cut to int by the compound assignment.
                lastY += (texture.getRegionHeight()*scaleY)/2f;
                winds[i].tempY = lastY;
            }
        }
	}
	/**
	 * panelX/panelY are the grid cell; pos is in pixels relative to the map center X and
	 * getMapY(). The offsets differ from identity only for thick or folded panels after the
	 * shuffle.
	 */
	private class Panel
	{
		int panelX = 0;
		int panelY = 0;
		int direction = 0;
		boolean landed = false;
		boolean centered = false;
		int offsetX = 0;
		int offsetY = 0;
		float offsetScaleX = 1;
		float offsetScaleY = 1;
		TextureRegion texture;
		int color;
		Position pos;

		PanelFormChanger formChanger;

		public Panel(TextureRegion texture,int color,int perX,int perY,int panelX,int panelY,Random dice,int direction,int offsetX,int offsetY,float offsetScaleX,float offsetScaleY)
		{
			this.texture = texture;
			this.color = color;
			float sign = perX > 0 ? -1f : 1f;
			float appearTime = dice.nextFloat()*(1.5f);
			pos = new Position(perX, perY, 1f, 1f, 1f, 0, sign, appearTime);
			this.panelX = panelX;
			this.panelY = panelY;
			this.direction = direction;

			// Supplies the landing squash scale, which draw applies only after landed is set.
			formChanger = new PanelFormChanger(context, PanelType.PANEL);
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.offsetScaleX = offsetScaleX;
			this.offsetScaleY = offsetScaleY;
		}
	}

	/**
	 * The signX overload also records initX/initY, which the end stages restore; the radius
	 * overload leaves them 0 and is used by the wind strips.
	 */
	private static class Position
	{
		int initX = 0;
		int initY = 0;
		int x = 0;
		int y = 0;
		float scaleX = 1f;
		float scaleY = 1f;
		float alpha = 1f;
		int rotation = 0;
		float appearTime = 0;

		int radius = 0;//回転半径
		float signX = 0;//回転方向
		double theta = 0;//回転角
		int tempY = 0;

		public Position(int initX, int initY, float scaleX, float scaleY, float alpha, int rotation, float signX, float appearTime) {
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

		public Position(int x, int y, float scaleX, float scaleY, float alpha, int rotation, int radius, float appearTime) {
			this.x = x;
			this.y = y;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.alpha = alpha;
			this.rotation = rotation;
			this.radius = radius;
			this.appearTime = appearTime;
		}
	}


	private int characterNum;
	private TextShuffle[] characters;

	private TextShuffleBkg textBkg;
	private Leaf[] leaves = new Leaf[LEAF_NUM];
	private Twister twister;
	private int panelNum;
	private Panel[] panels;
	private PanelMap pm;
	private GameContext context;


	private Stage stage;
	private float timer;
	private float timerTwister;
	private float timerLeaves;
	private boolean finished;

	/**
	 * Thresholds are 0, 0.25, 0.5 and 0.75 s on the stage timer. Because timer resets when a stage
	 * changes, the last two sounds play in a later stage.
	 */
	private boolean[] sePlayed = { false, false, false, false };

	/**
	 * changedPanel holds grid cell coordinates, cast to int and read from layer 1 of the map.
	 */
	public void initialize(GameContext argContext,Array<Vector2> changedPanel) {
		context = argContext;
		pm = context.getGameState().getPanelMap();

		stage = Stage.SHUFFLE_APPEAR;
		timer = 0;
		timerTwister = 0;
		timerLeaves = 0;
		finished = false;

		characterNum = 0;
		panelNum = 0;

		textBkg = new TextShuffleBkg(context.getAnimationData().getShuffleTextBkg(), 0, 360, 1f);
		characters = new TextShuffle[characterNum = context.getAnimationData().getShuffleText().length];

		//最初のテキザシャッフルの出現X座標を設定
		int sizeText = 0;
		for (int i = 0; i < characterNum; i++) {
			sizeText += context.getAnimationData().getShuffleText()[i].getRegionWidth();
		}
		// Centers the word: with letters 40 px wide totalling 280, the first starts at -140 and
		// each later letter is 40 px further right.
		int lastPerX = -(sizeText / 2);
		int lastPerY = 360;

		for(int i = 0;i < characterNum;i++)
		{
			//過去の値にY値のムラをつける
			if(i < (characterNum/2))
			{
				// Raises the first half of the letters and lowers the rest; with 6 letters, Y runs
				// 368, 376, 384, 376, 368, 360.
				lastPerY += 8;
			}
			else
			{
				lastPerY -= 8;
			}
			characters[i] = new TextShuffle(context.getAnimationData().getShuffleText()[i], lastPerX, lastPerY, 1f, context.getDice());
			lastPerX +=  context.getAnimationData().getShuffleText()[i].getRegionWidth();//過去のTextの横幅を足して次の文字の正しい位置を設定
		}

		twister = new Twister(context.getAnimationData().getShuffleWind());
		for (int i = 0; i < LEAF_NUM; i++) {
			leaves[i] = new Leaf(context.getAnimationData().getShuffleLeaf(),context.getDice());
		}

		panels = new Panel[panelNum = changedPanel.size];

		for(int i = 0;i < panelNum;i++)
		{
			int perX = (int)changedPanel.get(i).x;
			int perY = (int)changedPanel.get(i).y;
			int newX = perX;
			int newY = perY;
			int direction = 0;
			int offsetX = 0;
			int offsetY = 0;
			float offsetScaleX = 1;
			float offsetScaleY = 1;

			// Only plain panels with a special effect get a direction; all others keep 0.
			if(pm.getPanelType(1, perX, perY) == PanelType.PANEL &&
					pm.getSpecialEffect(1, perX, perY) != null )
			{
				direction = pm.getSpecialEffect(1, perX, perY).getDirection();
			}

			TextureRegion panelTexture = pm.getPanelGraphic(1, perX, perY, null, true);
			// Starting position is the cell's pixel center, made relative to the map center X and
			// getMapY(); direction 1 maps to 3 and 0 stays 0.
			panels[i] = new Panel(
					panelTexture,
					pm.getPanelColor(1, perX, perY),
					pm.panelToPointX(newX) + pm.getPanelSize()/2 - MAP_WIDTH/2,
					pm.panelToPointY(newY) + pm.getPanelSize()/2 - pm.getMapY(),
					newX, newY,context.getDice(),(4-direction)%4,offsetX,offsetY,offsetScaleX,offsetScaleY
								);

		}

		fxShuffle = new SpineObject(context.getSpineData().getFxShuffle(), 0, 0, false);
		// Centers the Spine effect on the whole map in pixels.
		fxShuffle.setSkeletonPosition(pm.getMapX() + pm.getWidth() * pm.getPanelSize()/2,
				pm.getMapY() + pm.getHeight() * pm.getPanelSize()/2);
	}


	@Override
	public void animate(float deltaTime) {

		// The Spine effect advances on every call, whatever the current stage.
		fxShuffle.updateAnimationState(deltaTime);


		timer += deltaTime;
		// Three full turns per 4 s of timerTwister, with no clamp, so the sway keeps cycling; it
		// uses the value from before this frame's increment. At timerTwister 2 s it gives 3π.
		float rotation = Interpolation.linear.apply(0,(float)Math.toRadians(360*3),timerTwister/4f);//ラジアン
		for (int i = 0; i < 4; i++) {
			if (timer >= (i * 0.25f) && !sePlayed[i]) {
				SmartSE.get().play(SmartSE.ListSE.SHUFFLE);
				sePlayed[i] = true;
			}
		}

		switch(stage)
		{
			case SHUFFLE_APPEAR:
				// Each stage works the same way: on overrun, values snap to their final state and
				// timer resets, so the switching frame does no partial animation.
				if(timer > stage.getEffectTime())
				{
					textBkg.pos.alpha = 1f;
					for (int i = 0; i < characterNum; i++) {
						characters[i].pos.alpha = 1f;
					}

					timer = 0;
					stage = Stage.TWISTER_APPEAR;
				}
				else
				{
					textBkg.pos.alpha = Interpolation.linear.apply(0,1,(timer/stage.getEffectTime()));
					for (int i = 0; i < characterNum; i++) {
						characters[i].pos.alpha = Interpolation.linear.apply(0,1,(timer/stage.getEffectTime()));
					}
				}
				break;

			case TWISTER_APPEAR:
				if(timer > stage.getEffectTime())
				{
					// Snapping to tempY means the strips stay at their resting heights even if the
					// last partial frame fell short.
					textBkg.pos.alpha = 0f;
					for(int i = 0;i < LEAF_NUM;i++)
					{
						leaves[ i].pos.alpha = 1f;
					}
					for(int i = 0;i < Twister.WIND_NUM;i++)
					{
						twister.winds[i].y = twister.winds[i].tempY;
						twister.winds[i].alpha =1f;
					}

					timer=0;
					stage = Stage.PANEL_MOVE_START;
				}
				else
				{
					timerTwister+=deltaTime;
					timerLeaves+=deltaTime;
					textBkg.pos.alpha = Interpolation.linear.apply(1,0,(timer/stage.getEffectTime()));
					for(int i = 0;i < Twister.WIND_NUM;i++)
					{
						// Strip i waits for the last strip's delay minus its own, about 0.46 s for
						// strip 0 and 0 for strip 12.
						if(timer > twister.winds[Twister.WIND_NUM-1].appearTime - twister.winds[i].appearTime)//一番後ろ、の出現時間(一番最後に見える)との差分を取って再度0から始める
						{
							twister.winds[i].x = (int)(twister.winds[i].radius*Math.sin(rotation));
							twister.winds[i].y = (int)Interpolation.linear.apply(0,twister.winds[i].tempY,(timer/stage.getEffectTime()));
							twister.winds[i].alpha = Interpolation.linear.apply(0,1,(timer/stage.getEffectTime()));
						}
					}
					for(int i = 0;i < LEAF_NUM;i++)
					{
						// timerLeaves also runs through PANEL_MOVE_START, so leaves with delays
						// near 2 s begin there. In this stage, alpha follows the stage timer, not
						// each leaf's own start.
						if(timerLeaves > leaves[i].pos.appearTime )
						{
							spiralMove(leaves[i].pos,deltaTime);
							leaves[i].pos.alpha = Interpolation.linear.apply(0,1,(timer/stage.getEffectTime()));
						}
					}
				}
				break;

			case PANEL_MOVE_START:
				if(timer > stage.getEffectTime())
				{
					for(int i = 0;i < panelNum;i++)
					{
						panels[i].pos.alpha =1f;
					}
					timer = 0;
					stage = Stage.TWISTER_FADEOUT;
				}
				else
				{
					timerTwister+=deltaTime;
					timerLeaves+=deltaTime;
					for(int i = 0;i < panelNum;i++)
					{
						// Each panel waits its random delay in [0, 1.5) s, is pulled toward the
						// center until bringToCenter reports true, then spirals.
						if(timer > panels[i].pos.appearTime )
						{
							//最初は寄せる
							if(!panels[i].centered)
							{
								panels[i].centered = bringToCenter(panels[i].pos,deltaTime);
							}
							else
							{
								spiralMove(panels[i].pos,deltaTime);
							}
						}
					}
					for(int i = 0;i < characterNum;i++)
					{
						if(timer > characters[i].pos.appearTime )
						{
							//最初は寄せる
							if(!characters[i].centered)
							{
								characters[i].centered = bringToCenter(characters[i].pos,deltaTime);
							}
							else
							{
								spiralMove(characters[i].pos,deltaTime);
							}
						}
					}

					for(int i = 0;i < Twister.WIND_NUM;i++)
					{
						twister.winds[i].x = (int)(twister.winds[i].radius*Math.sin(rotation));
					}
					for(int i = 0;i < LEAF_NUM;i++)
					{
						if(timerLeaves > leaves[i].pos.appearTime )
						{
							spiralMove(leaves[i].pos,deltaTime);
						}
					}

				}
				break;

			case TWISTER_FADEOUT:
				if(timer>stage.getEffectTime())
				{
					timer = 0;
					stage = Stage.DROP_PANEL;
					//描画用のパネルテクスチャを切る前のものから切った後のものに変える
					setTextureAfterShuffle();
					// Only X, rotation and scale are restored; Y is set later by the drop formula,
					// and alpha 0 lets panels fade in as they fall.
					for(int i =0; i<panelNum;i++)
					{
						panels[i].pos.alpha = 0;
						panels[i].pos.x = panels[i].pos.initX;
						panels[i].pos.rotation = 0;
						panels[i].pos.scaleX = 1;
						panels[i].pos.scaleY = 1;
					}
					for(int i = 0;i < characterNum;i++)
					{
						characters[i].pos.alpha = 0;
					}
					for(int i =0; i<LEAF_NUM;i++)
					{
						leaves[i].pos.alpha = 0;
					}
					for(int i =0; i<Twister.WIND_NUM;i++)
					{
						twister.winds[i].alpha = 0;
					}
				}
				else
				{
					timerTwister+=deltaTime;
					for(int i = 0;i < panelNum;i++)
					{
						spiralMove(panels[i].pos,deltaTime);
						panels[i].pos.alpha = Interpolation.linear.apply(1, 0,(timer/stage.getEffectTime()));
					}

					for(int i = 0;i < characterNum;i++)
					{
						spiralMove(characters[i].pos,deltaTime);
						characters[i].pos.alpha = Interpolation.linear.apply(1, 0,(timer/stage.getEffectTime()));
					}

					for(int i = 0;i < Twister.WIND_NUM;i++)
					{
						twister.winds[i].x = (int)(twister.winds[i].radius*Math.sin(rotation));
						// Each strip loses 0.08 alpha per 30fps frame once the stage timer passes
						// its delay, reaching 0 from 1 in 12.5 frames, about 0.42 s.
						if(twister.winds[i].appearTime < timer )
						{
							float ALPHA_DEC_SPEED = 0.08f;
							twister.winds[i].alpha -= (deltaTime/FRAME_LENGTH)*ALPHA_DEC_SPEED;
							if(twister.winds[i].alpha < 0)
								twister.winds[i].alpha = 0;
						}
					}
					for(int i = 0;i < LEAF_NUM;i++)
					{
						spiralMove(leaves[i].pos,deltaTime);
						leaves[i].pos.alpha = Interpolation.linear.apply(1, 0,(timer/stage.getEffectTime()));
					}
				}
				break;

			case DROP_PANEL://それぞれディレイを設けて落ちるようにする
				if(timer > stage.getEffectTime())//表示
				{
					// Once finished, this branch runs on every call, pinning the panels to their
					// cells at full opacity.
					finished = true;
					for(int i =0; i<panelNum;i++)
					{
						panels[i].pos.y = panels[i].pos.initY;
						panels[i].pos.alpha = 1;
					}
				}
				else
				{
					for(int i =0; i<panelNum;i++)
					{
						if(timer > panels[i].pos.appearTime)
						{
							// The panel's random delay is reused as its drop delay. Y falls from
							// 720 as 3376·t²; to reach initY 0 takes sqrt(720/3376) ≈ 0.46 s.
							panels[i].pos.y =  (MAP_HEIGHT - ((int)(3376.f*(timer-panels[i].pos.appearTime)*(timer-panels[i].pos.appearTime))));
							if(panels[i].pos.y<panels[i].pos.initY)
							{
								panels[i].pos.y = panels[i].pos.initY;
								// The first clamped frame starts the landing stage; later frames
								// advance the squash.
								if(!panels[i].landed)
								{
									panels[i].formChanger.setStage(PanelFormChanger.Stage.STAGE_LANDING);
									panels[i].landed = true;
								}
								else
								{
									panels[i].formChanger.update(deltaTime);
								}
							}
							float ALPHA_FADEIN_SPEED = 0.04f;
							// Adds 0.04 per 30fps frame, so full opacity takes 25 frames, about
							// 0.83 s after the drop starts.
							panels[i].pos.alpha += deltaTime/FRAME_LENGTH*ALPHA_FADEIN_SPEED;
							if(panels[i].pos.alpha > 1)
								panels[i].pos.alpha = 1;
						}
					}
				}
				break;
			default:
				break;
		}

	}



	@Override
	public void draw() {
		PanelMap panelMap = context.getGameState().getPanelMap();
		//上へ何かある演出もあるので普通に描画
		panelMap.redrawNoPanel();

		float size = context.getGameState().getPanelSize();
		for (int x = 0; x < panelMap.getWidth(); x++) {
			// Rows are drawn from the highest y down to 0, so lower rows are drawn later, over the
			// rows above.
			for (int y = panelMap.getHeight()-1; y >= 0; y--) {

				// Non-plain panels are drawn by the map as usual. Cells that are empty or hold a
				// plain panel are searched for an animated panel on that cell.
				if(panelMap.panelExists(1, x, y) && (panelMap.getPanelType(1, x, y)!=PanelType.PANEL))
				{
					panelMap.drawPanel(1, x, y);
				}
				else
				{
					//描画範囲か確認
					for(int p = 0;p < panelNum;p++)
					{
						if(panels[p].panelX == x && panels[p].panelY == y )
						{
							// The scale fits the texture to one cell; it is then multiplied by the
							// animated scale, the panel size and the offset scale.
							float scale = panelMap.getPanelSize()/(float)panels[p].texture.getRegionWidth();
							float scaleX = panels[p].pos.scaleX * size * panels[p].offsetScaleX;
							float scaleY =  panels[p].pos.scaleY * size * panels[p].offsetScaleY;
							if (panels[p].landed) {
								scaleX *= panels[p].formChanger.getScaleX();
								scaleY *= panels[p].formChanger.getScaleY();
							}

							SmartDrawer.drawScale(context.getBatch(),
									panels[p].texture,
									Anchor.CENTER,
									panels[p].pos.x + MAP_WIDTH/2 + panels[p].offsetX,
									panelMap.getMapY()+panels[p].pos.y + panels[p].offsetY,
									scale * scaleX, scale * scaleY,
									panels[p].pos.rotation,
									panels[p].direction,
									panels[p].pos.alpha
									);
						}
					}
				}
			}
		}

		//上に乗っているもの描画
		for (int x = 0; x < panelMap.getWidth(); x++) {
			// Overlays go after every panel so they stay on top of the animation.
			for (int y = 0; y < panelMap.getHeight(); y++) {
				panelMap.drawOverlay(x,y);
			}
		}

		fxShuffle.draw(context.getBatch());


	}

	/**
	 * Returns true once the letter or panel reaches the center; before that, x swings toward -30
	 * while y climbs 7 and rotation 10 per 30fps frame. Example: x=200 on a 30fps frame gives
	 * theta 10° and x -= 4.34, truncated to 195. On arrival, theta resets to 0 and x to -15, so
	 * spiralMove starts from sin(0), the center.
	 */
	public boolean bringToCenter(Position pos,float deltaTime)
	{
		boolean failed = false;
		// (-720)/24 is integer division, giving -30.
		float LEFT_EDGE = -MAP_WIDTH/24;
		float accel = deltaTime/FRAME_LENGTH;

		pos.theta+=Math.toRadians(10)*accel;
		if(pos.x > LEFT_EDGE)
			pos.x -= Math.sin(pos.theta)*25.f*(accel);
		else
			pos.x += Math.sin(pos.theta)*25.f*(accel);


		pos.y += 7.f*(accel);
		pos.rotation += (10.f*(accel));

		// Scale swings between 1.3 and -0.7 as theta turns.
		pos.scaleX = ((float)(Math.cos(pos.theta)*1.f)) +0.3f;
		pos.scaleY = pos.scaleX;
		if(pos.x > LEFT_EDGE && pos.x < 0)
		{
			pos.theta=0;
			pos.x = -15;

			failed = true;
		}

		return failed;
	}

	//シャッフル後のパネルのテクスチャセット
	public void setTextureAfterShuffle()
	{
		for(int i = 0;i < panelNum;i++)
		{
			if(pm.panelExists(1, panels[i].panelX, panels[i].panelY))
			{
				int direction = 0;

				if(pm.getPanelType(1, panels[i].panelX, panels[i].panelY) == PanelType.PANEL &&
						pm.getSpecialEffect(1, panels[i].panelX, panels[i].panelY) != null )
				{
					direction = pm.getSpecialEffect(1, panels[i].panelX, panels[i].panelY).getDirection();
				}

				panels[i].texture = pm.getPanels()[1][panels[i].panelX][panels[i].panelY].getPanelGraphic(null, panels[i].panelX, panels[i].panelY, true);
				panels[i].direction = (4-direction)%4;

				TextureRegion panelTexture = pm.getPanelGraphic(1, panels[i].panelX, panels[i].panelY, null, true);

				int offsetY = 0;
				int offsetX = 0;
				int foldNum = pm.getPanels()[1][panels[i].panelX][panels[i].panelY].getFoldNum();
				float offsetScaleX = 1;
				float offsetScaleY = 1;


				// Thick or folded textures are wider than a basic face. For example, a 120 px
				// texture with a 100 px base gives scale 1.2 and shift 10, moving the draw point
				// 10 px right and 10 px down.
				if( foldNum > 1 || pm.getPanelType(1, panels[i].panelX, panels[i].panelY).isThickness())
				{
					int basicWidth = context.getAnimationData().getPanelFaces()[0].getRegionWidth();
					float scale = (float)panelTexture.getRegionWidth()/(float)basicWidth;
					int shift = (int)Math.ceil(((float)panelTexture.getRegionWidth()-(float)basicWidth)/2f);

					offsetScaleX = 1 * scale;
					offsetScaleY = offsetScaleX;
					offsetX += shift;
					offsetY -= shift;
				}

				// Panels that don't meet the condition are reset to identity offsets here.
				panels[i].offsetX = offsetX;
				panels[i].offsetY = offsetY;
				panels[i].offsetScaleX = offsetScaleX;
				panels[i].offsetScaleY = offsetScaleY;
			}
		}

	}

	/**
	 * Sets x outright rather than adding to it: x = 310·signX·sin(theta), so a ±1 sign swings ±310
	 * px around the center. theta gains 10° per 30fps frame, one cycle per 36 frames (about 1.2
	 * s), while y climbs 7 and rotation 6 per frame.
	 */
	public void spiralMove(Position pos, float deltaTime) {
		float accel = deltaTime/FRAME_LENGTH;

		pos.theta+=Math.toRadians(10)*accel;
		pos.rotation +=(6.f*(accel));
		pos.y += 7.f*(accel);
		pos.x = (int)(310.f*(pos.signX)*Math.sin(pos.theta));
		pos.scaleX = ((float)(Math.cos(pos.theta)*1.f)) +0.3f;
		pos.scaleY = pos.scaleX;
	}


	@Override
	public boolean isFinished() {
		return finished;
	}



}
