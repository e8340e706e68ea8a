/*
 * Animates a pointing hand along a path of board cells. update runs a looping four-stage machine:
 * fade in on the first node, glide from node to node, fade out, then pause before starting over.
 * draw only paints the hand at the position and alpha that update left.
 */
package com.veldevo.panels.tutorial.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.tutorial.NodeList;
import com.veldevo.panels.tutorial.TutorialComponent;

public class Hand implements TutorialComponent{
	private static final float WAIT_TIME = 0.4f;
	private static final float NODE_MOVE_TIME = 0.3f;
	private static final float FADE_TIME = 0.2f;

	int prevX;
	int prevY;
	int x;
	int y;
	/**
	 * Stages are 0 fade in, 1 move, 2 fade out and 3 wait. Any other value leaves the hand frozen.
	 */
	int stage = 0;
	int currentNode = 0;
	float timer = 0;
	float alpha = 0;
	private NodeList nodeList;

	public Hand(NodeList nodeList) {
		this.nodeList = nodeList;
	}

	@Override
	public void draw(GameContext context, GameState state, TextureRegion tutNine) {
		SmartDrawer.draw(context.getBatch(), context.getAnimationData().getHand(), Anchor.UPPER, x, y, 0, alpha);
	}

	public NodeList getNodeList(){
		return nodeList;
	}

	@Override
	public void update(GameContext context, GameState state) {
		PanelMap panelMap = state.getPanelMap();
		timer += context.getDelta();
		switch (stage) {
		case 0:
		{
			float t = timer / FADE_TIME;
			alpha = t;
			currentNode = 0;
			// A node's point is its cell's screen position plus half a cell plus a fixed 44 and 32
			// px offset. Stage 1 uses the same formula for targets.
			prevX = panelMap.panelToPointX(nodeList.getNodes().get(currentNode).x)+ panelMap.getPanelSize() / 2 + 44;
			prevY = panelMap.panelToPointY(nodeList.getNodes().get(currentNode).y)+ panelMap.getPanelSize() / 2 + 32;
			x = prevX;
			y = prevY;
			if(t >= 1){
				timer = 0;
				alpha = 1.0f;
				stage++;
			}
		}
			break;
		case 1:
		{
			// This needs at least two nodes, since it reads node currentNode + 1. Each hop takes
			// 0.3 s and snaps onto its target. With three nodes, two hops run, and currentNode
			// reaching 2 ends the stage, so a full cycle lasts 0.2 + 0.6 + 0.2 + 0.4 = 1.4 s.
			float t = timer / NODE_MOVE_TIME;
			int toX = panelMap.panelToPointX(nodeList.getNodes().get(currentNode + 1).x)+ panelMap.getPanelSize() / 2 + 44;
			int toY = panelMap.panelToPointY(nodeList.getNodes().get(currentNode + 1).y)+ panelMap.getPanelSize() / 2 + 32;
			x = (int)Interpolation.linear.apply(prevX, toX, t);
			y = (int)Interpolation.linear.apply(prevY, toY, t);
			if(t >= 1){
				timer = 0;
				prevX = toX;
				prevY = toY;
				x = prevX;
				y = prevY;
				currentNode++;
				if(currentNode == nodeList.getNodes().size()-1){
					stage++;
				}
			}
		}
			break;
		case 2:
		{
			float t = timer / FADE_TIME;
			alpha = 1 - t;
			if(t >= 1){
				timer = 0;
				alpha = 0;
				stage++;
			}
		}
			break;
		case 3:
		{
			float t = timer / WAIT_TIME;
			if(t >= 1){
				timer = 0;
				stage = 0;
			}
		}
		break;
		default:
			break;
		}
	}
}
