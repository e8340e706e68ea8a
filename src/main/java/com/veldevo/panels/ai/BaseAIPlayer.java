/*
 * Builds candidate moves for a computer player and leaves the choice to a subclass. onPlayStart
 * raises newTurn, and the next consumesMove clears it, regenerates candidateMoves and asks
 * thinkMove, so at most one move comes out per play start. A move is a list of cell indices
 * width*y + x; for example, with width 6 the cell (2, 3) is 20. Each path grows from a panel by a
 * random depth-first walk through matching neighbors.
 */
package com.veldevo.panels.ai;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.event.GameStateListener;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.gamestate.YakuTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseAIPlayer extends AiPlayer implements GameStateListener {
    /**
     * Step offsets paired by index: 0 is (0,-1), 1 is (-1,0), 2 is (1,0) and 3 is (0,1).
     */
    final int dx[] = {0, -1, 1, 0};
    final int dy[] = {-1, 0, 0, 1};
    GameContext context;
    List<Integer> move;

    protected boolean newTurn;  //ゲームループ起動後初回の手番
    protected int continues = 0;
    protected List<List<Integer>> candidateMoves = new ArrayList<>();
    private List<List<Integer>> paths = new ArrayList<>();
    private HashSet<Integer> visited = new HashSet<>();

    public BaseAIPlayer(GameContext gc) {
        context = gc;
        gc.getGameEvents().addGameStateListener(this);
    }
    @Override
    public List<Integer> consumesMove(GameContext gc, GameState gs) {
        if(newTurn){
            newTurn = false;
            generateMoves(gs.getPanelMap(), candidateMoves);
            return thinkMove(gc, gs);
        }
        return null;
    }
    protected abstract List<Integer> thinkMove(GameContext gc, GameState gs);
    @Override
    public void onTrackPathStart(GameState gameState) {
        ;
    }

    @Override
    public void onPlayStart(GameState gameState) {
        newTurn = true;
    }

    @Override
    public void onTrackPathEnd(GameState gameState) {
        ;
    }
    /**
     * Clears moves, then grows paths from every layer-1 cell that holds a PANEL or a BOOST, going
     * column by column.
     */
    public void generateMoves(PanelMap pm, List<List<Integer>> moves){
        moves.clear();
        for(int x=0; x<pm.getWidth(); x++){
            for(int y=0; y<pm.getHeight(); y++){
                if(pm.is(1, x, y, PanelType.PANEL) || pm.is(1, x, y, PanelType.BOOST)) {
                    findRelevantPaths(pm, x, y, moves);
                }
            }
        }
    }
    /**
     * Tries one path per starting direction, each with a fresh visited set, and keeps the paths
     * that isValid accepts. It adds only paths at least min(5, longest) long. Example: lengths 2,
     * 4 and 7 give a threshold of 5, so only the 7-cell path is added; lengths 2 and 3 give 3, so
     * only the 3-cell path is added.
     */
    private void findRelevantPaths(PanelMap pm, int x, int y, List<List<Integer>> moves){
        paths.clear();
        int maxcount = 0;
        for(int d=0; d<4; d++) {
            List<Integer> t = new ArrayList<>();
            visited.clear();
            t.add(pm.getWidth() * y + x);
            visited.add(t.get(0));
            extendPath(pm, t, x + dx[d], y + dy[d], pm.getPanelColor(1, x, y), visited);
            if(isValid(pm, t)) {
                paths.add(t);
            }
        }
        for(List<Integer> p: paths){
            if(p.size() >= maxcount) {
                maxcount = p.size();
            }
        }
        for(List<Integer> p: paths) {
            if (p.size() >= Math.min(5, maxcount)) {
                moves.add(p);
            }
        }
    }
    /**
     * Adds (x, y) to p and returns true, or returns false if the cell is visited, off the board,
     * empty or an unacceptable color. After the start, only the start's color or ALL_COLORS may
     * follow. As the second cell, another color is accepted only if the two special effects form a
     * yaku, and the path ends there. It then tries the neighbors from a random direction and
     * follows the first one that joins, so each call yields one branch.
     */
    private boolean extendPath(PanelMap pm, List<Integer> p, int x, int y, int color, HashSet<Integer> visited){
        int coord = pm.getWidth()*y + x;
        if(visited.contains(coord)){
            return false;
        }
        boolean isYaku = false; //続けて調査
        if(x>=0 && x<pm.getWidth() && y>=0 && y<pm.getHeight()) {
            if(!pm.panelExists(1, x, y)){   //パネルがない
                return false;
            }
            if(pm.getPanelColor(1, x, y) == color || pm.getPanelColor(1, x, y) == PanelMap.ALL_COLORS){
                isYaku = false;               //同じ色ならこの後盤面端や無色パネルに当たるまで調べていく。
            } else {                                //違う色なら役についてチェック
                if(p.size() == 1){
                    if(YakuTable.isYaku(pm.getSpecialEffect(1, p.get(0) % pm.getWidth(), p.get(0) / pm.getWidth()), pm.getSpecialEffect(1, x,y))){
                        isYaku = true;                  //基点が役かつ続くパネルが役のときのみ続ける
                    }else{
                        return false;                   //違う色かつ役でないなら中断
                    }
                }
                else{
                    return false;                       //基点以降で色が違うなら中断
                }
            }

            p.add(coord);
            visited.add(coord);
            if(!isYaku) {
                int r = context.getDice().nextInt(4);
                for(int i=0; i<4; i++){
                    if(extendPath(pm, p, x+dx[(r+i)%4], y+dy[(r+i)%4], color, visited)){
                        return true;
                    }
                }
            }
            return true;
        }
        return false;
    }

    //候補手の検査。無効ならfalse。
    protected boolean isValid(PanelMap pm, List<Integer> t){
        if(t.size()>2){
            return true;
        }else if(t.size()<=1){
            return false;
        }
        int tx = t.get(0)%pm.getWidth();    //対象の座標を計算
        int ty = t.get(0)/pm.getWidth();
        int tx2 = t.get(1)%pm.getWidth();
        int ty2 = t.get(1)/pm.getWidth();
        SpecialEffect se = pm.getSpecialEffect(1, tx, ty);  //この手で消去される特殊能力
        SpecialEffect se2 = pm.getSpecialEffect(1, tx2, ty2);
        if(pm.getPanelFoldCount(1, tx, ty) + pm.getPanelFoldCount(1, tx2, ty2) > 2){
            return true;    //連鎖の発生の要因を0以外に
        }
        if(se != null || se2 != null) {
            if (!YakuTable.isYaku(se, se2)) { //役が発生しないときfalse
                return false;
            }
        }
        return true;
    }
    public List<List<Integer>> getCandidates(){
        return candidateMoves;
    }
}
