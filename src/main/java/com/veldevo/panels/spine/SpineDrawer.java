/*
 * Keeps time, transform and color for one SpineObject on the drawer side and writes them into the
 * object each time draw or apply runs. update advances the timer against track 0's end and handles
 * looping, finishing and a one-shot finish listener. Because every draw or apply rewrites color,
 * scale, angle, time and position, the last call before rendering decides the pose.
 */
package com.veldevo.panels.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.veldevo.panels.ui.OnFinishListener;

public class SpineDrawer
{
	private SpineObject		spine;			//処理するスパインオブジェクト
	private float			timer;			//Drawer側で持っておく
	private float			posX;			//変形資料もDrawer側で持っておく
	private float			posY;
	private float			angle;
	private float			scaleX;
	private float			scaleY;
	private Color			color;			//色は１つだけしか所持できない
	private boolean			isFinish;
	private boolean			isLoop;
	private boolean			isPlaying;
	private OnFinishListener	finishListener;

	public SpineDrawer( SpineObject object )													//コンストラクタではオブジェクトを指定しないと制御できない
	{
		spine = object;

		//存在しうるパラメータを初期化する
		timer = 0;
		posX = posY = 0;
		angle = 0;
		scaleX = scaleY = 1.0f;
		color = new Color( 1, 1, 1, 1 );
		isFinish = false;
		// The loop flag is read once from track 0; it changes again only through setSpineObject or
		// setLoop.
		isLoop = spine != null ? spine.getLoop( 0 ) : false;
		finishListener = null;
	}

	/**
	 * Only the object is taken over; transform, color, timer and listener start from their
	 * defaults.
	 */
	public SpineDrawer( SpineDrawer drawer )													//コンストラクタのカットバージョン
	{
		this( drawer.spine );
	}

	public void update( float delta )															//スパインオブジェクトの更新は基本こっちで行う
	{
		if ( isFinish == true )																	//すでに最後まで再生終了していたら更新しない
		{
			return;
		}

		if ( spine == null )
		{
			return;																				//オブジェクトが無いなら書き込めない
		}

		isPlaying = true;

		timer += delta;																			//経過時間を加算

		// getEndTime returns 0 when track 0 is empty, so a non-looping drawer on such an object
		// finishes on its first update. Looping example: end 2.0, timer 1.9, delta 0.3 gives 2.2,
		// which wraps to 0.2.
		if ( timer >= spine.getEndTime( 0 ) )													//トラック０でしか動かないとする
		{
			if ( isLoop == true )																//ループする場合、トラックを巻き戻して継続
			{
				timer -= spine.getEndTime( 0 );
			}
			else
			{
				isFinish = true;																//終了フラグを立てる
				isPlaying = false;
			}
			//フィニッシュリスナーを登録していて、今終了したのなら、そのリスナーを実行し、
			//リスナの登録も外してしまう
			if ( finishListener != null )
			{
				// Runs on the first pass past the end, looping or not, and is then cleared so it
				// fires once per setFinishListener call.
				finishListener.onFinish();
				finishListener = null;
			}

		}
	}

	//外座標と同時に渡して処理する場合
	public void draw( PolygonSpriteBatch batch )
	{
		if ( spine == null )
		{
			return;
		}

		if ( isFinish == true )																	//すでに最後まで再生終了していたら描画しない
		{
			return;
		}

		spine.setColor( color );																//オブジェクトへ色指定
		// Scale and angle are relative to the root bone values captured when the object was built;
		// a drawer scale of 2 on a source scale of 0.5 gives a root scale of 1.
		spine.setScale( spine.getSrcScaleX()*scaleX, spine.getSrcScaleY()*scaleY );				//スケール指定
		spine.setAngle( spine.getSrcAngle() + angle );											//角度指定
		spine.setTime( 0, timer );																//時間指定
		spine.draw( batch, posX, posY );														//座標と合わせて描画。オブジェクト内のupdateはここで行われる
	}

	/**
	 * Makes the same writes as draw, then places and poses the skeleton without drawing it.
	 */
	public void apply()
	{
		if ( spine == null )
		{
			return;
		}

		if ( isFinish == true )																	//すでに最後まで再生終了していたら描画しない
		{
			return;
		}

		spine.setColor( color );																//オブジェクトへ色指定
		spine.setScale( spine.getSrcScaleX()*scaleX, spine.getSrcScaleY()*scaleY );				//スケール指定
		spine.setAngle( spine.getSrcAngle() + angle );											//角度指定
		spine.setTime( 0, timer );																//時間指定
		spine.setSkeletonPosition( posX, posY );
		spine.applySkeletonAnimation();
	}

	public void replay()																		//インスタンス再生成しなくていいようにリプレイ機能を用意
	{
		timer = 0;
		isFinish = false;
	}

	/**
	 * isFinish is left as it is, so a drawer that already finished stays hidden until replay.
	 */
	public void setSpineObject( SpineObject object )
	{
		spine = object;
		timer = 0;
		isLoop = spine != null ? spine.getLoop( 0 ) : false;
	}

	public void setPosition( float x, float y )
	{
		posX = x;
		posY = y;
	}

	public void setAngle( float angle )
	{
		this.angle = angle;
	}

	public void setScale( float sx, float sy )
	{
		scaleX = sx;
		scaleY = sy;
	}

	public void setTimer( float timer )
	{
		this.timer = timer;
	}

	public void setAlpha( float a )
	{
		color.a = a;
	}

	public void setColor( float r, float g, float b )
	{
		color.r = r;
		color.g = g;
		color.b = b;
	}

	public void setColor( float r, float g, float b, float a )
	{
		setColor( r, g, b );
		color.a = a;
	}

	public void setColor( Color c )
	{
		setColor( c.r, c.g, c.b, c.a );
	}

	public void setLoop( boolean isLoop )
	{
		this.isLoop = isLoop;
	}

	public void setFinishListener( OnFinishListener listener )
	{
		finishListener = listener;
	}

	public SpineObject getSpineObject()
	{
		return ( spine );
	}

	public float getTimer()
	{
		return ( timer );
	}

	//処理オブジェクトが無いとき、timer自体は存在するが、０は返したい
	public float getEndTimer()
	{
		return ( spine != null ? spine.getEndTime( 0 ) : 0 );
	}

	public float getAngle()
	{
		return ( angle );
	}

	public float getPosX()
	{
		return ( posX );
	}

	public float getPosY()
	{
		return ( posY );
	}

	public float getScaleX()
	{
		return ( scaleX );
	}

	public float getScaleY()
	{
		return ( scaleY );
	}

	public float getAlpha()
	{
		return ( color.a );
	}

	public float getColorR()
	{
		return ( color.r );
	}

	public float getColorG()
	{
		return ( color.g );
	}

	public float getColorB()
	{
		return ( color.b );
	}

	public boolean isFinish()
	{
		return ( isFinish );
	}

	public boolean isPlaying()
	{
		return ( isPlaying );
	}

	public boolean isLoop()
	{
		return ( isLoop );
	}
}
