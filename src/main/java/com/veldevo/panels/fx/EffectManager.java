/*
 * Pools effect instances per class and runs them each frame. getEffect hands out a pooled instance
 * or builds a new one, and playEffect queues it. animate first moves the queue into the running
 * list, then advances each running effect and returns finished ones to their class's pool. Because
 * queued effects join only on the next call, an effect may queue another from inside its own
 * animate. A second track keeps one running effect per class, replacing the older one when a new
 * one arrives.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.veldevo.BsSDK.util.BsLog;

/**
 * エフェクトを管理するクラス
 */
public class EffectManager {

	/**
	 * Only an initial capacity; libGDX Array and ObjectSet grow past it, so it does not limit
	 * running effects.
	 */
	private static final int MAX_CONCURRENT_EFFECTS = 256;
	/**
	 * Idle instances keyed by concrete class; getEffect takes from here, and finished or stopped
	 * effects are put back.
	 */
	private ObjectMap<Class<?>, Array<Effect>> effectsBuf;
	private Array<Effect> effects;
	/**
	 * Effects queued by playEffect, moved into effects at the start of the next animate so the
	 * running list does not change while it is iterated.
	 */
	private Array<Effect> toPlay;
	private Array<Effect> singleInstanceEffects;
	/**
	 * Classes present in singleInstanceEffects, used by isPlaying and to decide whether
	 * playEffectSingleInstance must replace an older instance.
	 */
	private ObjectSet<Class<?>> singleInstanceEffectClassSet;
	/**
	 * Scratch list of indices to remove, cleared before each pass and reused to avoid allocating
	 * every frame.
	 */
	private IntArray removeEffects;

	/**
	 * インスンタンス生成
	 */
	public EffectManager() {
		// 予め必要量を確保しておく
		effectsBuf = new ObjectMap<Class<?>, Array<Effect>>();
		effects = new Array<Effect>(MAX_CONCURRENT_EFFECTS);
		toPlay = new Array<Effect>(MAX_CONCURRENT_EFFECTS);
		singleInstanceEffects = new Array<Effect>(MAX_CONCURRENT_EFFECTS);
		singleInstanceEffectClassSet = new ObjectSet<Class<?>>(MAX_CONCURRENT_EFFECTS);
		removeEffects = new IntArray(MAX_CONCURRENT_EFFECTS);
	}

	/**
	 * エフェクトを取得
	 */
	public <T extends Effect> T getEffect(Class<T> clazz) {
		if (effectsBuf.containsKey(clazz)) {
			Array<Effect> buf = effectsBuf.get(clazz);
			if (buf.size > 0) {
				Effect eff = buf.get(0);
				buf.removeIndex(0);
				return (T)eff;
			}
		}
		try {
			// Needs an accessible no-argument constructor; if reflection fails the method returns
			// null.
			Effect eff = clazz.newInstance();
			// Registers an empty pool now, because animate and stopEffect put effects back through
			// effectsBuf.get(...) with no existence check, so effects given to playEffect should
			// come from getEffect.
			if (!effectsBuf.containsKey(eff.getClass())) {
				effectsBuf.put(eff.getClass(), new Array<Effect>());
			}
			return (T)eff;
		} catch (InstantiationException | IllegalAccessException e) {}
		return null;
	}

	/**
	 * エフェクトを再生
	 * @param effect 再生するエフェクト
	 */
	public void playEffect(Effect effect) {
		toPlay.add(effect);
	}

	/**
	 * エフェクトを再生
	 * @param effect 再生するエフェクト
	 */
	public void playEffectSingleInstance(Effect effect) {

		Class<?> cls = effect.getClass();

		// このクラスのインスンタンスを既に持っていた場合は、古い方を削除
		if (singleInstanceEffectClassSet.contains(cls)) {
			// Only the first matching older instance is removed, and it is dropped rather than put
			// back into the pool.
			for (int i = 0; i < singleInstanceEffects.size; i++) {
				if (singleInstanceEffects.get(i).getClass().isAssignableFrom(cls)) {
					singleInstanceEffects.removeIndex(i);
					break;
				}
			}
		}
		// 持っていなければクラスセットに加える
		else {
			singleInstanceEffectClassSet.add(cls);
		}
		singleInstanceEffects.add(effect);
	}

	/**
	 * クリア待ちエフェクトが残っているかどうか
	 */
	public boolean anyClearWaitEffectsPlaying() {
		// Queued effects count too, so an effect played this frame reports as playing before
		// animate has run it.
		return effects.size != 0 || toPlay.size != 0 || singleInstanceEffects.size != 0;
	}

	/**
	 * 指定されたエフェクトが再生中か判定を行う
	 */
	public boolean isPlaying(Class<?> clazz) {
		for (int i = 0; i < effects.size; i ++) {
			if (effects.get(i).getClass().isAssignableFrom(clazz)) {
				return true;
			}
		}

		for (int i = 0; i < toPlay.size; i ++) {
			Effect e = toPlay.get(i);
			if (e != null) {
				if (e.getClass().isAssignableFrom(clazz)) {
					return true;
				}
			}
		}

		// Single-instance effects are matched by exact class in the set.
		if (singleInstanceEffectClassSet.contains(clazz)) {
			return true;
		}

		return false;
	}

	/**
	 * 指定されたクラスの再生中エフェクトをすべて停止させる
	 */
	public void stopEffect(Class<?> clazz) {

		removeEffects.clear();
		for (int i = 0; i < effects.size; i ++) {
			if (effects.get(i).getClass().isAssignableFrom(clazz)) {
				removeEffects.add(i);
			}
		}
		// Indices are removed from the highest down so earlier recorded ones stay valid; with 1
		// and 3, removing 1 first would shift the old 3 to 2.
		for (int i = removeEffects.size - 1; i >= 0 ; i --) {
			Effect e = effects.get(removeEffects.get(i));
			effectsBuf.get(e.getClass()).add(e);
			effects.removeIndex(removeEffects.get(i));
		}

		removeEffects.clear();
		for (int i = 0; i < toPlay.size; i ++) {
			if (toPlay.get(i).getClass().isAssignableFrom(clazz)) {
				removeEffects.add(i);
			}
		}
		// Queued effects that never ran are dropped, not put back into the pool.
		for (int i = removeEffects.size - 1; i >= 0; i --) {
			toPlay.removeIndex(removeEffects.get(i));
		}

		removeEffects.clear();
		for (int i = 0; i < singleInstanceEffects.size; i ++) {
			if (singleInstanceEffects.get(i).getClass().isAssignableFrom(clazz)) {
				removeEffects.add(i);
			}
		}
		for (int i = removeEffects.size - 1; i >= 0; i --) {
			Effect e = singleInstanceEffects.get(removeEffects.get(i));
			if (!effectsBuf.containsKey(e.getClass())) {
				effectsBuf.put(e.getClass(), new Array<Effect>());
			}
			effectsBuf.get(e.getClass()).add(e);
			// removeIndex returns the removed effect, whose class then leaves the set so isPlaying
			// stops reporting it.
			singleInstanceEffectClassSet.remove(singleInstanceEffects.removeIndex(removeEffects.get(i)).getClass());
		}
		removeEffects.clear();
	}

	/**
	 * 再生中エフェクトを再生
	 * @param delta 経過時間
	 */
	public void animate(float delta) {
		// Effects queued since the last call, including those queued by other effects' animate,
		// start running here.
		for (int i = 0; i < toPlay.size; i ++) {
			effects.add(toPlay.get(i));
		}
		toPlay.clear();

		removeEffects.clear();
		for (int i = 0; i < effects.size; i ++) {
			Effect effect = effects.get(i);
			effect.animate(delta);
			if (effect.isFinished()) {
				removeEffects.add(i);
			}
		}
		for (int i = removeEffects.size - 1; i >= 0 ; i --) {
			Effect e = effects.get(removeEffects.get(i));
			effectsBuf.get(e.getClass()).add(e);
			effects.removeIndex(removeEffects.get(i));
		}

		removeEffects.clear();
		for (int i = 0; i < singleInstanceEffects.size; i ++) {
			Effect effect = singleInstanceEffects.get(i);
			effect.animate(delta);
			if (effect.isFinished()) {
				removeEffects.add(i);
			}
		}

		for (int i = removeEffects.size - 1; i >= 0; i --) {
			int idx = removeEffects.get(i);
			Effect e = singleInstanceEffects.get(idx);
			// Creates the pool list when missing, since single-instance effects need not come from
			// getEffect.
			if (!effectsBuf.containsKey(e.getClass())) {
				effectsBuf.put(e.getClass(), new Array<Effect>());
			}
			effectsBuf.get(e.getClass()).add(e);
			singleInstanceEffectClassSet.remove(singleInstanceEffects.removeIndex(removeEffects.get(i)).getClass());
		}
		removeEffects.clear();
	}

	/**
	 * 再生中エフェクトを描画
	 */
	public void draw() {
		for (int i = 0; i < effects.size; i ++) {
			effects.get(i).draw();
		}
		// Single-instance effects are drawn after the regular ones, so they appear over them.
		for (int i = 0; i < singleInstanceEffects.size; i ++) {
			singleInstanceEffects.get(i).draw();
		}
	}

	/**
	 * (デバッグ用)キャッシュ化されたエフェクトをログに出力する
	 */
	public void outputLogCacheBuf() {
		// Logs nothing unless BsLog is enabled.
		if(BsLog.isEnable()) {
			BsLog.logi("EffectManager", "=== " + "outputLogCacheBuf" + " ===");
			for (Class<?> clazz : effectsBuf.keys()) {
				BsLog.logi("EffectManager", clazz.toString() + " : cache size = " + effectsBuf.get(clazz).size);
			}
			BsLog.logi("EffectManager", "=== end outputLogCacheBuf" + " ===");
		}
	}
}
