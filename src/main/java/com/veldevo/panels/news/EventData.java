/*
 * A timed event given by a type id and by start and end instants in epoch milliseconds. Each
 * timing method reads System.currentTimeMillis again, so the results change from one call to the
 * next.
 */
package com.veldevo.panels.news;

/**
 * イベント情報(開始・終了はエポックミリ秒)
 */
public class EventData {
	private int event_type;		// EventType.getId()
	private long start_date;	// 開始日時
	private long end_date;		// 終了日時

	@Override
	public String toString() {
		return "EventData{" +
				"event_type=" + event_type +
				", start_date=" + start_date +
				", end_date=" + end_date +
				'}';
	}

	public int getEventType() {
		return event_type;
	}

	public long getStartDate() {
		return start_date;
	}

	public long getEndDate() {
		return end_date;
	}

	/**
	 * 開催中かどうか(開始・終了の時刻ちょうども含む)
	 */
	public boolean isValid() {
		// One clock read serves both bounds, so both comparisons use a single instant. For
		// example, start 1000, end 2000 and now 2000 counts as running.
		long now = System.currentTimeMillis();
		return start_date <= now && now <= end_date;
	}

	/**
	 * 開始までの残りミリ秒(開始済みなら0以下)
	 */
	public long getStartLeftTime() {
		return start_date - System.currentTimeMillis();
	}

	/**
	 * 終了までの残りミリ秒(終了済みなら0以下)
	 */
	public long getEndLeftTime() {
		return end_date - System.currentTimeMillis();
	}
}
