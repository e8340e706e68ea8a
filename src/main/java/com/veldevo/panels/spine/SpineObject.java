/*
 * Wraps one Spine skeleton with its animation state, renderer and SkeletonActor, and adds helpers
 * for color, root-bone transform, track queries and bounding-box hit tests. The main constructor
 * builds all of these from SkeletonData and records the root bone's scale and rotation and the
 * skeleton color as source values. The string constructors read a binary .skel file and then
 * delegate to it. Posing happens in applySkeletonAnimation, which draw, update and resetAnimation
 * call after time or position changes. Copies share the renderer but get their own skeleton and
 * animation state.
 */
package com.veldevo.panels.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.util.PanelsFileUtil;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.utils.SkeletonActor;

public class SpineObject
{
	private float		srcScaleX = 1.0f;		//ソース側の大きさ。オリジナルの大きさと言い換えてもいい
	private float		srcScaleY = 1.0f;
	private float		srcAngle = 0;
	private float		srcColorR = 1.0f;
	private float		srcColorG = 1.0f;
	private float		srcColorB = 1.0f;
	private float		srcColorA = 1.0f;

	/**
	 * Shared with copies made by the copy constructor.
	 */
	SkeletonRenderer	renderer;						//スケルトンアニメの描画に使うクラス

	TextureAtlas		textureAtlas;					//スケルトンアニメ使用のテクスチャアトラス
	SkeletonData		skeletonData;					//スケルトンアニメのオリジナルデータ
	Skeleton			skeleton;						//スケルトンアニメの動的データ
	AnimationState		animationState;					//スケルトンアニメの動きの状態
	SkeletonActor		meshActor;						//スケルトンアニメ表示

	/**
	 * Holds the first textured region found among the slots' current attachments at construction;
	 * it is null when none has one.
	 */
	TextureRegion		region;							//スケルトンアニメとして読み込んだテクスチャの取得

	public SpineObject( TextureAtlas atlas, SkeletonData data, float speed )
	{
		renderer = new SkeletonRenderer();

		//まず基本のオブジェクトを生成する
		textureAtlas = atlas;
		skeletonData = data;
		skeleton = new Skeleton( skeletonData );
		AnimationStateData	stateData = new AnimationStateData( skeletonData );
		animationState = new AnimationState( stateData );
		// The time scale multiplies each delta passed to animationState.update, so 2 plays twice
		// as fast.
		animationState.setTimeScale( speed );						//スピードをあらかじめ計算しておく
		meshActor = new SkeletonActor( renderer, skeleton, animationState );							//これは基本のオブジェクトから生成する

		//次にオリジナル情報を取得する
		Bone	root = skeleton.getRootBone();
		// These values are the base that SpineDrawer multiplies or offsets; without a root bone
		// they stay at 1, 1 and 0.
		if ( root != null )
		{
			srcScaleX = root.getScaleX();
			srcScaleY = root.getScaleY();
			srcAngle = root.getRotation();
		}
		Color	srcColor = skeleton.getColor();
		srcColorR = srcColor.r;
		srcColorG = srcColor.g;
		srcColorB = srcColor.b;
		srcColorA = srcColor.a;

		//現在使っているイメージを取得する。スロットに入っている
		//最初に見つかったregionだけを持つ
		{
			Array<Slot>	slots = skeleton.getSlots();
			// Slots are scanned in skeleton order; region and mesh attachments with a null region
			// are skipped, and any other attachment type is passed over.
			for ( Slot slot : slots )
			{
				Attachment	attachment = slot.getAttachment();
				if ( attachment instanceof RegionAttachment )
				{
					RegionAttachment	regionAttachment = ( RegionAttachment )attachment; 
					TextureRegion		textureRegion = regionAttachment.getRegion();
					if ( textureRegion == null )
					{
						continue;
					}
					region = textureRegion;
					break;
				}
				else if ( attachment instanceof MeshAttachment )
				{
					MeshAttachment		meshAttachment = ( MeshAttachment )attachment; 
					TextureRegion		textureRegion = meshAttachment.getRegion();
					if ( textureRegion == null )
					{
						continue;
					}
					region = textureRegion;
					break;
				}
			}
		}
	}

	//SpineObjectをコピー
	//コピー後、setAnimationを呼び出してアニメーションを指定すれば別のSpineObjectとして
	//動きを付けることができる
	public SpineObject( SpineObject src )
	{
		// Only the skeleton, state, renderer and actor are set here. Source scale, angle and color
		// keep their initial values (1, 1, 0, white); textureAtlas, skeletonData and region stay
		// null. The state data is built from src.getSkeletonData(), and the time scale is not
		// carried over.
		skeleton = new Skeleton( src.getSkeleton() );
		animationState = new AnimationState( new AnimationStateData( src.getSkeletonData() ) );
		renderer = src.getRenderer();
		meshActor = new SkeletonActor( renderer, skeleton, animationState );
	}


	//ファイルから直接生成
	public SpineObject( TextureAtlas atlas, String spine, float speed )
	{
		// Reads the internal file spine + ".skel" as Spine binary, resolving attachments against
		// atlas; "chara/hero" loads "chara/hero.skel".
		this( atlas, new SkeletonBinary( atlas ).readSkeletonData( PanelsFileUtil.getInternalHandle( spine + ".skel" ) ), speed );
	}


	public SpineObject( TextureAtlas atlas, String spine, float speed, boolean loop )
	{
		this( atlas, new SkeletonBinary( atlas ).readSkeletonData( PanelsFileUtil.getInternalHandle( spine + ".skel" ) ), speed );
	}

	//動き指定まで一度にやる場合
	public SpineObject( SpineObject src, int trackIndex, int ntrackIndex, boolean loop )
	{
		// Takes the animation src currently has on trackIndex (null when that track is empty) and
		// starts it on ntrackIndex of the copy with the given loop flag.
		this( src );
		setAnimation( ntrackIndex, src.getAnimation( trackIndex ), loop );
	}

	public SpineObject( TextureAtlas atlas, String spine, float speed, String anim, int trackIndex, boolean loop )
	{
		this( atlas, spine, speed );
		getAnimationState().setAnimation( trackIndex, anim, loop );		//アニメーションの指定
		setTime( trackIndex, 0 );										//開始時間を０にしておく
	}

	public SpineObject( TextureAtlas atlas, String spine, float speed, String anim, int trackIndex, boolean loop, Boolean objLoop )
	{
		this( atlas, spine, speed, objLoop );
		getAnimationState().setAnimation( trackIndex, anim, loop );		//アニメーションの指定
		setTime( trackIndex, 0 );										//開始時間を０にしておく
	}

	public SpineObject( TextureAtlas atlas, SkeletonData data, float speed, String anim, int trackIndex, boolean loop )
	{
		this( atlas, data, speed );
		getAnimationState().setAnimation( trackIndex, anim, loop );		//アニメーションの指定
		setTime( trackIndex, 0 );										//開始時間を０にしておく
	}

	//描画後にバッチのブレンド指定を元に戻す
	public void draw( PolygonSpriteBatch batch )
	{
		applySkeletonAnimation();
		int		srcBlendSrc = batch.getBlendSrcFunc();
		int		srcBlendDst = batch.getBlendDstFunc();
		// The renderer can change the batch's blend function for slot blend modes, so the caller's
		// setting is saved before drawing and restored after.
		renderer.draw( batch, getSkeleton() );
		batch.setBlendFunction( srcBlendSrc, srcBlendDst );
	}

	public void draw( PolygonSpriteBatch batch, float x, float y )						//渡された座標にモデルのオリジナルを配置して処理する
	{
		setSkeletonPosition( x, y );
		applySkeletonAnimation();

		// With a null batch, the call only positions and poses the skeleton.
		if ( batch != null )
		{
			int		srcBlendSrc = batch.getBlendSrcFunc();
			int		srcBlendDst = batch.getBlendDstFunc();
			renderer.draw( batch, getSkeleton() );
			batch.setBlendFunction( srcBlendSrc, srcBlendDst );
		}
	}

	/**
	 * The pose is applied once inside updateAnimationState and again after the move, so world
	 * positions match the new x, y.
	 */
	public void update( float x, float y, float timeDelta )
	{
		updateAnimationState( timeDelta );												//時間経過でスケルトンアニメの位置取りを更新
		setSkeletonPosition( x, y );													//drawで動かす場合の対応。これはいる
		applySkeletonAnimation();														//アニメーションの適応。これもいる
	}

	public void updateAnimationState( float timeDelta )
	{
		animationState.update( timeDelta );											//時間経過でスケルトンアニメの位置取りを更新
		applySkeletonAnimation();														//アニメーションの適応。これもいる
	}

	public void applySkeletonAnimation()
	{
		// apply writes local bone values from each track; updateWorldTransform must follow,
		// because world positions are computed from those locals and from the skeleton position.
		animationState.apply( getSkeleton() );											//ＳｋｅｌｅｔｏｎのＢｏｎｅに位置情報を持たせる
		skeleton.updateWorldTransform();
	}

	//アクセス関数群
	//色はスケルトンのColorに直接格納する
	public void setAlpha( float a )
	{
		if ( skeleton != null )
		{
			skeleton.getColor().a = a;
		}
	}

	public void setColor( float r, float g, float b )
	{
		if ( skeleton != null )
		{
			skeleton.getColor().r = r;
			skeleton.getColor().g = g;
			skeleton.getColor().b = b;
		}
	}

	public void setColor( float r, float g, float b, float a )
	{
		if ( skeleton != null )
		{
			setColor( r, g, b );
			skeleton.getColor().a = a;
		}
	}

	public void setColor( Color color )
	{
		if ( skeleton != null )
		{
			skeleton.getColor().r = color.r;
			skeleton.getColor().g = color.g;
			skeleton.getColor().b = color.b;
			skeleton.getColor().a = color.a;
		}
	}

	//スケール指定はルートボーンに対して行う
	public void setScale( float x, float y )
	{
		// Writes absolute values; SpineDrawer combines them with the source scale before calling
		// this.
		Bone	bone = skeleton.getRootBone();
		if ( bone != null )
		{
			bone.setScale( x, y );
		}
	}

	public void setScale( float scale )
	{
		setScale( scale, scale );
	}

	//回転指定もルートボーンに対して行う
	public void setAngle( float angle )
	{
		Bone	bone = skeleton.getRootBone();
		if ( bone != null )
		{
			bone.setRotation( angle );
		}
	}

	public Animation getAnimation( int number )
	{
		// Returns null when nothing plays on that track.
		TrackEntry		enrty = animationState.getCurrent( number );
		if ( enrty != null )
		{
			return ( enrty.getAnimation() );
		}
		return ( null );
	}

	public void setAnimation( int number, Animation anim, boolean loop )				//アニメーションの指定
	{
		animationState.setAnimation( number, anim, loop );
	}

	public void setAnimation( int number, String name, boolean loop )					//アニメーションの指定
	{
		animationState.setAnimation( number, name, loop );
	}

	public boolean isComplete( int number )												//モーションがおわっているかどうか
	{
		TrackEntry		enrty = animationState.getCurrent( number );
		if ( enrty == null )															//トラックが無い場合
		{
			return ( true );															//終わっているものとしてtrue
		}

		return ( enrty.isComplete() );													//まだのこってたらその評価
	}

	public float getTime( int number )
	{
		TrackEntry		enrty = animationState.getCurrent( number );
		if ( enrty != null )
		{
			return ( enrty.getTrackTime() );
		}
		return ( 0 );
	}

	/**
	 * Returns the end time of the current animation in seconds, or 0 for an empty track;
	 * SpineDrawer treats 0 as an immediate end.
	 */
	public float getEndTime( int number )
	{
		TrackEntry		enrty = animationState.getCurrent( number );
		if ( enrty != null )
		{
			return ( enrty.getAnimationEnd() );
		}
		return ( 0 );
	}

	public boolean getLoop( int number )
	{
		TrackEntry		enrty = animationState.getCurrent( number );
		if ( enrty != null )
		{
			return ( enrty.getLoop() );
		}
		return ( false );
	}

	/**
	 * Changes the entry's animation start rather than its track time; an empty track is left
	 * alone.
	 */
	public void setTime( int number, float time )										//時間指定
	{
		TrackEntry		enrty = animationState.getCurrent( number );
		if ( enrty != null )
		{
			enrty.setAnimationStart( time );
		}
	}

	public void resetAnimation()														//アニメーションのリセット
	{
		// Null entries mark unused track indices and are skipped; every other track restarts from
		// zero and the pose is reapplied right away.
		Array<TrackEntry>		tracks = animationState.getTracks();
		for ( int i = 0; i < tracks.size; i++ )
		{
			TrackEntry			entry = tracks.get( i );
			if ( entry == null )
			{
				continue;
			}
			entry.setAnimationStart( 0 );
			entry.setTrackTime( 0 );
		}
		applySkeletonAnimation();
	}

	public SkeletonRenderer getRenderer()
	{
		return ( renderer );
	}

	public TextureAtlas getTextureAtlas()
	{
		return ( textureAtlas );
	}

	public AnimationState getAnimationState()
	{
		return ( animationState );
	}

	public Skeleton getSkeleton()
	{
		return ( skeleton );
	}

	public SkeletonActor getMeshActor()
	{
		return ( meshActor );
	}

	public void setActorPosition( float x, float y )
	{
		meshActor.setPosition( x, y );
	}

	public void setSkeletonPosition( float x, float y )
	{
		skeleton.setPosition( x, y );
	}

	//スケルトンアニメのデータの取得
	public SkeletonData getSkeletonData()
	{
		return ( skeletonData );
	}

	//スロット名からバウンディングボックスの頂点座標を取得する。返値は配列座標(0はX、1はYみたいな感じ)
	public float[] getBoundingBoxVertices( String slotName )
	{
		// Returns null when no slot has that name or when the slot's current attachment is not a
		// bounding box.
		Slot					slot = skeleton.findSlot( slotName );
		if ( slot == null )
		{
			return ( null );
		}
		Attachment				attachment = slot.getAttachment();
		if ( !( attachment instanceof BoundingBoxAttachment ) )
		{
			return ( null );
		}
		BoundingBoxAttachment	boxAttachment = ( BoundingBoxAttachment )attachment;
		float[]					vertices = boxAttachment.getVertices();
		return ( vertices );
	}

	//座標ｘｙが、リストの座標で出来た図形の内側にあるかの当たり判定
	public static boolean isInsidePolygon( float x, float y, float[] vertices )
	{
		if ( vertices == null )
		{
			return ( false );
		}

		// Even-odd ray cast: an edge that straddles the horizontal line through y counts when its
		// crossing lies right of x, and an odd count means inside. Edges whose ends share a y
		// never pass the test, so the division never hits zero, and a trailing odd value is
		// ignored. Example: square (0,0),(2,0),(2,2),(0,2) with point (1,1): only the edge from
		// (2,0) to (2,2) crosses right of x, at 2, so the result is true.
		int			nvert = vertices.length/2;
		boolean		ret = false;
		for ( int i = 0, j = nvert-1; i < nvert; j = i++ )
		{
			if ( ( (vertices[i*2+1] <= y) && (y < vertices[j*2+1]) ) ||
				 ( (vertices[j*2+1] <= y) && (y < vertices[i*2+1]) ) )
			{
				float	rate = ( vertices[j*2+0]-vertices[i*2+0] )*( y-vertices[i*2+1] )/( vertices[j*2+1]-vertices[i*2+1] )+vertices[i*2+0];
				if ( x < rate )
				{
					ret = !ret;
				}
			}
		}
		return ( ret );
	}

	//前のメソッドで、いずれかの点が含まれるか判定できるようにする
	public static boolean isInsidePolygon( float[] tests, float[] vertices )
	{
		// tests holds x, y pairs; the loop returns true at the first inside point and false for an
		// empty array.
		for ( int i = 0; i < tests.length; i += 2 )
		{
			float		x = tests[i+0];
			float		y = tests[i+1];
			if ( isInsidePolygon( x, y, vertices ) == true )
			{
				return ( true );
			}
		}
		return ( false );
	}

	public void setPathBoneProperty( float x, float y, float angle )
	{
		//pathボーンのスケールと回転を指定する
		Bone	bone = skeleton.findBone( "path" );
		if ( bone != null )
		{
			bone.setScale( x, y );
			bone.setRotation( angle );
		}
	}

	public float getSrcScaleX()
	{
		return ( srcScaleX );
	}

	public float getSrcScaleY()
	{
		return ( srcScaleY );
	}

	public float getSrcAngle()
	{
		return ( srcAngle );
	}

	/**
	 * Color captured from the skeleton at construction; later setColor calls do not change it.
	 */
	public float getsrcColorR()
	{
		return ( srcColorR );
	}
	public float getsrcColorG()
	{
		return ( srcColorG );
	}
	public float getsrcColorB()
	{
		return ( srcColorB );
	}
	public float getsrcColorA()
	{
		return ( srcColorA );
	}

	/**
	 * Only replaces the stored reference; the skeleton's attachments are not touched.
	 */
	public void setRegion( TextureRegion region )
	{
		this.region = region;
	}

	public TextureRegion getRegion()
	{
		return ( region );
	}
}
