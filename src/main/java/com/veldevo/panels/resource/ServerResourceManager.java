/*
 * Downloads resource files from a server and saves them under local storage, skipping the download
 * when the server has nothing newer. Each request sends the timestamp stored in a ".date" file
 * next to the resource, or a baseline when that file is absent. A response longer than one byte
 * carries an 8-byte big-endian timestamp followed by the file bytes; the timestamp goes back into
 * the ".date" file and the rest is written to disk. UI resources are fetched one CATEGORY_TABLE
 * entry at a time: each zip is extracted into storage, and each successful response starts the
 * request for the next category by advancing the shared downloadState field. The downloadBuf field
 * holds the current response body between receipt and save.
 */
package com.veldevo.panels.resource;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.net.file.EntityDataFileManager;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.URLManager;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ServerResourceManager extends DataManagerBase {
    private static final String TAG = "ServerResourceManager";
    /**
     * Created eagerly and reached through get(); the constructor is private, so this is the only
     * instance.
     */
    private static ServerResourceManager instance = new ServerResourceManager();
    /**
     * Storage root for background and font downloads; changing it after files are written makes
     * later lookups search a different root.
     */
    public static Files.FileType FILE_TYPE = Files.FileType.Local;
    /**
     * Shared by both download callbacks: it holds the latest response body until it is saved, then
     * is set back to null.
     */
    private byte[] downloadBuf = null;
    /**
     * Storage root for UI category zips, their date files and everything extracted from them.
     */
    public static Files.FileType UI_FILE_TYPE = Files.FileType.Local;
    public static final String DIR_NAME_EN = "drawable-nodpi";
    public static final String DIR_NAME_JA = "drawable-ja-nodpi";
    public static final String GAME_UI_DIR_NAME = "drawable-nodpi";
    public static final String GAME_UI_DIR_NAME_JA = "drawable-ja-nodpi";
    public static final String GAME_BG_DIR_NAME    = "game_bg_pack";
    public static final String GAME_BG_FILE_NAME   = GAME_BG_DIR_NAME + ".zip";
    /**
     * Holds the server timestamp of the last background download as decimal text of a long.
     */
    public static final String GAME_BG_DATE_FILE_NAME = GAME_BG_DIR_NAME + ".date";
    public static final int    GAME_BG_NUM           = 14;
    public static final String FONT_DIR    = "font";
    /**
     * Appended to the full font file name, so font "a.ttf" keeps its timestamp in
     * "font/a.ttf.date".
     */
    public static final String FONT_DATE   = ".date";
    public static Files.FileType FONT_FILE_TYPE = Files.FileType.Internal;
    /**
     * Parsed by EntityDataFileManager.toDate to give the timestamp sent for a background or font
     * that has never been downloaded.
     */
    public static final String DATE_START  = "2019/04/08 00:00:00";
    public static ServerResourceManager get() { return instance; }
    /**
     * Index into CATEGORY_TABLE for the UI download chain; button is the first constant, so the
     * chain starts at 0.
     */
    int downloadState = CATEGORY_TABLE.button.ordinal();

    @Override
    public String getTagName() { return TAG; }

    /* コンストラクタをprivateに　外部からのnew禁止 */
    private ServerResourceManager() { }
    /**
     ゲーム背景のwork画面専用のTextureAtlasFileHandleを取得します
     @return FileHandle
     */
    public FileHandle getGameBgTextureAtlasFileHandle() {
        // Resolved under the background folder in FILE_TYPE storage, whether or not the file
        // exists yet.
        return Gdx.files.getFileHandle(GAME_BG_DIR_NAME + "/gamebg.atlas", FILE_TYPE);
    }

    /**
     ゲーム背景のwork画面専用のTextureAtlasFileHandleを取得します
     @return FileHandle
     */
    public FileHandle getGameBgTextureAtlasFileHandle(int bgId) {
        // Any id of 1 or less, including 0 and negatives, maps to the unnumbered image; id 3 maps
        // to "game_bg_pack/gamebg3.png".
        if(bgId <= 1) {
            return Gdx.files.getFileHandle(GAME_BG_DIR_NAME + "/gamebg.png", FILE_TYPE);
        }
        return Gdx.files.getFileHandle(GAME_BG_DIR_NAME + "/gamebg" + bgId + ".png", FILE_TYPE);
    }

    /**
     ゲーム背景のwork画面で使用する、外部から追加された画像が存在するがを
     確認します
     @return boolean
     */
    public boolean isExistGameBgPackFiles() {
        // Tests only for the downloaded archive "game_bg_pack/game_bg_pack.zip", not for any image
        // inside it.
        FileHandle fh = Gdx.files.getFileHandle(GAME_BG_DIR_NAME + "/" + GAME_BG_FILE_NAME, FILE_TYPE);

        return (fh != null && fh.exists()) ? true : false;
    }

    // サーバからresourceをDLする
    public void requestDownloadResource(String resourceName, String fileName, ServerResourceResultListener reqListener)
    {
        JsonObject jso = new JsonObject();

        try {
            // If this parse throws ParseException, the catch at the end only prints the trace: no
            // request is sent and reqListener is never called.
            long lastDate = EntityDataFileManager.toDate(DATE_START).getTime();       // 最初期の日付

            String directoryName;
            Files.FileType fileType = FILE_TYPE;
            FileHandle dateFh;

            // Only the exact name "gamebg" selects the background folder and its single date file;
            // any other name is treated as a font with one date file per file name.
            if(resourceName.equals("gamebg")) {
                directoryName = GAME_BG_DIR_NAME;
                dateFh = Gdx.files.getFileHandle(directoryName + "/" + GAME_BG_DATE_FILE_NAME, fileType);
            } else {
                directoryName = FONT_DIR;
                dateFh = Gdx.files.getFileHandle(FONT_DIR + "/" + fileName + FONT_DATE, fileType);
            }
            // The date file must hold a decimal long; other text makes parseLong throw
            // NumberFormatException, which this method does not catch.
            if(dateFh != null && dateFh.exists()) {
                String lastDateStr = dateFh.readString();
                lastDate = Long.parseLong(lastDateStr);
                if (BsLog.isEnable()) {
                    BsLog.logi(TAG, fileName + "last downloaded date.getTime() = " + lastDate);
                }
            }

            // The server compares updated_at with its own copy to decide whether to send file
            // data.
            jso.addProperty("updated_at", lastDate);
            jso.addProperty("resource_name", resourceName);         // サブフォルダ
            jso.addProperty("file_name", fileName);                 // 保存ファイル名

            // 通信開始
            connectStart(URLManager.URL_DL_RESOURCE, jso, new DataManagerBase.HttpResponseAdapter() {
                @Override
                public void onSuccess(Net.HttpResponse httpResponse) {
                    // Stored in the field, not a local, so the save steps below read it through
                    // downloadBuf.
                    downloadBuf = httpResponse.getResult();
                    if(BsLog.isEnable()) {
                        BsLog.logi(TAG, "data.length = " + downloadBuf.length);
                    }
                    // A body of 0 or 1 byte means no update; the listener still gets onSuccess.
                    // Otherwise a 108-byte body holds 8 timestamp bytes and 100 file bytes.
                    if(downloadBuf.length > 1) {
                        // ダウンロードしたファイルを保存

                        FileHandle fileHandle = dateFh;
                        if (fileHandle != null) {
                            byte[] retval = new byte[8];
                            // ByteBuffer reads big-endian by default, so the first byte of the
                            // body is the most significant byte of the timestamp.
                            System.arraycopy(downloadBuf, 0, retval, 0, 8);
                            ByteBuffer buf = ByteBuffer.wrap(retval);
                            long downloadTime = buf.getLong();
                            // Overwrites the date file rather than appending, so it always holds
                            // exactly one timestamp.
                            fileHandle.writeString(downloadTime + "", false);
                            if (BsLog.isEnable()) {
                                BsLog.logi(TAG, fileName + " downloaded date.getTime() = " + downloadTime);
                            }
                         }
                        // Makes sure the target directory exists before the payload is written
                        // into it.
                        FileHandle fh = Gdx.files.getFileHandle(directoryName, fileType);
                        if(!fh.exists()) {
                            fh.mkdirs();
                        }
                        fh = Gdx.files.getFileHandle(directoryName + "/" + fileName, fileType);
                        if(fh != null) {
                            // Offset 8 skips the timestamp header, so only the file bytes reach
                            // disk.
                            fh.writeBytes(downloadBuf, 8, downloadBuf.length - 8, false);
                            BsLog.logi(TAG, fileName + " downloaded SAVE  = " + directoryName + "/" + fileName);
                        }
                        // Releases the body before notifying, so the listener does not see the
                        // previous response in downloadBuf.
                        downloadBuf = null;
                        if(reqListener != null) {
                            reqListener.onSuccess();
                        }
                    } else {
                        if(reqListener != null) {
                            reqListener.onSuccess();
                        }
                    }
                }
                @Override
                public void onFailed(Throwable throwable) {
                    // Hands the throwable and reqListener to the base class's common failure
                    // handling; no file is touched.
                    commonRetFailed("ServerResourceManager failed", reqListener, throwable);
                }
            });
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }
    public void requestDownloadUIResource(ServerResourceResultListener reqListener) {
        // Resets the shared index to the first category, so each call from outside restarts the
        // whole chain from button.
        requestDownloadUIResource(reqListener, downloadState = CATEGORY_TABLE.button.ordinal());
    }

    /**
     * The parameter hides the field; the chain stops once the index reaches the constant count of
     * 6, and that final call sends nothing and notifies no one.
     */
    public void requestDownloadUIResource(ServerResourceResultListener reqListener, int downloadState) {
        JsonObject jso = new JsonObject();

        // ダウンロードアセット変更時は以下を変更
        if(downloadState < CATEGORY_TABLE.values().length) {
            // The category name yields both file names; index 2 gives "banner_icon.date" and
            // "banner_icon.zip" in drawable-nodpi.
            String categoryName = CATEGORY_TABLE.values()[downloadState].name();
            String filename_date = categoryName + ".date";
            String filename_zip = categoryName + ".zip";

            // Zero means no local copy. The server alone decides whether to send data.
            long lastDate = 0;       // 最初期の日付

            // Each category keeps its own date file, so categories update independently of each
            // other.
            FileHandle fh = Gdx.files.getFileHandle(GAME_UI_DIR_NAME + "/" + filename_date, UI_FILE_TYPE);
            if (fh != null && fh.exists()) {
                String lastDateStr = fh.readString();
                lastDate = Long.parseLong(lastDateStr);
                if (BsLog.isEnable()) {
                    BsLog.logi(TAG, "game pack last downloaded date.getTime() = " + lastDate);
                }
            }

            // An unparseable date file throws NumberFormatException here, before connectStart, so
            // the chain stops without a callback.
            jso.addProperty("updated_at", lastDate);
            jso.addProperty("resource_path_name", categoryName);         // サブフォルダ
            jso.addProperty("resource_file_name", filename_zip);                 // 保存ファイル名

            // 通信開始
            connectStart(URLManager.URL_DL_DRAWABLE_RESOURCE, jso, new DataManagerBase.HttpResponseAdapter() {
                @Override
                public void onSuccess(Net.HttpResponse httpResponse) {
                    // Same body layout as background downloads: 8-byte timestamp, then the zip
                    // bytes.
                    downloadBuf = httpResponse.getResult();
                    if (BsLog.isEnable()) {
                        BsLog.logi(TAG, "data.length = " + downloadBuf.length);
                    }
                    if (downloadBuf.length > 1) {
                        // ダウンロードしたファイルを保存
                        FileHandle fileHandle = Gdx.files.getFileHandle(GAME_UI_DIR_NAME + "/" + filename_date, UI_FILE_TYPE);
                        if (fileHandle != null) {
                            byte[] retval = new byte[8];
                            System.arraycopy(downloadBuf, 0, retval, 0, 8);
                            ByteBuffer buf = ByteBuffer.wrap(retval);
                            long downloadTime = buf.getLong();
                            // The date is written before the zip is saved and extracted; the catch
                            // below deletes it again if extraction throws.
                            fileHandle.writeString(downloadTime + "", false);
                            if (BsLog.isEnable()) {
                                BsLog.logi(TAG, "game pack downloaded date.getTime() = " + downloadTime);
                            }
                        }
                        FileHandle fh = Gdx.files.getFileHandle(GAME_UI_DIR_NAME, UI_FILE_TYPE);
                        if (!fh.exists()) {
                            fh.mkdirs();
                        }
                        // FileOutputStream does not create parent folders, so a file entry whose
                        // folder exists neither on disk nor as an earlier directory entry is
                        // logged and skipped; both drawable folders are created beforehand.
                        FileHandle fhja = Gdx.files.getFileHandle(GAME_UI_DIR_NAME_JA, UI_FILE_TYPE);
                        if (!fhja.exists()) {
                            fhja.mkdirs();
                        }
                        // The zip itself stays in drawable-nodpi after extraction; its entry
                        // names, not this folder, decide where files land.
                        fh = Gdx.files.getFileHandle(GAME_UI_DIR_NAME + "/" + filename_zip, UI_FILE_TYPE);
                        if (fh != null) {
                            fh.writeBytes(downloadBuf, 8, downloadBuf.length - 8, false);
                            if (BsLog.isEnable()) {
                                BsLog.logi(TAG, "FileUnZIPPath = " + GAME_UI_DIR_NAME + "/" + filename_zip);
                            }
                            try {
                                // If extraction fails, the date file is removed so this category
                                // is fetched again on the next run.
                                unzipForRes(GAME_UI_DIR_NAME + "/" + filename_zip, UI_FILE_TYPE);
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (fileHandle != null) {
                                    fileHandle.delete();
                                }
                            }
                        }
                        // Cleared before the next category's request replaces it.
                        downloadBuf = null;

                        // Only the caller's listener from the first call hears about the first
                        // category; every later category is requested with a listener that ignores
                        // both outcomes.
                        if (reqListener != null) {
                            reqListener.onSuccess();
                            if (BsLog.isEnable()) {
                                BsLog.logi(TAG, "Update");
                            }
                        }
                    } else {
                        if (reqListener != null) {
                            reqListener.onSuccess();
                            if (BsLog.isEnable()) {
                                BsLog.logi(TAG, "NoUpdate");
                            }
                        }
                    }
                    // 次のカテゴリをダウンロード
                    requestDownloadUIResource(new ServerResourceResultListener() {
                        // The field is incremented before the call, so after button (0) the next
                        // request is for text (1).
                        @Override
                        public void onSuccess() {}
                        @Override
                        public void onFailed(Throwable throwable) {}
                    }, ++ServerResourceManager.this.downloadState);
                }
                // A network failure ends the chain. The remaining categories are not requested and
                // reqListener is told.
                @Override
                public void onFailed(Throwable throwable) {
                    commonRetFailed("ServerResourceManager failed", reqListener, throwable);
                }
            });
        }
    }

    /* zipファイルを展開します */
    private void unzip(String fileunzip_path, Files.FileType fileType) throws IOException {

        // unzip and unzipForRes run the same steps; entry names resolve against the storage root
        // of fileType, not against the zip's own folder.
        FileHandle file = Gdx.files.getFileHandle(fileunzip_path, fileType);
        if(file==null){
            return;
        }


        if(BsLog.isEnable()) {
            BsLog.logi(TAG, "path = " + file.path() + " / localStoragePath=" + Gdx.files.getLocalStoragePath());
        }

        // An empty path gives the storage root itself, which every entry must stay inside.
        FileHandle baseDir = Gdx.files.getFileHandle("", fileType);
        ZipFile zipFile = new ZipFile(file.file());
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        // One 1024-byte buffer is reused for copying every entry.
        byte[] inBuf = new byte[1024];
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            FileHandle entryDest = Gdx.files.getFileHandle(entry.getName(), fileType);
            // Rejects names that resolve outside the root, such as "../x", by logging and skipping
            // them rather than failing.
            if (!isInsideDirectory(baseDir, entryDest)) {
                if(BsLog.isEnable()) {
                    BsLog.loge(TAG, "unzip() skipped entry >>> " + entry.getName());
                }
                continue;
            }
            if(BsLog.isEnable()) {
                BsLog.logi(TAG, "unzip output file >>> " + entry.getName());
            }

            // Directory entries only create folders; nothing is written for them.
            if (entry.isDirectory()) {
                if (!entryDest.exists()) {
                    entryDest.mkdirs();

                }
                continue;
            }

            InputStream in = null;
            FileOutputStream out = null;

            // Errors while writing one entry are logged and the loop moves on, so one bad entry
            // does not stop the others.
            try {
                out = new FileOutputStream(entryDest.file());
                in = zipFile.getInputStream(entry);
                int len;
                while ((len = in.read(inBuf)) != -1) {
                    out.write(inBuf, 0, len);
                }
                out.flush();
            } catch (FileNotFoundException e1) {
                if(BsLog.isEnable()) {
                    BsLog.loge(TAG, "unzip() FileNotFoundException e=" + e1);
                }
            } catch (ZipException e1) {
                if(BsLog.isEnable()) {
                    BsLog.loge(TAG, "unzip() ZipException e2=" + e1);
                }
            } catch (IOException e1) {
                if(BsLog.isEnable()) {
                    BsLog.loge(TAG, "unzip() IOException e2=" + e1);
                }
            } finally {
                // リソースを解放 ストリームをclose
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e2) {
                    if(BsLog.isEnable()) {
                        BsLog.loge(TAG, "unzip() FileOutputStream close IOException e2=" + e2);
                    }
                }

                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e2) {
                    if(BsLog.isEnable()) {
                        BsLog.loge(TAG, "unzip() InputStream close IOException e2=" + e2);
                    }
                }
            }
        }
        // Closed only after the loop completes normally.
        zipFile.close();
        System.gc();
    }

    private void unzipForRes(String fileunzip_path, Files.FileType fileType) throws IOException {

        // Called from the UI chain; an IOException from opening the zip or resolving paths reaches
        // the caller, which then deletes that category's date file.
        FileHandle file = Gdx.files.getFileHandle(fileunzip_path, fileType);
        if(file==null){
            return;
        }


        if(BsLog.isEnable()) {
            BsLog.logi(TAG, "path = " + file.path() + " / LocalStoragePath=" + Gdx.files.getLocalStoragePath());
        }

        // Same root check as unzip: entries are extracted relative to UI_FILE_TYPE storage.
        FileHandle baseDir = Gdx.files.getFileHandle("", fileType);
        ZipFile zipFile = new ZipFile(file.file());
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        byte[] inBuf = new byte[1024];
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            FileHandle entryDest = Gdx.files.getFileHandle(entry.getName(), fileType);
            // Entries whose canonical path falls outside the root are skipped and logged.
            if (!isInsideDirectory(baseDir, entryDest)) {
                if(BsLog.isEnable()) {
                    BsLog.loge(TAG, "unzip() skipped entry >>> " + entry.getName());
                }
                continue;
            }
            if(BsLog.isEnable()) {
                BsLog.logi(TAG, "unzip output file >>> " + entry.getName());
            }

            if (entry.isDirectory()) {
                if (!entryDest.exists()) {
                    entryDest.mkdirs();

                }
                continue;
            }

            InputStream in = null;
            FileOutputStream out = null;

            try {
                // An existing file at the destination is overwritten, so a newer zip replaces
                // older extracted files of the same name.
                out = new FileOutputStream(entryDest.file());
                in = zipFile.getInputStream(entry);
                int len;
                while ((len = in.read(inBuf)) != -1) {
                    out.write(inBuf, 0, len);
                }
                // Flushed inside the try so a write error is caught as IOException for this entry
                // only.
                out.flush();
            } catch (FileNotFoundException e1) {
                if(BsLog.isEnable()) {
                    BsLog.loge(TAG, "unzip() FileNotFoundException e=" + e1);
                }
            } catch (ZipException e1) {
                if(BsLog.isEnable()) {
                    BsLog.loge(TAG, "unzip() ZipException e2=" + e1);
                }
            } catch (IOException e1) {
                if(BsLog.isEnable()) {
                    BsLog.loge(TAG, "unzip() IOException e2=" + e1);
                }
            } finally {
                // リソースを解放 ストリームをclose
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e2) {
                    if(BsLog.isEnable()) {
                        BsLog.loge(TAG, "unzip() FileOutputStream close IOException e2=" + e2);
                    }
                }

                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e2) {
                    if(BsLog.isEnable()) {
                        BsLog.loge(TAG, "unzip() InputStream close IOException e2=" + e2);
                    }
                }
            }
        }
        // Extracted files remain even when some entries were skipped; only an exception thrown out
        // of this method triggers the date-file deletion.
        zipFile.close();
        System.gc();
    }

    /* 展開先がベースディレクトリ内にあるかを確認します */
    private static boolean isInsideDirectory(FileHandle baseDir, FileHandle target) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links, so a name like "a/../../x" is
        // compared by where it really lands.
        String basePath = baseDir.file().getCanonicalPath();
        String targetPath = target.file().getCanonicalPath();
        // Appending the separator stops a sibling sharing a prefix, such as base "/data/app" and
        // target "/data/app2/f", from passing.
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * The declaration order is the download order; downloadState is an ordinal into values().
     */
    public enum CATEGORY_TABLE{
        button,
        text,
        banner_icon,
        base,
        character,
        etc,
    }
}
