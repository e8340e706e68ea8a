/*
 * Lets chosen board cells and header target items show through a highlight layer. draw walks the
 * node list and works out a screen rectangle for each node. It widens that rectangle by add on
 * every side, then draws that same rectangle of the passed region at that spot.
 */
package com.veldevo.panels.tutorial.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.tutorial.NodeList;
import com.veldevo.panels.tutorial.TutorialComponent;

public class HighLightPanel implements TutorialComponent{

	private static final String TAG = "HighLightPanel";
	private NodeList nodeList;
	private int add = 0;

	public HighLightPanel(NodeList nodeList,Integer add) {
		this.nodeList = nodeList;
		this.add = add;
	}

	@Override
	public void draw(GameContext context, GameState state, TextureRegion hightlight) {
		PanelMap panelMap = state.getPanelMap();
		for(int i = 0; i < nodeList.getNodes().size(); i++){
			int x = nodeList.getNodes().get(i).x;
			int y = nodeList.getNodes().get(i).y;
			int sx = 0;
			int sy = 0;
			int width = 0;
			int height = 0;

			try{
				// indices of 100 and above refer to header target items
				if(x >= 100){
					Array<Array<RelativeLayoutActor>> targetItems = context.getGameHeaderUI().getTargetItems();
					x -= 100;
					// Header targets use the first actor of the item. Its rectangle moves left and
					// down by add, a further 10 px down, and grows by 10 px each way.
					sx = (int)targetItems.get(x).get(0).getPosX()-add;
					sy = (int)context.getGameHeaderUI().getTargetItems().get(x).get(0).getPosY()-10-add;
					width = (int)(context.getGameHeaderUI().getTargetItems().get(x).get(0).getWidth() + 10);
					height = (int)(context.getGameHeaderUI().getTargetItems().get(x).get(0).getHeight() + 10);
				}else{
					sx = panelMap.panelToPointX(nodeList.getNodes().get(i).x)-add;
					sy = panelMap.panelToPointY(nodeList.getNodes().get(i).y)-add;
					width = panelMap.getPanelSize();
					height = width;
				}
			}catch(Exception e){
				BsLog.loge(TAG,"Warning HighLightTarget is not Found");
				return;
			}

			// With add 5 and an 80 px cell, the region is 90 by 90, starting 5 px left of and
			// below the cell. setRegion resets the texture coordinates, so the vertical flip is
			// the same every frame rather than toggling.
			hightlight.setRegion(sx, sy, width + add*2, height + add*2);
			hightlight.flip(false, true);
			SmartDrawer.draw(context.getBatch(), hightlight, Anchor.LOWERLEFT, sx, sy);

		}
	}

	@Override
	public void update(GameContext context, GameState state) {
	}

}
