/*
 * Chooses a break-out Spine motion from the panel type, places it at the given pixel position,
 * then advances and draws it until it finishes. Several types share one motion, such as stone for
 * METAL_LED, ROCKBALL, SILVER and IRON_BALL.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.spine.SpineDrawer;

public class ParabolicEffect implements Effect {

    SpineDrawer fx;
    boolean isFire;

    GameContext context;
    PanelMap pm;

    public ParabolicEffect(){

    }

    /**
     * x and y are used as the motion's pixel position directly, with no grid conversion.
     */
    public void initialize(GameContext context, PanelMap pm, int x, int y, PanelType type) {
        this.context = context;
        this.pm = pm;

        // fx is cleared first so a reused instance with an unlisted type ends up with no motion.
        fx = null;
        isFire = false;
        switch(type){
            case RICO1:
                fx = new SpineDrawer(context.getSpineData().getFxWiremeshOut());
                break;
            case RICO2:
                fx = new SpineDrawer(context.getSpineData().getFxFenceOut());
                break;
            case METAL_LED:
            case ROCKBALL:
            case SILVER:
                fx = new SpineDrawer(context.getSpineData().getFxStoneOut());
                break;
            case GOLD:
                fx = new SpineDrawer(context.getSpineData().getFxRustOut());
                break;
            case GRILLE:
			case ICEBERG:
                fx = new SpineDrawer(context.getSpineData().getFxIceOut());
                break;
			case SNOWMAN:
				fx = new SpineDrawer(context.getSpineData().getFxPanelSnowmanOut());
				break;
            case METAL_COVER:
                fx = new SpineDrawer(context.getSpineData().getFxTreeOut());
                break;
            case TARGET://的
                fx = new SpineDrawer(context.getSpineData().getFxPanelFireOut());
                break;
            case IRON_BALL: // 鉄球
                fx = new SpineDrawer(context.getSpineData().getFxStoneOut());
                break;
			// Unlisted types return with fx null, which makes animate and draw do nothing and
			// isFinished report true at once.
			default:
				return;
        }
		if(fx!=null){
			fx.setPosition(x, y);
		}
    }

    @Override
    public void animate(float delta) {
        if(fx!=null)
        fx.update(delta);
    }

    @Override
    public void draw() {
		if(fx!=null)
        fx.draw(context.getBatch());
    }

    @Override
    public boolean isFinished() {
        // With no motion the effect counts as finished immediately; otherwise it lasts as long as
        // the Spine motion.
        return fx==null?true:fx.isFinish();
    }

}
