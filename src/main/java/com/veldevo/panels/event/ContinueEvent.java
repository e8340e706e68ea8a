package com.veldevo.panels.event;

/**
 * ゲーム継続に関するイベント
 *
 */
public class ContinueEvent {
}
