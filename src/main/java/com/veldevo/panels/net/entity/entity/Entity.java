/*
 * Contract for serializable response records with an integer id and an in-place decode step.
 */
package com.veldevo.panels.net.entity.entity;

import java.io.Serializable;

/**
 * レスポンスのエンティティ.
 */
public interface Entity extends Serializable{
	public void setId(int id);
	public int getId();
	public long getSerialVersionUID();
	public void decode();
}
