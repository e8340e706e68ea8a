/*
 * Actor placed through RelativeLayoutActor with the given resources and anchor. animation()
 * restarts a scene2d sequence that first sets alpha to 0, then fades it to 1 over 2 seconds with
 * fade interpolation.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.ui.ResourceNames;

public class WhiteOutFade extends RelativeLayoutActor {

    public WhiteOutFade(ResourceNames resourceNames, Anchor anchor) {
        super(resourceNames, anchor);
    }

    /**
     * 白フェードのアニメーション
     */
    public void animation() {
        // Clearing first means a repeated call restarts from alpha 0 rather than running beside an
        // older sequence.
        clearActions();
        SequenceAction s = Actions.sequence();
        s.addAction(Actions.alpha(0f));
        s.addAction(Actions.alpha(1, 2f, Interpolation.fade));
        addAction(s);
    }
}
