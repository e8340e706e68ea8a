package com.veldevo.panels.item;

/** プレゼントの受け取り結果*/
public enum PresentItemResult {
	/** プレゼントを受取*/
	SUCCESS,
	/** 既にユーザが受け取ったアイテム*/
	RECEIVED,
	/** 入力されたシリアルコードが不正*/
	INCORRECT,
	/** シリアルコードの有効期限切れ*/
	EXPIRED,
	/** 通信エラー*/
	ERROR
}
