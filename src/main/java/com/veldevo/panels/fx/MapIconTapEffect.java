/*
 * Gives a tap-target icon a looping pulse that shrinks it to 0.8 and swells it to 1.1, each step
 * taking 0.3, with eased acceleration and deceleration.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.ui.ResourceNames;

public class MapIconTapEffect extends RelativeLayoutActor{
    public MapIconTapEffect(ResourceNames texture, Anchor anchor) {
        super(texture, anchor);
    }

    public void animation() {
        // Clearing first keeps repeated calls from stacking several forever-loops on the same
        // actor.
        clearActions();
        SequenceAction sequenceAct = Actions.sequence();
        sequenceAct.addAction(Actions.scaleTo(0.8f , 0.8f , 0.3f, Interpolation.pow2In));
        sequenceAct.addAction(Actions.scaleTo(1.1f , 1.1f , 0.3f, Interpolation.pow2Out));
        addAction(Actions.forever(sequenceAct));
    }
}
