/*
 * Drives an AlignmentStrategy2 engine in an order that must be kept: computeScore stores the end
 * cell and state of the best forward score in fields, and computeAlignment reads them to bound the
 * reverse pass and the path search. Progress for the alignment is split into halves, one for the
 * reverse pass and one for the path build. Both methods return Integer.MIN_VALUE or null once
 * shouldStop reports a stop.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the end of the best alignment with a forward scoring pass, its start with a
 * reverse scoring pass from that end, and then builds the path between the two.
 */

public class LinearSpaceAligner extends AbstractAligner {
    protected AlignmentStrategy2 engine;
    protected int maxRow, maxCol, maxState;
    public LinearSpaceAligner(AlignmentStrategy2 engine){
      super(engine);
      this.engine = engine;
    }
    @Override
    protected int computeScore(Activity activity) {
        if(shouldStop()) return Integer.MIN_VALUE;
        if(activity!=null) activity.setProgress(0.0);
        AlignmentContext context = engine.getContext();
        if(engine instanceof ProgressMeasurable) 
          ((ProgressMeasurable)engine).setActivity(activity);
        int score = engine.forwardScore(0, 0, context.getFirstLength(), context.getSecondLength());
        if (shouldStop()) return Integer.MIN_VALUE;
        maxRow = engine.getMaxRow();
        maxCol = engine.getMaxCol();
        maxState = engine.getMaxState();
        if(activity==null) return score;
        activity.setProgress(1.0);
        return score;
    }

    @Override
    protected int[][] computeAlignment(Activity activity) {
        if(shouldStop()) return null;
        if(activity!=null) activity.setProgress(0.0);
        AlignmentContext context = engine.getContext();
        if(engine instanceof ProgressMeasurable)
          ((ProgressMeasurable)engine).setActivity(subActivity(activity, 0.0, 0.5));
        // The reverse pass is confined to the rectangle from the origin to the forward end, so the
        // start it finds lies no further along either axis than that end.
        engine.reverseScore(0, 0, maxRow, this.maxCol);
        if(shouldStop()) return null;
        int startA = engine.getMaxRow();
        int startB = engine.getMaxCol();
        int startState = engine.getMaxState();
        
        int factor = 5*context.getFirstLength();
        int minEntries = 10000;
        // A first length of 1000 gives 5000, which is raised to the 10000 floor; a length of 4000
        // gives 20000.
        int maxEntries = Math.max(factor, minEntries);
        List<int[]> path = new ArrayList<int[]>();
        alignRecursive(path, startA, startB, startState, maxRow, this.maxCol, maxState, maxEntries, subActivity(activity, 0.5, 1.0));
        if(shouldStop()) return null;
        if(activity!=null) activity.setProgress(0.0);
        return path.toArray(new int[0][]);
    }
    public Object buildResult(int[][] path) {
        AlignmentContext context = engine.getContext();
        // This transposes path, with gap[j][i] true where path[i][j] is non-negative. Every row
        // must be as long as path[0], and an empty path fails on path[0].
        boolean[][] gap = new boolean[path[0].length][path.length];
        for (int i = 0; i <path.length; i++) {
            for (int j = 0; j < path[i].length; j++) {
                gap[j][i] = path[i][j]>=0;
            }
        }
        Object result= context.createResult(path[0], gap);
        return result;
    }
}
