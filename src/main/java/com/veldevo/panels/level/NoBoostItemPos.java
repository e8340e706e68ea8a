/*
 * Parses and prints the list of cells that must not get booster items. parse splits the text on
 * newlines and turns each line into a Pos. toString writes each Pos back as "x,y" followed by a
 * newline, the same form parse reads. GameLevel holds one of these through its setter.
 */
package com.veldevo.panels.level;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoBoostItemPos implements Serializable {

    private static final long serialVersionUID = 3388181925659510116L;

	List<Pos> notBoostPosList = new ArrayList<Pos>();
    
    public static class Pos implements Serializable {
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        /**
         * 座標指定をパースする
         * @param lineString 座標文字列
         * @return 座標
         */
        public static Pos parse(String lineString){
            Pos pos = new Pos();

            // The whole line must be two numbers of one to three digits joined by a comma: "12,5"
            // gives x 12 and y 5. A line with spaces or any other form leaves the Pos at 0,0
            // instead of failing.
            String regex = "^[0-9]{1,3},[0-9]{1,3}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(lineString);
            String gatheredStr = "";
            if (m.find())
                gatheredStr = m.group();

            if (!gatheredStr.equals("")){
                String[] split = gatheredStr.split(",");
                pos.setX(Integer.parseInt(split[0]));
                pos.setY(Integer.parseInt(split[1]));
            }

            return pos;
        }
    }

    /**
     * 文字列のデータを解析してnoBoostItemPosにセットします
     *
     * @param str ブースターが付かないマスの文字列データ
     * @return ブースターが付かないマスのデータ
     */
    public static NoBoostItemPos parse(String str) {
        NoBoostItemPos noBoostItemPos = new NoBoostItemPos();
        try {
            // A blank line between entries adds a 0,0 entry, while split drops trailing empty
            // strings.
            String[] lines = str.split("\n");
            for (String s : lines) {
                noBoostItemPos.notBoostPosList.add(Pos.parse(s));
            }

        } catch (Exception e) {
            // Any exception, e.g. from a null str, is printed, and null is returned instead of a
            // partial list.
            e.printStackTrace();
            return null;
        }
        return noBoostItemPos;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Pos pos : notBoostPosList) {
            sb.append(new String(pos.getX() + "," + pos.getY()));
            sb.append("\n");
        }
        return sb.toString();
    }

    public List<Pos> getNotBoostPosList(){
    	// Never returns null; when the field is null, a fresh empty list is returned without being
    	// stored.
    	return notBoostPosList != null ? notBoostPosList : new ArrayList<NoBoostItemPos.Pos>();
    }

}
