package com.veldevo.panels.ui;

/**
 * UIアニメーションタイプ
 *
 */
public enum UIAnimType {
    Left(0),				//ポップアップ　左から
    LeftFast(1),            //ポップアップ　左から（早め）
    Right(2),              //ポップアップ　右から
    RightFast(3),           //ポップアップ　右から（早め）
    Top(4),				//ポップアップ　上から
    TopFast(5),             //ポップアップ　上から（早め）
    Bottom(6),				//ポップアップ　下から
    BottomFast(7),          //ポップアップ　下から（早め）
    Center(8),
    Center2(9),                 //ノーマルポップアップアニメ(中央)
    CenterFast(10),              //ノーマルポップアップアニメ（中央）　フェード 高速
    LeftNoBound(11),            //ポップアップ　左から（早め、バウンドなし）
    RightNoBound(12),           //ポップアップ　右から（早め、バウンドなし）
    DownHeader(13),             //ヘッダーが下から上に出てくる（バウンドアリ）
    StayDelete(14);               //アニメーションなし

    /**
     * Ids follow declaration order from 0 to 14; reordering or inserting constants leaves them
     * unchanged, so getId() and ordinal() can then differ.
     */
    final int id;

    private UIAnimType(int i) {
        id = i;
    }

    public final int getId() { return id; }
}
