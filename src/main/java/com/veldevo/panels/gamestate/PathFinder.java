/*
 * Finds a shortest four-neighbour route between grid cells with A*, using a step cost of 1 and
 * Manhattan distance as the estimate. All search state is static and cleared at the start of each
 * call, so calls must not overlap. It returns cell ids from start to end inclusive, or null when
 * no route exists or the tracker color is ALL_COLORS.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class PathFinder {
	
	static Array<Integer> open = new Array<Integer>();
	static Array<Integer> close = new Array<Integer>();
	static IntMap<Integer> costFromStart = new IntMap<Integer>();
	static IntMap<Integer> estimatedTotalCost = new IntMap<Integer>();
	static IntMap<Integer> cameFrom = new IntMap<Integer>();
	
	/**
	 * Neighbour offsets pair up by index: (0,-1), (-1,0), (1,0), (0,1).
	 */
	static int[] dx = { 0,-1, 1, 0};
	static int[] dy = {-1, 0, 0, 1};
	
	public static Array<Integer> searchPath(PathTracker tracker, PanelMap panelMap, int startX, int startY, int endX, int endY, boolean allowOverwritePath) {
		
		if(tracker.getPathColor() == PanelMap.ALL_COLORS)
			return null;
		
		open.clear();
		close.clear();
		costFromStart.clear();
		estimatedTotalCost.clear();
		cameFrom.clear();
		
		// start the pathfinding algorithm
		
		open.add(id(panelMap, startX, startY));
		costFromStart.put(id(panelMap, startX, startY), 0);
		estimatedTotalCost.put(id(panelMap, startX, startY), manhattanDistance(startX, startY, endX, endY));
		
		while (open.size != 0) {
			int currentId = chooseBestNode();
			int currentX = currentId % panelMap.getWidth();
			int currentY = currentId / panelMap.getWidth();
			
			if(currentId == id(panelMap, endX, endY)) {
				Array<Integer> result = new Array<Integer>();
				reconstructPath(result, id(panelMap, endX, endY));
				return result;
			}
			
			// Passing identity false makes boxed Integer ids match by value, since two boxes for
			// the same id can be different objects.
			open.removeValue(currentId, false);
			close.add(currentId);
			
			for (int direction = 0; direction < 4; direction++) {
				int nextX = dx[direction] + currentX;
				int nextY = dy[direction] + currentY;
				if (nextX < 0 || nextX >= panelMap.getWidth())
					continue;
				if (nextY < 0 || nextY >= panelMap.getHeight())
					continue;

				// With allowOverwritePath false, cells already on the tracker's path are blocked;
				// with it true they stay passable even when their colors clash.
				boolean isPathLine = tracker.pathContains(nextX, nextY);
				
				if (!allowOverwritePath && isPathLine)
					continue;
				
				// check for color compatibility; cells already on the path are always passable
				if(!tracker.colorCompatible(panelMap, nextX, nextY) && !isPathLine)
					continue;
				
				if (close.contains(id(panelMap, nextX, nextY), false))
					continue;
				
				int newG = costFromStart.get(currentId) + 1;
				
				// The cost lookup on the right only runs when the cell is already open, so its
				// entry exists.
				if ((!open.contains(id(panelMap, nextX, nextY), false)) || (newG < costFromStart.get(id(panelMap, nextX, nextY)))) {
					cameFrom.put(id(panelMap, nextX, nextY), currentId);
					costFromStart.put(id(panelMap, nextX, nextY), newG);
					estimatedTotalCost.put(id(panelMap, nextX, nextY),
							newG + manhattanDistance(nextX, nextY, endX, endY));

					if (!open.contains(id(panelMap, nextX, nextY), false))
						open.add(id(panelMap, nextX, nextY));
				}
			}
		}
		return null;
	}

	/**
	 * Follows cameFrom back from the end and prepends each id, so the start ends up first; the
	 * recursion is as deep as the path is long.
	 */
	private static void reconstructPath(Array<Integer> path, int tileId) {
		path.insert(0, tileId);
		if (cameFrom.containsKey(tileId))
			reconstructPath(path, cameFrom.get(tileId));
	}
	
	private static int manhattanDistance(int startX, int startY, int endX, int endY) {
		return Math.abs(startX - endX) + Math.abs(startY - endY);
	}
	
	/**
	 * Scans the open list in order; a tie keeps the earlier cell because the comparison is strict.
	 */
	private static int chooseBestNode() {
		int size = open.size;
		float minEstimatedCost = Float.MAX_VALUE;
		int minId = -1;
		for (int i = 0; i < size; i++) {
			float estimatedCost = estimatedTotalCost.get(open.get(i));
			if (estimatedCost < minEstimatedCost) {
				minId = open.get(i);
				minEstimatedCost = estimatedCost;
			}
		}
		return minId;
	}
	
	/**
	 * Gives each cell the id x + y * width; with width 5, cell (2,3) is 17, decoded back as 17 % 5
	 * = 2 and 17 / 5 = 3.
	 */
	private static Integer id(PanelMap panelMap, int x, int y) {
		return x + y * panelMap.getWidth();
	}

}
