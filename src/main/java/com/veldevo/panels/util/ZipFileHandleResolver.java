/*
 * Maps asset file names to entries inside zip archives by extension, so an asset loader using this
 * resolver reads png, ktx and atlas files from archives. Image entries are taken from an archive
 * named from the file's parent path, and atlases from one named after the atlas itself. A ktx
 * request looks up the base name with .png swapped for .ktx. Any other extension resolves to null.
 */
package com.veldevo.panels.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class ZipFileHandleResolver implements FileHandleResolver {

	@Override
	public FileHandle resolve(String fileName) {
		String nameEx = PanelsFileUtil.getFileExtention(fileName);
		
		
		switch(nameEx) {
			case "png": {
				String baseName = PanelsFileUtil.getBaseName(fileName);
				String zipFileName = PanelsFileUtil.getFileParent(fileName) + ".zip";
				return new ZipFileHandle(Gdx.files.internal(zipFileName), baseName);
			}
			
			case "ktx": {
				String baseName = PanelsFileUtil.getBaseName(fileName).replace(".png", ".ktx");
				String zipFileName = PanelsFileUtil.getFileParent(fileName) + ".zip";
				return new ZipFileHandle(Gdx.files.internal(zipFileName), baseName);
			}
			
			case "atlas": {
				String baseName = PanelsFileUtil.getBaseName(fileName);
				String zipFileName = PanelsFileUtil.getFileNameWithoutExtention(fileName) + ".zip";
				return new ZipFileHandle(Gdx.files.internal(zipFileName), baseName);
			}
			
			default:
				return null;
				
		}
	}

}
