/*
 * Plays an "on" Spine motion for the panel type at the center of grid cell (x, y), or nothing for
 * panel types without one. Plain PANEL cells get the dynamite motion only when the special effect
 * carries a DYNAMITE boost; otherwise they may just be marked as root. The effect is finished as
 * soon as it has no motion, or once its motion finishes.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.spine.SpineDrawer;

public class RadialEffect implements Effect {
	private GameContext context;
	private SpineDrawer fx;
	private PanelType metal;
    boolean isRoot=false;

	public RadialEffect(){
	}
	/**
	 * Shorter overload that always passes isRoot as false.
	 */
	public void initialize(GameContext context,GameState gameState, int x, int y,PanelType type,SpecialEffect spe) {
	    initialize(context, gameState, x, y, type, spe, false);
    }
    public void initialize(GameContext context,GameState gameState, int x, int y,PanelType type,SpecialEffect spe,boolean isRoot) {
		this.metal=type;
		this.context = context;
		// Reset first, so isRoot ends true only for a non-dynamite PANEL whose isRoot argument is
		// true.
		this.isRoot=false;
		PanelMap pm = gameState.getPanelMap();

		fx = null;
		switch(type){
			case RICO1:
			case RICO2:
			case METAL_LED:
			case SILVER:
				fx = new SpineDrawer(context.getSpineData().getFxStornOn());
				break;
            case GOLD:
                fx = new SpineDrawer(context.getSpineData().getFxRustOn());
                break;
			case ICEBERG:
			case GRILLE:
				fx = new SpineDrawer(context.getSpineData().getFxIceOn());
				break;
            case PANEL:
                // spe may be null, as MetalReproduceEffect passes; the null check then makes the
                // cell a plain PANEL.
                if (spe != null && spe.getBoost() == BoostType.DYNAMITE) {
                    fx = new SpineDrawer(context.getSpineData().getFxDynamiteOut());
                    break;
                }
                if(isRoot){
                    this.isRoot=isRoot;
                }
                break;
			// METAL_COVER falls through with fx left null, so the effect ends immediately.
			case METAL_COVER:
				//放っておく
				break;
			default:
				return;
		}
		if(fx!=null){
			// x and y are grid coordinates, turned into pixels at the cell center by adding half a
			// panel size.
			fx.setPosition(pm.panelToPointX(x)+pm.getPanelSize()/2, pm.panelToPointY(y)+pm.getPanelSize()/2);
		}
	}

	public void animate(float delta) {
		if(fx!=null)
		fx.update(delta);
	}

	public void draw() {
		if(fx!=null)
		fx.draw(context.getBatch());
	}

	public boolean isFinished() {
		// With no motion the effect reports finished at once; otherwise it waits for the Spine
		// motion to end.
		return fx!=null?fx.isFinish():true;
	}

}
