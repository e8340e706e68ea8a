/*
 * Draws a minutes:seconds timer from two digit drawers and a colon image, laid out leftward from a
 * given point. The constructor builds the digit views. Next, createImageView, or addImageView
 * (which also attaches the views), must run to create the colon and record position and spacing.
 * After that, setTime redraws both numbers from a count of seconds.
 */
package com.veldevo.panels.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.ui.NumberDrawerUI.DigitType;

public class TimerDrawerUI {
	private Anchor anchor;
	private DigitType digitType;
	private NumberDrawerUI secondNumber;
	private NumberDrawerUI minuteNumber;
	private ImageViewGL colonView;
	private int posX, posY;
	private int colonOffsetX;
	private boolean isVisible;
	
	public TimerDrawerUI(Anchor anchor,DigitType digitType) {
		this.anchor = anchor;
		this.digitType = digitType;
		this.secondNumber = new NumberDrawerUI(digitType);
		this.minuteNumber = new NumberDrawerUI(digitType);
		this.secondNumber.createImageView(anchor);
		this.minuteNumber.createImageView(anchor);
	}
	
	public void createImageView(int x ,int y) {
		this.posX = x;
		this.posY = y;
		
		colonView = NativeUI.get().createImageView(getCoronResourceType(digitType), posX, posY,anchor,null);
		boolean offsetFlag = false;
		int offsetY = 0;
		switch(digitType) {
		case SCORE: 
			colonOffsetX = colonView.getWidth() * 2; 
			offsetFlag = true;
			break;
		default:
			colonOffsetX = 20;
			break;
		}
		int digitSize = secondNumber.getDigitWidth();
		// The colon sits one digit width plus the offset left of posX, and score timers also shift
		// it 14 units in y. For example, a digit width of 30 with the default offset of 20 puts it
		// at posX - 50.
		colonView.setPosition(posX - (digitSize + colonOffsetX), (offsetFlag ? posY + 14 : posY + offsetY));
		isVisible = true;
	}
	
	public void addImageView(int x,int y) {
		createImageView(x,y);
		secondNumber.addView();
		minuteNumber.addView();
		NativeUI.get().addImageView(colonView);
	}
	
	public void addGroup(Group group) {
		for (ImageViewGL v : secondNumber.getViews()) {
			group.addActor(v.getActor());
		}
		for (ImageViewGL v : minuteNumber.getViews()) {
			group.addActor(v.getActor());
		}
		// Added last, so scene2d draws the colon above the digit actors.
		group.addActor(colonView.getActor());
	}

	public void setTime(int value) {
		int digitSize = secondNumber.getDigitWidth();
		// Minutes move left by the digit width plus twice the offset, e.g. 30 + 40 = 70, which
		// leaves room for the colon at posX - 50.
		int adjust = colonOffsetX*2 + digitSize;
		// For example, 125 splits into 125 % 60 = 5 seconds and 125 / 60 = 2 minutes.
		secondNumber.drawNumber(posX, posY, value%60, 2, 0, true);
		minuteNumber.drawNumber(posX-adjust, posY, value/60, 2, 0, true);
	}
	
	public void setVisible(boolean visible) {
		// Skips repeat calls; colonView must already exist from createImageView.
		if(isVisible == visible) return;
		isVisible = visible;
		secondNumber.setVisible(visible);
		minuteNumber.setVisible(visible);
		colonView.setVisible(visible);
	}
	
	/**
	 * Score timers use the time image as the separator, and all other types use the map-text
	 * colon.
	 */
	public ResourceNames getCoronResourceType(DigitType digitType) {
		switch(digitType) {
		case SCORE: return ResourceNames.IMG_ID_DIALOG_TEXT_TIME;
		default   : return ResourceNames.IMG_ID_DIALOG_MAP_TEXT_CORON;
		}
	}
	
	public NumberDrawerUI getSecondNumber() { return secondNumber; }
	public NumberDrawerUI getMinuteNumber() { return minuteNumber; }
	public ImageViewGL getColonView() { return colonView; }
}
