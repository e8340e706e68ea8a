/*
 * Pairs one stage's entity with the player's score, the game level of its map and the clear rank
 * that GameDataManager.calculateClearRank writes back.
 */
package com.veldevo.panels.settings;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.entity.entity.StageEntity;

/**
 * プレイヤーのステージデータ
 */
public class StageData
{
	/** ステージエンティティ */
	private StageEntity stageEntity;

	/** スコア */
	private int score;

	/** ゲームレベル */
	private GameLevel gameLevel;
	
	/** クリアランク */
	private int clearRank;

	public StageData()
	{
		this.stageEntity = null;
		this.gameLevel = null;
		this.clearRank = 0;
	}

	public StageEntity getStageEntity()
	{
		return stageEntity;
	}

	public void setStageEntity(StageEntity stageEntity)
	{
		this.stageEntity = stageEntity;
		// The map is looked up through GameDataManager, so its map list must be set first. When no
		// map matches, gameLevel keeps its previous value (null for a new object), and the stage
		// is later treated as unplayed.
		MapInfo mapInfo = GameDataManager.get().getMapInfo(stageEntity.getMap_id());
		if(mapInfo!=null)
		{
	        gameLevel = mapInfo.getGameLevel();
		}
		else
		{
			BsLog.logi("stageData", "map is null!");
		}
	}

	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public GameLevel getGameLevel()
	{
		return gameLevel;
	}
	
	public int getClearRank()
	{
		return clearRank;
	}
	
	public void setClearRank(int clearRank)
	{
		this.clearRank = clearRank;
	}
}
