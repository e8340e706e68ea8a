/*
 * Named animation templates: each constant builds a fresh list of Param phases that change scale,
 * translation and alpha, with unset fields left at Param's identity defaults. NativeUI's button
 * handling uses the press and release pair, whose end and start scales meet at 0.7. Translation
 * offsets are written in logical pixels and multiplied by NativeUI's display scale when the list
 * is built, so NativeUI.initialize must run first; otherwise the scale is 0 and every offset
 * becomes 0.
 */
package com.veldevo.panels.platform.ui;

import java.util.ArrayList;
import java.util.List;

public enum NativeUIAnimation implements ViewAnimationSetting {
	/**
	 * テンプレート無し
	 */
	ANIMATION_NONE {
		@Override
		public List<Param> getAnimationTempate() {
			return new ArrayList<Param>();
		}
	},
	/**
	 * Pops in from nothing: scale 0 to 1.2 over 133, then 1.2 to 1.0 over 66, overshooting by 20%
	 * before resting.
	 */
	ANIMATION_BOUND_START {
		@Override
		public List<Param> getAnimationTempate() {
			List<Param> list = new ArrayList<Param>();
			ViewAnimationSetting.Param param = new ViewAnimationSetting.Param();
			param.scaleStartX	= 0.0f;
			param.scaleStartY	= 0.0f;
			param.scaleEndX		= 1.2f;
			param.scaleEndY		= 1.2f;
			param.duration		= 133;
			param.interpolator	= AnimationAccelerate.DECELERATE_INTERPOLATE;
			list.add(param);
			
			param = new ViewAnimationSetting.Param();
			param.scaleStartX	= 1.2f;
			param.scaleStartY	= 1.2f;
			param.scaleEndX		= 1.0f;
			param.scaleEndY		= 1.0f;
			param.duration		= 66;
			param.interpolator	= AnimationAccelerate.ACCELERATE_INTERPOLATE;
			list.add(param);
			return list;
		}
	},
	/**
	 * The first phase grows from the default 1.0 to 1.2 while alpha drops to 0.5; the second
	 * starts at 1.1 and returns to the default 1.0 while alpha reaches 0.
	 */
	ANIMATION_BOUND_END {
		@Override
		public List<Param> getAnimationTempate() {
			List<Param> list = new ArrayList<Param>();
			ViewAnimationSetting.Param param = new ViewAnimationSetting.Param();
			param.scaleEndX	= 1.2f;
			param.scaleEndY	= 1.2f;
			param.alphaStart	= 1.0f;
			param.alphaEnd	= 0.5f;
			param.duration	= 150;
			param.interpolator	= AnimationAccelerate.DECELERATE_INTERPOLATE;
			list.add(param);
			
			param = new ViewAnimationSetting.Param();
			param.scaleStartX	= 1.1f;
			param.scaleStartY	= 1.1f;
			param.alphaStart	= 0.5f;
			param.alphaEnd		= 0.0f;
			param.duration	= 150;
			param.interpolator	= AnimationAccelerate.ACCELERATE_INTERPOLATE;
			list.add(param);
			return list;
		}
	},
	ANIMATION_SLIDE_IN_UP {
		@Override
		public List<Param> getAnimationTempate() {
			List<Param> list = new ArrayList<Param>();
			ViewAnimationSetting.Param param = new ViewAnimationSetting.Param();
			// Example: with display scale 1.5 the view starts at -960 on Y and overshoots to 96;
			// the second phase returns it to the default end of 0.
			param.translateStartY = -640.0f * NativeUI.get().getDisplayScale();
			param.translateEndY = 64.0f * NativeUI.get().getDisplayScale();
			param.duration	= 200;
			param.interpolator	= AnimationAccelerate.DECELERATE_INTERPOLATE;
			list.add(param);
			
			param = new ViewAnimationSetting.Param();
			param.translateStartY = 64.0f * NativeUI.get().getDisplayScale();
			param.duration	= 100;
			param.interpolator	= AnimationAccelerate.ACCELERATE_INTERPOLATE;
			list.add(param);
			return list;
		}
	},
	ANIMATION_SLIDE_IN {
		@Override
		public List<Param> getAnimationTempate() {
			List<Param> list = new ArrayList<Param>();
			ViewAnimationSetting.Param param = new ViewAnimationSetting.Param();
			// Same overshoot pattern on X: from a full logical width of -720 to 48, then back to
			// 0.
			param.translateStartX = -720.0f * NativeUI.get().getDisplayScale();
			param.translateEndX = 48.0f * NativeUI.get().getDisplayScale();
			param.duration	= 166;
			param.interpolator	= AnimationAccelerate.DECELERATE_INTERPOLATE;
			list.add(param);
			
			param = new ViewAnimationSetting.Param();
			param.translateStartX = 48.0f * NativeUI.get().getDisplayScale();
			param.duration	= 66;
			param.interpolator	= AnimationAccelerate.ACCELERATE_INTERPOLATE;
			list.add(param);
			return list;
		}
	},
	ANIMATION_SLIDE_OUT {
		@Override
		public List<Param> getAnimationTempate() {
			List<Param> list = new ArrayList<Param>();
			ViewAnimationSetting.Param param = new ViewAnimationSetting.Param();
			// Runs from the default 0 to -880 logical, beyond the 720 logical width.
			param.translateEndX = -880.0f * NativeUI.get().getDisplayScale();
			param.duration	= 300;
			param.interpolator	= AnimationAccelerate.ACCELERATE_INTERPOLATE;
			list.add(param);
			return list;
		}
	},
	/**
	 * Shrinks from double size to 1.0 while alpha rises from 0 to 1.
	 */
	ANIMATION_FRONT_FADE_IN {
		@Override
		public List<Param> getAnimationTempate() {
			List<Param> list = new ArrayList<Param>();
			ViewAnimationSetting.Param param = new ViewAnimationSetting.Param();
			param.scaleStartX = 2.0f;
			param.scaleEndX = 1.0f;
			param.scaleStartY = 2.0f;
			param.scaleEndY = 1.0f;
			param.alphaStart = 0.0f;
			param.alphaEnd = 1.0f;
			param.duration	= 300;
			param.interpolator	= AnimationAccelerate.DECELERATE_INTERPOLATE;
			list.add(param);
			return list;
		}
	},
	/**
	 * Holds alpha at 0 for a duration of 1 with keepAnimation set; this matches the 0 alpha that
	 * ANIMATION_FRONT_BOUND_IN starts from.
	 */
	ANIMATION_FRONT_BOUND_IN_START {
		@Override
		public List<Param> getAnimationTempate() {
			List<Param> list = new ArrayList<Param>();
			ViewAnimationSetting.Param param = new ViewAnimationSetting.Param();
			param.alphaStart = 0.0f;
			param.alphaEnd = 0.0f;
			param.duration	= 1;
			param.interpolator = AnimationAccelerate.DECELERATE_INTERPOLATE;
			param.keepAnimation = true;
			list.add(param);
			return list;
		}
	},
	/**
	 * Fades in while shrinking from 1.4 past rest to 0.8, then grows back to 1.0 over an equal
	 * second phase.
	 */
	ANIMATION_FRONT_BOUND_IN {
		@Override
		public List<Param> getAnimationTempate() {
			List<Param> list = new ArrayList<Param>();
			ViewAnimationSetting.Param param = new ViewAnimationSetting.Param();
			param.scaleStartX = 1.4f;
			param.scaleStartY = 1.4f;
			param.scaleEndX = 0.8f;
			param.scaleEndY = 0.8f;
			param.alphaStart = 0.0f;
			param.alphaEnd = 1.0f;
			param.duration	= 200;
			param.interpolator = AnimationAccelerate.DECELERATE_INTERPOLATE;
			list.add(param);
			
			param = new ViewAnimationSetting.Param();
			param.scaleStartX = 0.8f;
			param.scaleStartY = 0.8f;
			param.scaleEndX = 1.0f;
			param.scaleEndY = 1.0f;
			param.duration	= 200;
			param.interpolator = AnimationAccelerate.ACCELERATE_INTERPOLATE;
			list.add(param);
			return list;
		}
	},
	/**
	 * Drops quickly to 0.6, then eases back to 0.7 with keepAnimation set;
	 * ANIMATION_BUTTON_RELEASE starts from 0.7, so the two chain without a jump.
	 */
	ANIMATION_BUTTON_PRESS {
		@Override
		public List<Param> getAnimationTempate() {
			List<Param> list = new ArrayList<Param>();
			ViewAnimationSetting.Param param = new ViewAnimationSetting.Param();
			param.scaleStartX	= 1.0f;
			param.scaleStartY	= 1.0f;
			param.scaleEndX		= 0.6f;
			param.scaleEndY		= 0.6f;
			param.duration	= 33;
			param.interpolator	= AnimationAccelerate.ACCELERATE_INTERPOLATE;
			list.add(param);
			
			param = new ViewAnimationSetting.Param();
			param.scaleStartX	= 0.6f;
			param.scaleStartY	= 0.6f;
			param.scaleEndX		= 0.7f;
			param.scaleEndY		= 0.7f;
			param.duration	= 50;
			param.interpolator	= AnimationAccelerate.DECELERATE_INTERPOLATE;
			param.keepAnimation = true;
			list.add(param);
			return list;
		}
	},
	/**
	 * Grows from the pressed 0.7 past rest to 1.1, then settles at 1.0.
	 */
	ANIMATION_BUTTON_RELEASE {
		@Override
		public List<Param> getAnimationTempate() {
			List<Param> list = new ArrayList<Param>();
			ViewAnimationSetting.Param param = new ViewAnimationSetting.Param();
			param.scaleStartX	= 0.7f;
			param.scaleStartY	= 0.7f;
			param.scaleEndX		= 1.1f;
			param.scaleEndY		= 1.1f;
			param.duration	= 66;
			param.interpolator	= AnimationAccelerate.ACCELERATE_INTERPOLATE;
			list.add(param);
			
			param = new ViewAnimationSetting.Param();
			param.scaleStartX	= 1.1f;
			param.scaleStartY	= 1.1f;
			param.scaleEndX		= 1.0f;
			param.scaleEndY		= 1.0f;
			param.duration	= 50;
			param.interpolator	= AnimationAccelerate.DECELERATE_INTERPOLATE;
			list.add(param);
			return list;
		}
	},
	;

	/**
	 * Every constant overrides this and returns a new list on each call, so callers may change the
	 * Params freely.
	 */
	public abstract List<Param> getAnimationTempate();
}
