package com.veldevo.panels.gamestate.component;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.ui.information.GameHeaderUI;

/**
 * ゲームのロジック・描画などの役割を、分担することで役割を明確にし、コーディングしやすくするためのインターフェース
 *
 */
public interface GameComponent {
	
	/**
	 * コンポーネントごとにゲームのロジックを変更する。コンポーネントによっては、処理をしないものを含む
	 * @param context ゲームで用意されているリソース
	 * @param state ゲームの状態
	 */
	public void update(GameContext context, GameState state);
	
	/**
	 * コンポーネントごとに描画を行う。コンポーネントによっては、描画しないものを含む
	 * @param context
	 * @param state
	 */
	public void draw(GameContext context, GameState state);
	
	/**
	 * コンポーネントごとに更新している表示項目をUIごとに描画してもらう。コンポーネントによっては更新しないものも含む。
	 * @param header
	 * @param delta 
	 */
	public void updateView(GameHeaderUI header, float delta);
	
	/**
	 * コンポーネントに対応するUIをHeaderにまとめる。コンポーネントによっては、UIがないものも含む。
	 * @param header
	 */
	public void addImageView(GameHeaderUI header);
}
