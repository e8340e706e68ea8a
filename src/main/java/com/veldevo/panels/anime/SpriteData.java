/*
 * Holds one animated sprite: its image resource, name, current Time and the Curves array indexed
 * by CurveType ordinal. Each public getter samples the matching curves at Time through Val, so
 * callers set Time before reading. When a slot is null, Val returns a default instead. Bound,
 * HotSpot, Color, Position and Zoom each refill and return one cached object. A returned value
 * therefore changes on the next call and must be copied to keep it.
 */
package com.veldevo.panels.anime;

import com.veldevo.panels.ui.ResourceNames;

public class SpriteData
{ 
    public ResourceNames ResourceName;
    private float Volume;
    public float Pan;
    public String Name;
    public float Time;
    public String TexturePath;
    public String SoundPath;
    public Curve[] Curves;
   
    private float Val(CurveType type) {
        return Val(type, 0.0f);
    }
    
    /**
     * Curves must be non-null and hold at least type.ordinal()+1 slots, or indexing throws. A null
     * slot yields value instead.
     */
    private float Val(CurveType type, float value) {
    	if (Curves[type.ordinal()] != null) {
    		return Curves[type.ordinal()].GetValueByTime(Time);
    	}
    	return value;
    }
    
    /**
     * Reads the Volume curve, not the Volume field; getPan likewise ignores the Pan field.
     */
    public float getVolume() {
        return Val(CurveType.Volume);
    }
    
    public float getPan() {
        return Val(CurveType.Pan);
    }
    
    public RectangleF Bound() {
    	mBound.Left = Val(CurveType.SpriteX);
    	mBound.Top = Val(CurveType.SpriteY);
    	mBound.Width = Val(CurveType.SpriteW);
    	mBound.Height = Val(CurveType.SpriteH);
    	return mBound;
    }
    
 // region Private Attribute

    private RectangleF mBound = new RectangleF(0, 0, 0, 0);
    
    public PointF HotSpot() {
    	mHotSpot.X = Val(CurveType.HotSpotX);
    	mHotSpot.Y = Val(CurveType.HotSpotY);
    	return mHotSpot;
    }
    
 // region Private Attribute

    private PointF mHotSpot = new PointF(0, 0);
    
    public ColorF Color() {
    	mColor.A = Val(CurveType.Transparent);
    	mColor.R = Val(CurveType.TintR);
    	mColor.G = Val(CurveType.TintG);
    	mColor.B = Val(CurveType.TintB);
    	return mColor;
    }
    
    /**
     * Returns -1 when there is no Transparent curve, so callers can tell a missing curve from one
     * that reads 0. Color() cannot make this distinction.
     */
    public float Opaque() {
    	 return Val(CurveType.Transparent, -1);
    }
    
// region Private Attribute
    
    private ColorF mColor = new ColorF(0,0,0,0);
    
    
    public PointF Position() {
    	mPosition.X = Val(CurveType.XPos);
    	mPosition.Y = Val(CurveType.YPos);
    	return mPosition;
    }
    

 // region Private Attribute 

    private PointF mPosition = new PointF(0, 0);
    
    public PointF Zoom() {
    	mZoom.X = Val(CurveType.ZoomX);
    	mZoom.Y = Val(CurveType.ZoomY);
    	return mZoom;
    }
    
    public float Rotatation() {
    	 return Val(CurveType.Rotate);
    }
    
    
 // region Private Attribute
    
    private PointF mZoom = new PointF(0, 0);
	/**
	 * These inner classes are not static, so creating one needs an enclosing SpriteData instance.
	 */
	public class PointF {
		public float X;
		public float Y;

		public PointF(float f, float g) {
			X = f;
			Y = g;
		}
	}

	public class RectangleF {
		public float Left;
		public float Top;
		public float Width;
		public float Height;

		public RectangleF(float l, float t, float w, float h) {
			Left = l;
			Top = t;
			Width = w;
			Height = h;
		}
	}
	public class ColorF {
		public float A;
		public float R;
		public float G;
		public float B;

		public ColorF(float a, float r, float g, float b) {
			A = a;
			R = r;
			G = g;
			B = b;
		}
	}
}
