/*
 * Abstract callback that extends the shared data-request listener with a success hook receiving
 * the loaded stage entities.
 */
package com.veldevo.panels.stage;

import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.tool.DataRequestListener;

import java.util.List;

public abstract class StageRequestListener implements DataRequestListener{
	public abstract void onSuccess(List<StageEntity> entities);

}
