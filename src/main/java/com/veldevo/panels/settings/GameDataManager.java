/*
 * Holds progress derived from stage data in one shared instance: items keyed by item id, the map
 * list, the clear-rank total, the highest cleared level, a world-select scroll position and the
 * set of playable stage ids. StageDataFacade calls calculateClearRank after stage or score data
 * changes. That method resets the totals, then passes each played stage's medal count to
 * updateClearLevel, which adds to the totals and opens the following stages.
 */
package com.veldevo.panels.settings;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.facade.StageEntityFacade;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserItem;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserScore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * マップ、アイテム、ユーザの追加データ集
 */
public class GameDataManager
{
	private static GameDataManager self = new GameDataManager();
	
	/** アイテムID別のユーザーアイテム */
	private Map<Integer, UserItem> itemDatas = new HashMap<Integer, UserItem>();
	/** マップ情報 */
	private List<MapInfo> mapDataList;
	/** クリアランク計 */
	private int clearRankTotal;
	/** 現在の到達レベル */
	private int clearLevelMax;
	
	/** ワールド選択用のスクロールポインタ */
	private int scrollPointer;
	
	private GameContext context;
	/** 遊び可能なステージのリスト */
	private Set<Integer> openWorldStages = new HashSet<Integer>();
	
	
	public static GameDataManager get()
	{
		return self;
	}
	
	/**
	 * Clears items, totals and scroll position; the map list and the playable-stage set are kept
	 * until calculateClearRank rebuilds the set.
	 */
	public void reseUserData()
	{
		itemDatas.clear();
		clearRankTotal = 0;
		clearLevelMax = 0;
		scrollPointer = 0;
	}
	
	public void setContext(GameContext context)
	{
		this.context = context;
	}
	
	public GameContext getContext()
	{
		return context;
	}
	
	/**
	 * クリアランクの取得
	 * @param level
	 * @param score
	 * @return
	 */
	public static int getClearRank(GameLevel level, int score)
	{
		// Each goal is a minimum score, and the rank is one more than the last index whose goal is
		// met: goals {1000, 2000, 3000} with score 2500 give rank 2, and a score below the first
		// goal gives 0.
		int ranks[] = level.getScoreGoal();
		int clearRank = 0;
		for (int i = 0; i < ranks.length; i++)
		{
			if (ranks[i] <= score)
			{
				clearRank = i + 1;
			}
		}
		return clearRank;
	}
	
	/** 開放済みワールド内のステージであればプレイ可能として登録する */
	private void setPlayableStage(int stage_id)
	{
		// Ids of zero or below are skipped; other stages open only when their world id does not
		// exceed the user's opened world id.
		if (stage_id > 0)
		{
			StageEntity stage = StageEntityFacade.get().findById(stage_id);
			if (stage.getWorldmap_id() <= UserManager.get().getUserInfo().getOpen_world_id())
			{
				openWorldStages.add(stage_id);
			}
		}
	}
	
	public void updateClearLevel(StageEntity stageEntity, int clearRank)
	{
		if (clearRank > 0)
		{
			// Only normal-route stages count toward the rank total and the highest level, but any
			// cleared stage still opens its successors; the third successor needs rank 3 or above.
			if (StageType.isNormalRouteStage(stageEntity.getType()))
			{
				clearRankTotal += clearRank;
				clearLevelMax = Math.max(clearLevelMax, stageEntity.getLevel());
			}
			setPlayableStage(stageEntity.getNext_stage_id1());
			setPlayableStage(stageEntity.getNext_stage_id2());
			if (clearRank >= 3)
			{
				setPlayableStage(stageEntity.getNext_stage_id3());
			}
		}
	}
	
	/** 
	 * クリア済みのレベルを算出 
	 * プレイ済みのステージを検索しクリアレベルデータを算出
	 */
	public void calculateClearRank()
	{
		clearRankTotal = 0;
		clearLevelMax = 0;
		
		// The set is rebuilt from scratch, so stages opened by earlier updateClearLevel calls are
		// dropped unless recomputed here.
		openWorldStages.clear();
		
		UserInfo userInfo = UserManager.get().getUserInfo();
		
		// With no user info the method returns after the reset, leaving totals at zero and no
		// stage playable.
		if (userInfo == null)
		{
			return;
		}
		
		int openWorld = userInfo.getOpen_world_id();
		
		// Stage 1 is registered first, so a user with no scores can still play it.
		setPlayableStage(1);
		
		List<UserScore> playedScores = userInfo.getScores();
		if (!playedScores.isEmpty())
		{
			Map<Integer, StageData> datas = StageDataFacade.get().findAll();
			
			for (Map.Entry<Integer, StageData> stage : datas.entrySet())
			{
				StageData data = stage.getValue();
				StageEntity stageEntity = data.getStageEntity();
				//マップ未取得
				if (stageEntity == null)
				{
					continue;
				}
				
				//プレイ可能範囲外
				if (stageEntity.getWorldmap_id() > openWorld)
				{
					continue;
				}

				// A score of 0, or a missing game level because StageData found no matching map,
				// marks the stage as unplayed.
				int score = data.getScore();
				GameLevel level = data.getGameLevel();
				//プレイされていない
				if ((score == 0) || (level == null))
				{
					continue;
				}
				
				//スコア取得
				int clearRank = 0;
				// The rank is the medal count of the first score whose stage id matches; with no
				// match it stays 0 and nothing opens.
				for (UserScore playedScore : playedScores)
				{
					if (playedScore.getStage_id() == stageEntity.getId())
					{
						clearRank = playedScore.getMedal_num();
						break;
					}
				}
				
				data.setClearRank(clearRank);
				
				//クリアランク算出
				updateClearLevel(stageEntity, clearRank);
			}
		}
	}
	
	/**
	 * ユーザーアイテムをアイテムID別に登録し直す
	 */
	public void updateUserItem()
	{
		itemDatas.clear();
		for (UserItem item : UserManager.get().getUserInfo().getItems())
		{
			itemDatas.put(item.getItem_id(), item);
		}
	}
	
	public UserItem getUserItem(int id)
	{
		// Scans the user's live item list by getId, not the item-id map, and returns null when
		// nothing matches.
		for (UserItem item : UserManager.get().getUserInfo().getItems())
		{
			if (item.getId() == id)
			{
				return item;
			}
		}
		return null;
	}
	
	/**
	 * IDからマップ情報を取得
	 * @param id
	 * @return
	 */
	public MapInfo getMapInfo(int id)
	{
		// Linear search over the list from setMapDataList, which must be set first; returns null
		// for an unknown id.
		for (MapInfo mapData : this.mapDataList)
		{
			if (id == mapData.getId())
			{
				return mapData;
			}
		}
		return null;
	}
	
	/**
	 * 全マップ情報の取得
	 * 
	 * @return
	 */
	public List<MapInfo> getMapDataList()
	{
		return this.mapDataList;
	}
	
	/**
	 * マップ情報の設定
	 */
	public void setMapDataList(List<MapInfo> mapDataList)
	{
		this.mapDataList = mapDataList;
	}
	
	/**
	 * ユーザーアイテムの取得
	 * 
	 * @return
	 */
	public Map<Integer, UserItem> getItemDatas()
	{
		return itemDatas;
	}
	
	/**
	 * クリアランクの合計
	 * @return
	 */
	public int getClearRankTotal()
	{
		return clearRankTotal;
	}
	
	/**
	 * ゲーム到達レベル
	 * @return
	 */
	public int getClearLevelMax()
	{
		return clearLevelMax;
	}
	
	public int getScrollPointer()
	{
		return scrollPointer;
	}
	
	public void setScrollPointer(int scrollPointer)
	{
		this.scrollPointer = scrollPointer;
	}
	
	public boolean isOpenWorldStage(int stage_id)
	{
		return openWorldStages.contains(Integer.valueOf(stage_id));
	}
}
