/*
 * Keeps one shared map from stage id to StageData, filled from two sources: update merges every
 * stage entity from StageEntityFacade, and setUserScore merges the player's scores. Both reuse an
 * existing entry or create one, and both end by calling GameDataManager.calculateClearRank, so
 * clear ranks and playable stages follow either change. An entry made only from a score has no
 * entity until update runs, and that calculation skips it.
 */
package com.veldevo.panels.settings;

import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.facade.StageEntityFacade;
import com.veldevo.panels.user.UserScore;

import java.util.HashMap;
import java.util.List;

public class StageDataFacade
{
	private HashMap<Integer, StageData> map;

	private static StageDataFacade self = new StageDataFacade();

	public static StageDataFacade get()
	{
		return self;
	}

	public StageDataFacade()
	{
		map = new HashMap<>();
	}

	/**
	 * マップに設定する
	 * @param id
	 * @param stageData
	 */
	public void setData(int id, StageData stageData)
	{
		map.put(id, stageData);
	}

	/**
	 * ステージデータ検索
	 * @param id
	 * @return
	 */
	public StageData findById(int id)
	{
		return map.get(id);
	}

	/**
	 * 全検索
	 * @return
	 */
	public HashMap<Integer, StageData> findAll()
	{
		// Returns the live map, not a copy; calculateClearRank iterates it directly.
		return map;
	}

	public int getSize()
	{
		return map.size();
	}

	/**
	 * コレクションの削除
	 */
	public void clear()
	{
		map.clear();
	}
	
	/**
	 * ステージ情報に設定
	 */
	public void update()
	{
		for(StageEntity st : StageEntityFacade.get().findAll().values())
		{
			StageData stageData = findById(st.getId());
			if (stageData == null)
			{
				stageData = new StageData();
				stageData.setStageEntity(st);
				setData(st.getId(), stageData);
			}
			else
			{
				stageData.setStageEntity(st);
			}
		}
		GameDataManager.get().calculateClearRank();
	}
	
	/**
	 * プレイデータを設定
	 * @param playedDatas
	 */
	public void setUserScore(List<UserScore> playedDatas)
	{
		for (UserScore userScore : playedDatas)
		{
			StageData stageData = findById(userScore.getStage_id());
			if (stageData == null)
			{
				stageData = new StageData();
				stageData.setScore(userScore.getScore());
				setData(userScore.getStage_id(), stageData);
			}
			else
			{
				stageData.setScore(userScore.getScore());
			}
		}
		GameDataManager.get().calculateClearRank();
	}
}
