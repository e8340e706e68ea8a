/*
 * Holds game-wide tuning values with built-in defaults, which register overwrites from server-side
 * settings matched by name. register walks every entry once. Each known name sets one field, and
 * names with the bonus prefix set one special-effect multiplier. Unknown names are ignored, so any
 * value missing from the map keeps its default.
 */
package com.veldevo.panels.settings;

import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.net.entity.entity.GameSetting;

import java.util.Map;

/**
 * ゲーム全体の設定
 */
public class GameSettings
{
	/**特殊効果倍率 */
	private int[] specialEffectFolds =
	{ 5, 7, 10, 15, 16, 17 };
	/**同時に消せるBOMBの数 */
	private int delayedExplosionsNum = 2;
	/**ゴールド補充時間 */
	private float goldReproductionTime = 5;
	/**コンティニュー時のタイム補充額 */
	private float timeContinueBonus = 30;
	/**コンティニュー時のムーブ補充額 */
	private int movesContinueBonus = 15;
	/**ステージクリア時の残りムーブ倍率 */
	private int movesLeftBonus = 1000;
	/**デフォルトの氷山の復活ターン数 */
	private int icebergRepTurns = 3;

	/**デバッグ */
	private boolean isDebugMode = false;

	/**デバイスシミュレーション */
	private boolean isDebugDeviceSimulation = false;
	/**ライフを回復するアイテムの販売ID */
	private int lifeRecoveryItemSellId = 0;
	/**コンティニューアイテムの販売ID */
	private int continueItemSellId = 0;

	
	/** コンボの1あたりの係数 */
	private float comboFactor= 0.25f;
	
	/** COMING SOON表示にするステージID */
	private int comingSoonStageId = 0;

	/**
	 * Returns the array itself, so changes by a caller or by later register calls are seen by
	 * every holder.
	 */
	public int[] getSpecialEffectFolds()
	{
		return specialEffectFolds;
	}

	public int getDelayedExplosionsNum()
	{
		return delayedExplosionsNum;
	}

	public void setDelayedExplosionsNum(int delayedExplosionsNum)
	{
		this.delayedExplosionsNum = delayedExplosionsNum;
	}

	public float getGoldReproductionTime()
	{
		return goldReproductionTime;
	}

	public void setGoldReproductionTime(float goldReproductionTime)
	{
		this.goldReproductionTime = goldReproductionTime;
	}

	public float getTimeContinueBonus()
	{
		return timeContinueBonus;
	}

	public void setTimeContinueBonus(float timeContinueBonus)
	{
		this.timeContinueBonus = timeContinueBonus;
	}

	public int getMovesContinueBonus()
	{
		return movesContinueBonus;
	}

	public void setMovesContinueBonus(int movesContinueBonus)
	{
		this.movesContinueBonus = movesContinueBonus;
	}

	public int getMovesLeftBonus()
	{
		return movesLeftBonus;
	}

	public void setMovesLeftBonus(int movesLeftBonus)
	{
		this.movesLeftBonus = movesLeftBonus;
	}

	public int getIcebergRepTurns()
	{
		return icebergRepTurns;
	}

	public void setIcebergRepTurns(int icebergRepTurns)
	{
		this.icebergRepTurns = icebergRepTurns;
	}

	public int getLifeRecoveryItemSellId()
	{
		return lifeRecoveryItemSellId;
	}

	public void setLifeRecoveryItemSellId(int lifeRecoveryItemSellId)
	{
		this.lifeRecoveryItemSellId = lifeRecoveryItemSellId;
	}

	public int getContinueItemSellId()
	{
		return continueItemSellId;
	}

	public void setContinueItemSellId(int continueItemSellId)
	{
		this.continueItemSellId = continueItemSellId;
	}

	/**
	 * Entries are matched by name and the map keys are not used; the branches are tried in order,
	 * so a name starting with the bonus prefix never reaches the later checks.
	 */
	public void register(Map<Integer, GameSetting> settings)
	{
		for(java.util.Map.Entry<Integer, GameSetting> entry : settings.entrySet())
		{
			GameSetting gs = entry.getValue();
			// Names are compared case-sensitively, and each entry must carry a non-null name.
			if(gs.getName().equals("GOLD"))
			{
				setGoldReproductionTime(gs.getValue());
			}
			else if(gs.getName().equals("AROUND8"))
			{
				setDelayedExplosionsNum(gs.getValue());
			}
			else if(gs.getName().startsWith("bonus"))
			{
				// 接頭辞の後ろを効果タイプ名として扱い、未知の名前は無視する
				try
				{
					// The name after its first six characters must be an EffectType constant name,
					// and its ordinal picks the slot in specialEffectFolds; a name matching no
					// constant throws IllegalArgumentException, which is swallowed so the entry is
					// skipped.
					specialEffectFolds[SpecialEffect.EffectType.valueOf(gs.getName().substring(6)).ordinal()] = gs.getValue();
				}
				catch(IllegalArgumentException e)
				{
				}

			}
			else if(gs.getName().equals("continue_moves"))
			{
				setMovesContinueBonus(gs.getValue());
			}
			else if(gs.getName().equals("continue_time"))
			{
				setTimeContinueBonus(gs.getValue());
			}
			else if(gs.getName().equals("movesnum_bonus"))
			{
				setMovesLeftBonus(gs.getValue());
			}
			else if(gs.getName().equals("iceberg_repturns"))
			{
				setIcebergRepTurns(gs.getValue());
			}
			//ライフを回復するアイテムの販売ID設定
			else if(gs.getName().equals("life_recovery_item_sell_id"))
			{
				lifeRecoveryItemSellId = gs.getValue();
			}
			//コンティニューアイテムの販売ID設定
			else if(gs.getName().equals("continue_item_sell_id"))
			{
				continueItemSellId = gs.getValue();
			}
			else if(gs.getName().equals("combo_factor"))
			{
				// The value is sent in thousandths: 250 becomes 0.25f, the default, and 125
				// becomes 0.125f; the float divisor keeps the fraction.
				comboFactor = gs.getValue()/1000.0f;
			}else if(gs.getName().equals("coming_soon_stage_id"))
			{
				comingSoonStageId = gs.getValue();
			}
		}
	}

	public boolean isDebugMode()
	{
		return isDebugMode;
	}

	public void setDebugMode(boolean isDebugMode)
	{
		this.isDebugMode = isDebugMode;
	}

	public boolean isDebugDeviceSimulation()
	{
		return isDebugDeviceSimulation;
	}

	public void setDebugDeviceSimulation(boolean isDebugDeviceSimulation)
	{
		this.isDebugDeviceSimulation = isDebugDeviceSimulation;
	}

	/**
	 * コンボの倍率を返す
	 * @return
	 */
	public float getComboFactor()
	{
		return comboFactor;
	}

	public void setComboFactor(int num)
	{
		// Same thousandths scale as the combo_factor setting, for example 500 gives 0.5f.
		this.comboFactor = num / 1000.0f;
	}

	public int getComingSoonStageId()
	{
		// Stays 0, the default, when no coming_soon_stage_id setting arrives.
		return comingSoonStageId;
	}
}
