package com.veldevo.panels.util;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

/**
 * Resolves asset names as internal files, or, in assets-debug mode, as the override of the same
 * base name in external storage (PanelsFileUtil.getInternalHandle).
 */
public class AssetsDebugFileHandleResolver implements FileHandleResolver {

	@Override
	public FileHandle resolve(String fileName) {
		return PanelsFileUtil.getInternalHandle(fileName);
	}
}
