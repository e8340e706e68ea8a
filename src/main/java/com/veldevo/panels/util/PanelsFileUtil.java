package com.veldevo.panels.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.veldevo.panels.platform.PlatformFactory;

public class PanelsFileUtil {
    private static final String ASSETS_DEBUG_DIRNAME = "assets_debug";

    /**
     * INTERNALのFileHandleを取得します。
     * AssetsDebugモード時、"PackageName/assets_debug/"フォルダに同名ファイルが存在する場合、
     * そこにある外部ファイルを使用します。
     * 
     * @param path  ファイルの相対パス
     * @return      FileHandle
     */
    public static FileHandle getInternalHandle(String path) {
        // assetsDebugモードがオンの場合
        if (PlatformFactory.get().isEnableAssetsDebug()) {
            // 外部の同ディレクトリをチェック
            String assetsDebugDir = PlatformFactory.get().getAppPackageName() + "/" + ASSETS_DEBUG_DIRNAME + "/" + getBaseName(path);
            // Only the base name is used, so "ui/font/a.png" is looked up as
            // "<package>/assets_debug/a.png". Assets with the same file name in different folders
            // share one override.
            FileHandle file = Gdx.files.external(assetsDebugDir);
            // Falls back to the internal asset when the override file does not exist or when debug
            // mode is off.
            if (file.exists()) {
                return file;
            }
        }
        // ファイルを返します
        return Gdx.files.internal(path);
    }

    /**
     * ファイルパスからベースネーム(ファイル名)を取得します。
     * @param file	ファイルパス
     * @return		ベースネーム(ファイル名)
     */
    public static String getBaseName( String file) {
    	String result = "";

        // Backslashes count as separators. For example, "a\\b\\c.txt" gives "c.txt", a path with
        // no separator is returned whole, a trailing slash gives "", and null gives "".
        if (file != null && file.length() > 0) {
        	file = file.replace('\\', '/');
        	int pos = file.lastIndexOf("/");
        	if (pos == -1) {
        		pos = 0;
        	} else {
        		pos++;
        	}
        	result = file.substring(pos);
        }

    	return result;
    }

    /**
     * ファイル名から拡張子を取り除いて取得します。
     * @param file	ファイル名
     * @return		拡張子を抜いたファイル名
     */
    public static String getFileNameWithoutExtention( String file) {
    	String result = "";
    	if (file != null && file.length() > 0) {
    		// Any dot counts, so this expects a bare file name: "a.tar.gz" gives "a.tar", and a
    		// name with no dot is returned whole.
    		int pos = file.lastIndexOf(".");
        	if (pos == -1) {
        		pos = file.length();
        	}
        	result = file.substring(0, pos);
    	}
    	return result;
    }

    /**
     * ファイル名から拡張子を取得します。
     * @param file	ファイル名
     * @return		拡張子
     */
    public static String getFileExtention( String file) {
    	String result = "";

        if (file != null && file.length() > 0) {
        	// "a.tar.gz" gives "gz", and a name with no dot, e.g. "README", gives "".
        	int pos = file.lastIndexOf(".");
        	if (pos == -1) {
        		pos = file.length();
        	} else {
        		pos++;
        	}
        	result = file.substring(pos);
        }

    	return result;
    }

	/**
	 * ファイルパスから親フォルダパス(ファイル名以外)を取得します。<br>
	 * 
	 * @param path	ファイルパス
	 * @return		親フォルダのパス
	 */
	public static String getFileParent( String path) {
		String dirPath = "";
		
		if (path != null && path.length() > 0) {
			path = path.replace('\\', '/');
			// "a/b/c.txt" gives "a/b" without a trailing slash, and a path with no separator gives
			// "".
			int pos = path.lastIndexOf("/");
			if (pos == -1) {
				pos = 0;
			}
			dirPath = path.substring(0, pos);
		}

		return dirPath;
	}
}
