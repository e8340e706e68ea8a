/*
 * Holds one stage's result record for a player, which UserInfo looks up and merges by stage id.
 */
package com.veldevo.panels.user;

import java.io.Serializable;

public class UserScore implements Serializable {
	private long id;
	private int stage_id;
	private int score;
	private int clear_num;
	private int play_num;
	private int medal_num;
	@Override
	public String toString() {
		return "UserScore{" +
				"id=" + id +
				", stage_id=" + stage_id +
				", score=" + score +
				", clear_num=" + clear_num +
				", play_num=" + play_num +
				", medal_num=" + medal_num +
				'}';
	}
	
	/**
	 * Overwrites every field, including id and stage_id, from the given record; a null argument
	 * leaves this record unchanged. UserInfo.merge relies on this to refresh a matching stage in
	 * place without replacing the object in its list.
	 */
	public void copy(UserScore stage){
		if(stage!=null){
			id=stage.id;
			stage_id=stage.stage_id;
			score=stage.score;
			clear_num=stage.clear_num;
			play_num=stage.play_num;
			medal_num=stage.medal_num;
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStage_id() {
		return stage_id;
	}

	public void setStage_id(int stage_id) {
		this.stage_id = stage_id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getClear_num() {
		return clear_num;
	}

	public void setClear_num(int clear_num) {
		this.clear_num = clear_num;
	}

	public int getPlay_num() {
		return play_num;
	}

	public void setPlay_num(int play_num) {
		this.play_num = play_num;
	}

	public int getMedal_num() {
		return medal_num;
	}

	public void setMedal_num(int medal_num) {
		this.medal_num = medal_num;
	}

}
