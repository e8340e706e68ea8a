/*
 * Holds one map entry's listing data (id, sort position, suite, file name, feature list) together
 * with its level data, which arrives as a JSON string and is parsed into a GameLevel. setMapJson
 * stores the string and parses it at once. setMapJsonNotDeskTop only stores it, so
 * convertGameLevelFromMapJson must be called later to get level data. After a parse attempt the
 * string is discarded, so getMapJson then returns null and getGameLevel holds the only remaining
 * copy. Instances sort by the sort field.
 */
package com.veldevo.panels.net;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.veldevo.panels.level.GameLevel;

import java.io.Serializable;
import java.util.List;

public class MapInfo implements Comparable<MapInfo>, Serializable {
    private static final long serialVersionUID = 2405719131495210181L;

    private int id;
    private int sort; // マップの並び順
    private String mapsuite;
    private String filename;
    private List<String> features;

    private String mapJson; // マップデータ(json文字列)
    /**
     * Stays null until a parse succeeds; a failed parse leaves whatever value it held before.
     */
    private GameLevel gameLevel = null; // json文字列から変換したゲームレベルデータ


    /**
     * ID
     *
     * @return ID
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Sort
     *
     * @return Sort
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * mapsuite
     *
     * @return mapsuite
     */
    public String getMapsuite() {
        return mapsuite;
    }

    public void setMapsuite(String mapsuite) {
        this.mapsuite = mapsuite;
    }

    /**
     * filename
     *
     * @return filename
     */
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * features
     *
     * @return features
     */
    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    /**
     * MapJson
     *
     * @return MapJson
     */
    public String getMapJson() {
        return mapJson;
    }

    // json文字列をセットし、ゲームレベルデータに変換する
    public void setMapJson(String mapJson) {
        this.mapJson = mapJson;
        Json json = new Json();
        // Unknown fields in the JSON are skipped instead of raising a SerializationException, so
        // extra keys do not mark the level as broken.
        json.setIgnoreUnknownFields(true);
        convertGameLevelFromMapJson(json);
    }

    // json文字列のみセットし、変換は行わない
    public void setMapJsonNotDeskTop(String mapJson) {
        this.mapJson = mapJson;
        Json json = new Json();
        json.setIgnoreUnknownFields(true);
    }


    /**
     * Orders ascending by sort, e.g. sort 3 before sort 7. Equal sort values compare as 0, so
     * their relative order is left to the sorting algorithm.
     */
    @Override
    public int compareTo(MapInfo another) {
        if (getSort() < another.getSort()) {
            return -1;
        } else if (getSort() == another.getSort()) {
            return 0;
        }
        return 1;
    }


    @Override
    public String toString() {
        return "MapInfo: id=" + id + ", sort=" + sort + ", mapsuite=" + mapsuite + ", filename=" + filename + ", features=" + features + ", mapJson=" + mapJson + ", ";
    }

    //-------------------------------------------------------------------
    // json文字列からゲームレベルデータへ変換
    //-------------------------------------------------------------------
    public void convertGameLevelFromMapJson(Json json) {{
        // A null Json leaves both mapJson and gameLevel unchanged.
        if(json != null) {
            try {
                gameLevel = json.fromJson(GameLevel.class, mapJson);

                // 変換後はjson文字列を破棄
                mapJson = null;

            } catch (SerializationException e) {
                // このレベルのデータは破損している
                mapJson = null;
            }
        }
    }}
    public GameLevel getGameLevel() {
        return gameLevel;
    }

}
