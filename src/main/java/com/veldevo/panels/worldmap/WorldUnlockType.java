/*
 * Lists the conditions that can unlock a world, with three helpers that tell whether a type
 * involves GP, rank or the scrounge quest; a null argument makes each helper return false.
 */
package com.veldevo.panels.worldmap;

public enum WorldUnlockType {

	// GPのみ解除
	GP,		

	// ランクのみ解除
	RANK,
	
	// 「お駄賃クエスト」のみで解除
	SCROUNGE,

	// 「お駄賃クエスト」とGP、Rankの中のどれかを満たすと解除
	SCROUNGE_GP_RANK,

	// 「お駄賃クエスト」とGPで解除 "SCROUNGE_GP_RANK"の「RANK」が抜ける
	SCROUNGE_GP,
	
	// 「お駄賃クエスト」とRANKで解除 	"SCROUNGE_GP"の「GP」がぬける
	SCROUNGE_RANK,

	/**
	 * Counts as both GP and rank, but not scrounge.
	 */
	GP_RANK,
	
	/**
	 * TIME_ONLY and MYSTERY_QUEST make all three helpers return false.
	 */
	TIME_ONLY,
	
	MYSTERY_QUEST;
	
	public static boolean isGpInclude(WorldUnlockType unlockType) {
		return unlockType == GP || 
				unlockType == SCROUNGE_GP_RANK ||
				unlockType == SCROUNGE_GP ||
				unlockType == GP_RANK;
	}
	
	public static boolean isRankInclude(WorldUnlockType unlockType) {
		return unlockType == RANK || 
				unlockType == SCROUNGE_GP_RANK ||
				unlockType == SCROUNGE_RANK ||
				unlockType == GP_RANK;
	}
	
	public static boolean isScroungeInclude(WorldUnlockType unlockType) {
		return unlockType == SCROUNGE || 
				unlockType == SCROUNGE_GP_RANK ||
				unlockType == SCROUNGE_GP ||
				unlockType == SCROUNGE_RANK;
	}
}
