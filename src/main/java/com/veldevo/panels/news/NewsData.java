/*
 * Holds a news URL; decode rewrites it in place through NetUtil.urlDecode, so calling decode a
 * second time decodes the value again.
 */
package com.veldevo.panels.news;

import com.veldevo.panels.net.tool.NetUtil;

/**
 * お知らせのURL(URLエンコードで届き、decodeで戻す)
 */
public class NewsData {
	private String news_url;

	public void decode() {
		news_url = NetUtil.urlDecode(news_url);
	}

	public String getNews_url() {
		return news_url;
	}
}
