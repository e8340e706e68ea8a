/*
 * Holds the single platform implementation, which platform code sets and shared code reads through
 * get().
 */
package com.veldevo.panels.platform;

/**
 * 各プラットフォーム依存の実体を保持し、それを取得するファクトリクラス
 */

public class PlatformFactory {

	//********************************************
	// 静的フィールド
	//********************************************
	private static final PlatformFactory self = new PlatformFactory();

	/**
	 * Returns null until setPlatformFactory is called; callers such as NewsChecker dereference the
	 * result directly.
	 */
	public static PlatformFactoryInterface get() { return self.platformFactory; }

	public static void setPlatformFactory(PlatformFactoryInterface pFactory) {
		self.platformFactory = pFactory;
	}

	//********************************************
	// フィールド
	//********************************************
	PlatformFactoryInterface platformFactory;
}
