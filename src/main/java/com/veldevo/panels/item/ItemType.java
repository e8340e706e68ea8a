package com.veldevo.panels.item;

/** 通常アイテム種類定義*/
public enum ItemType {
	/** 消費型ブースター(1ターン消費型)*/
	CONSUME_BOOSTER,
	/** 消費型ブースター(複数ターン消費型)*/
	CONSUME_TURNING,
	/** ライフ*/
	LIFE,
	/** コンティニュー回数*/
	CONTINUE,
	/** ワールド解禁*/
	UNLOCK_WORLD,
	/** GP加算 (非消費型) */
	ADD_GP
}
