/*
 * Drives a set of RelativeLayoutActor animations from one shared clock. animation(deltaTime) is
 * called each frame; while playing, it pushes the current animation time to every actor and then
 * advances the clock. The clock is delayed by startTime and, if finishTime is positive, clamped
 * there, which fires the finish listener and stops playback. setPlay resets the clock and poses
 * the actors at time 0.
 */
package com.veldevo.panels.scene2d;

import com.veldevo.panels.ui.OnFinishListener;

import java.util.ArrayList;

public class AnimationRelativeActor {

	private float elapsedTime;
    private boolean isPlay = false;
    private ArrayList<RelativeLayoutActor> actors;
    private boolean keepingLast;
    private float animationTime;
    private float startTime;
    private float finishTime;
    private OnFinishListener finish;

    public AnimationRelativeActor(){
    	actors = new ArrayList<>();
    	elapsedTime = 0;
    	animationTime = 0;
    }

	/**
	 * Posed at time 0 as it joins, so the actor starts on its first frame.
	 */
	public void addActor(RelativeLayoutActor actor){
    	actor.animation(0.f);
    	actors.add(actor);
    }

	// t秒ごとに更新
	public void animation(float deltaTime){
		if(isPlay){
			// Actors are updated before the clock moves, so each frame shows the time computed on
			// the previous call.
			updateAnimation();

			// 経過時間を進める
			elapsedTime += deltaTime;
			// startTime delays the animation: with start 0.5, elapsed 0.3 gives 0 and elapsed 0.8
			// gives 0.3.
			animationTime = Math.max(elapsedTime - startTime, 0.f);

			// 最大停止時間を越えたら停止
			if(finishTime > 0){
				// A finishTime of 0 or less never stops playback on its own; the one-argument
				// setPlay passes 0.
				animationTime = Math.min(finishTime, animationTime);
				if(animationTime >= finishTime){

					// 最終フレームを保持しないなら最初からに戻す
					if(!keepingLast){
						// Without keepingLast the clock returns to 0 before the final update, so
						// the actors end on their first frame.
						elapsedTime = 0;
						animationTime = 0;
					}

					// アニメーション更新
					updateAnimation();

					// 終了イベントあればイベント実行
					if(finish != null){
						finish.onFinish();
					}

					// 停止
					isPlay = false;
				}
			}
		}
	}

	private void updateAnimation(){
		for (int i = 0; i < actors.size(); i++) {
			actors.get(i).animation(animationTime);
		}
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		setPlay(isPlay, 0, 0, true, null);
	}
	/**
	 * Every call restarts the clock at zero and immediately poses all actors at time 0, even when
	 * stopping.
	 */
	public void setPlay(boolean isPlay, float start, float finish, boolean keepingLast, OnFinishListener finishListener) {
		this.isPlay = isPlay;
		this.startTime = start;
		this.finishTime = finish;
		this.keepingLast = keepingLast;
		this.finish = finishListener;
		elapsedTime = 0;
		animationTime = 0;
		updateAnimation();
	}

	public void dispose(){
		for(RelativeLayoutActor actor : actors){
			if(actor != null){
				actor.remove();
				actor.clear();
			}
		}
		actors.clear();
		actors = null;
	}

	public ArrayList<RelativeLayoutActor> getActors() {
		return actors;
	}
}
