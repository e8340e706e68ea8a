/*
 * Stores one Java-serialized object per name in a ".dat" file in libGDX local storage, and can
 * read a bundled JSON table of the same base name. write serializes the object with
 * ObjectOutputStream and replaces the file's contents. read deserializes it and casts it to the
 * caller's type. If deserialization fails, read deletes the file, so the next read finds nothing
 * and a fresh write can replace it. Every failure is logged and swallowed, so callers see only a
 * null result or an unchanged file.
 */
package com.veldevo.panels.net.file;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.veldevo.BsSDK.util.BsLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

/**
 *　データファイル管理クラス
 */
public class EntityDataFile {
	public static final String TAG = "EntityDataFile";
	//保存する時のファイル・フォーマットの是非
	public static final Files.FileType FILE_TYPE = Files.FileType.Local;

	public static final String FILE_EXTENSION_NAME = ".dat";

	private String	fileName = null;//保存・読み込みファイル名


	/**
	 * ファイル名を付けるコンストラクタ
	 */
	public EntityDataFile(String fileName){
		// The extension is appended once here, so "timestamp" becomes "timestamp.dat";
		// readAssetsToJsonString strips it back off by length.
		this.fileName = fileName + FILE_EXTENSION_NAME;
	}

	/**
	 * ファイル保存処理を行う。
	 * @param object 保存対象のserializableオブジェクト
	 */
	public void write(Object object) {

		// A null object writes nothing and leaves any existing file as it was.
		if(object == null){
			return;
		}

		FileHandle writeFile = Gdx.files.getFileHandle(fileName, FILE_TYPE);
		if(writeFile == null){
			return;
		}
		if (BsLog.isEnable()) {
			BsLog.logi(TAG, "write file = "+ writeFile.path());
		}

		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try {
			// Opening a FileOutputStream truncates the file, so a successful write replaces the
			// earlier object.
			fos = new FileOutputStream(writeFile.file());

			try {
				oos = new ObjectOutputStream(fos);
				oos.writeObject(object);
				oos.close();
				if (BsLog.isEnable()) {
					BsLog.logi(TAG, "EntityDataFile " + fileName + " write serialize success." );
				}
			} catch (FileNotFoundException fne){
				if (BsLog.isEnable()) {
					BsLog.loge(TAG, "EntityDataFile " + fileName + " write FileNotFoundException. e="+fne);
				}
			} catch (IOException e) {
				if (BsLog.isEnable()) {
					BsLog.loge(TAG, "EntityDataFile " + fileName + " write IOException. e="+e);
				}
			} finally {
				// Runs when writeObject throws before the close in the try, so the object stream
				// is still released.
				if(oos != null){
					try {
						oos.close();
					} catch (Exception e) {
						if (BsLog.isEnable()) {
							BsLog.loge(TAG, "EntityDataFile " + fileName + " close ObjectOutputStream. e="+e);
						}
					}
				}
			}

		} catch (FileNotFoundException e) {
			if (BsLog.isEnable()) {
				BsLog.loge(TAG, "EntityDataFile " + fileName + " write FileNotFoundException. e="+e);
			}
		} catch (IOException e) {
			if (BsLog.isEnable()) {
				BsLog.loge(TAG, "EntityDataFile " + fileName + " write IOException. e="+e);
			}
		} finally {
			// The outer finally closes the file stream even when constructing the
			// ObjectOutputStream fails.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					if (BsLog.isEnable()) {
						BsLog.loge(TAG, "EntityDataFile " + fileName + " close FileOutputStream. e="+e);
					}
				}
			}
		}
	}

	/**
	 * @return 読み込んだデータ。無ければnull。（ローカルファイルか型が異なっていた場合）
	 */
	@SuppressWarnings("unchecked")
	public <T> T read(){

		FileHandle readFile = Gdx.files.getFileHandle(fileName, FILE_TYPE);
		//ファイル有無を判断
		if (readFile != null && readFile.exists()) {

			if (BsLog.isEnable()) {
				BsLog.logi(TAG, "EntityDataFile read file exist. fileName=" + readFile.path());
			}

			ObjectInputStream ois = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(readFile.file());
				ois = new ObjectInputStream(fis);
				// readObject rebuilds the whole object graph that write stored, so the stored
				// classes must still be loadable and compatible.
				final Object obj = ois.readObject();
				ois.close();
				return (T)obj;
			} catch (InvalidClassException e){
				if (BsLog.isEnable()) {
					BsLog.loge(TAG, "EntityDataFile " + fileName + " read InvalidClassException. e="+e);
				}
				//クラスが違う場合、いったん削除しておく
				delete();
			} catch (ClassCastException e) {
				if (BsLog.isEnable()) {
					BsLog.loge(TAG, "EntityDataFile " + fileName + " read ClassCastException. e="+e);
				}
				delete();
			} catch (ClassNotFoundException e) {
				if (BsLog.isEnable()) {
					BsLog.loge(TAG, "EntityDataFile " + fileName + " read ClassNotFoundException. e="+e);
				}
				delete();
			}catch (IOException e){
				if (BsLog.isEnable()) {
					BsLog.loge(TAG, "EntityDataFile " + fileName + " read IOException. e="+e);
				}
				delete();
			}  finally {
				if(ois != null){
					try {
						ois.close();
					} catch (Exception e) {
						if (BsLog.isEnable()) {
							BsLog.loge(TAG, "EntityDataFile " + fileName + " close ObjectInputStream. e="+e);
						}
					}
				}
				if (fis !=null){
					try {
						fis.close();
					} catch (Exception e) {
						if (BsLog.isEnable()) {
							BsLog.loge(TAG, "EntityDataFile " + fileName + " close FileInputStream. e="+e);
						}
					}
				}
			}

		} else { //ファイルが存在しない場合

			if (BsLog.isEnable()) {
				BsLog.logi(TAG, "EntityDataFile " + fileName + " read file is not found.");
			}

		}
		// Reached only when no object was returned: either the file is missing or a catch branch
		// ran.
		if (BsLog.isEnable()) {
			BsLog.loge(TAG, "EntityDataFile " + fileName + " read null.");
		}


		return null;//読み込みに失敗
	}

	/**
	 * assets の masterTable 配下から同名のJSONファイルを文字列で読み込む。
	 * @return 読み込んだJSON文字列。無ければnull。
	 */
	public String readAssetsToJsonString() {

		// Removes ".dat", so "stage.dat" gives "stage" and the path "masterTable/stage.json".
		String tableName = fileName.substring(0,fileName.length() - FILE_EXTENSION_NAME.length());
		// Internal files are the app's bundled read-only assets, separate from the local storage
		// that write and read use.
		FileHandle readFile = Gdx.files.internal("masterTable/" + tableName +".json");
		BsLog.logi(TAG, "path = "+ readFile.path());
		//ファイル有無を判断
		if (readFile != null && readFile.exists()) {

			if (BsLog.isEnable()) {
				BsLog.logi(TAG, "EntityDataFile read file exist. fileName=" + readFile.path());
			}

			String json = null;
			try {
				// readString() decodes with its default charset. Encoding that result to UTF-8 and
				// decoding it again yields the same string, so the exception branch does not occur
				// for UTF-8.
				json = new String(readFile.readString().getBytes("UTF-8"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return json;

		} else { //ファイルが存在しない場合

			if (BsLog.isEnable()) {
				BsLog.logi(TAG, "EntityDataFile " + fileName + " read file is not found.");
			}

		}
		if (BsLog.isEnable()) {
			BsLog.loge(TAG, "EntityDataFile " + fileName + " read null.");
		}


		return null;//読み込みに失敗
	}

	/**
	 * 当ファイルを消去する
	 */
	public void delete() {
		try {
			// Uses the same name and storage type as write and read, so it removes exactly the
			// file they use. A missing file is a no-op.
			final FileHandle file = Gdx.files.getFileHandle(this.fileName, FILE_TYPE);
			if (file != null) {
				if (file.exists()) {
					file.delete();
					if (BsLog.isEnable()) {
						BsLog.loge(TAG, "EntityDataFile  " + fileName + " delete success.");
					}
				}
			}
		} catch (Exception e) {
			if (BsLog.isEnable()) {
				BsLog.loge(TAG, "EntityDataFile " + fileName + " delete error. e="+e);
			}
		}
	}


	/**
	 * @return ファイルがあるか
	 */
	public boolean isExistFile(){
		// Checks only that the file exists, not that read can deserialize it.
		FileHandle file = Gdx.files.getFileHandle(this.fileName, FILE_TYPE);

		if (file != null && file.exists()){
			return true;
		} else {
			return false;
		}
	}
}
