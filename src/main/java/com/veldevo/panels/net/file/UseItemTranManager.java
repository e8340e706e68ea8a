/*
 * Stores one transaction string per integer item id in its own local file, and builds new ids by
 * hashing the user id, item id and current time. The singleton keeps no in-memory state. Every
 * public call resolves the file again from the id, so the file on disk is the only shared state.
 * An id stays available across restarts until save replaces it or delete removes it.
 */
package com.veldevo.panels.net.file;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.PanelsStringUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps one transaction id per item id in a local file, so the id survives restarts until delete
 * removes it.
 */
public class UseItemTranManager {
    private static final String TAG = "UseItemTranManager";

    private static final UseItemTranManager self = new UseItemTranManager();
    public static UseItemTranManager get(){ return self; }

    private static final String FileNameFormat = "UseItemTran%d.dat";
    /**
     * For example, id 7 maps to UseItemTran7.dat, which callers then resolve inside libGDX local
     * storage.
     */
    private static String getTranFileName(int id){ return String.format(FileNameFormat, id); }

    private UseItemTranManager(){
        super();
    }

    public boolean exist(int id){
        return (Gdx.files.local(getTranFileName(id)).exists());
    }

    public String getTranId(int id){
        FileHandle handle = Gdx.files.local(getTranFileName(id));
        // A missing file yields an empty string, not null. An existing but empty file can still
        // yield null, because readLine returns null at end of stream.
        if (!handle.exists()){ return ""; }
        return read(handle);
    }

    public String generateTranId(int id){
        long user_id = UserManager.get().getUserId();
        long tm = System.currentTimeMillis();
        // The decimal strings are joined with no separator before hashing. For example, user 12,
        // item 3 and time 1000 give "1231000".
        String str = String.valueOf(user_id) + String.valueOf(id) + String.valueOf(tm);
        return PanelsStringUtil.encryptSHA256(str);
    }

    public void save(int id, String tranid){
        write(Gdx.files.local(getTranFileName(id)), tranid);
    }

    private String read(FileHandle handle){
        String result = "";
        if(null == handle){ return result; }

        try {
            FileReader fr = new FileReader(handle.file());
            BufferedReader br = new BufferedReader(fr);

            // Only the first line is read. write stores the id with no newline, so that line is
            // the whole value.
            result = br.readLine();

            br.close();
            fr.close();

            if (BsLog.isEnable()) {
                BsLog.loge(TAG, "read() success file = " + handle.file().getName() + "text = " + result);
            }
        }catch (FileNotFoundException e) {
            if (BsLog.isEnable()) {
                BsLog.loge(TAG, "read() catch FileNotFoundException");
            }

        }catch (IOException e) {
            if (BsLog.isEnable()) {
                BsLog.loge(TAG, "read() catch IOException");
            }
        }

        return result;
    }

    private void write(FileHandle handle, String text){
        // A null or empty id is ignored, and any file already saved for that item is left
        // untouched.
        if(null == handle || null == text || text.isEmpty()){ return; }

        if(handle.exists()){
            // The old file is removed first so the new id fully replaces it.
            handle.delete();
        }

        try {
            FileWriter fw = new FileWriter(handle.file());
            fw.write(text);
            fw.close();
            if (BsLog.isEnable()) {
                BsLog.loge(TAG, "write() success file = " + handle.file().getName() + "text = " + text);
            }
        }catch(IOException e){
            if (BsLog.isEnable()) {
                BsLog.loge(TAG, "write() catch IOException");
            }
        }
    }

    public void delete(int id){
        FileHandle handle = Gdx.files.local(getTranFileName(id));
        if(handle.exists()){
            handle.delete();
        }
    }

}
