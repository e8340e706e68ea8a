/*
 * Describes one animation phase as Param, along with the easing and pivot choices it refers to.
 * Param's defaults are the identity: no translation or rotation, scale and alpha at 1, a pivot at
 * the center relative to the view itself, a duration of 150, no start offset and a decelerating
 * ease. As a result, a template only needs to set the fields it changes.
 */
package com.veldevo.panels.platform.ui;

public interface ViewAnimationSetting {
	enum AnimationAccelerate {
		ACCELERATE_DECELERATE_INTERPOLATE,
		ACCELERATE_INTERPOLATE,
		DECELERATE_INTERPOLATE,
		LINEAR_INTERPOLATE,
	}
	
	enum AnimationPivotType {
		ABSOLUTE,
		RELATIVE_TO_SELF,
		RELATIVE_TO_PARENT,
	}
	
	class Param {
		public float translateStartX	= 0.0f;
		public float translateStartY	= 0.0f;
		public float translateEndX		= 0.0f;
		public float translateEndY		= 0.0f;
		
		public float rotationStart	= 0.0f;
		public float rotationEnd	= 0.0f;
		
		public AnimationPivotType pivotXType = AnimationPivotType.RELATIVE_TO_SELF;
		public AnimationPivotType pivotYType = AnimationPivotType.RELATIVE_TO_SELF;
		
		public float pivotX	= 0.5f;
		public float pivotY	= 0.5f;
		
		public float scaleStartX	= 1.0f;
		public float scaleStartY	= 1.0f;
		public float scaleEndX		= 1.0f;
		public float scaleEndY		= 1.0f;
		
		public float alphaStart	= 1.0f;
		public float alphaEnd	= 1.0f;
		
		public long duration		= 150;
		public long startOffset		= 0;
		
		public AnimationAccelerate interpolator	= AnimationAccelerate.DECELERATE_INTERPOLATE;
		
		public boolean keepAnimation = false;
	}
}
