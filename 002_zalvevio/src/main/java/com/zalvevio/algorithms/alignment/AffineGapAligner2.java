/*
 * Scores local alignments of two sequences with affine gap costs, keeping only two rows of cells,
 * bufferA and bufferB, which take turns as the previous row and the row being filled. forwardScore
 * sweeps rows upward from minB and reverseScore sweeps downward from maxB. After each row is
 * filled, a scan raises bestScore and records its cell in maxRow (index along A) and maxCol (row
 * index). When lowerBounds and upperBounds are set, each step touches only the band
 * [lowerBounds[row], upperBounds[row]] of a row. No score drops below zero, so any cell can begin
 * a new alignment.
 */
package com.zalvevio.algorithms.alignment;

// Each buffer cell holds the score at index 0 and the two gap states at indices 1 and 2.
public class AffineGapAligner2 extends AlignmentMatrixBase implements AlignmentStrategy2 {
    
    /**
     * Index along A of the best cell from the latest scan; it changes only when a strictly higher
     * score appears.
     */
    protected int maxRow;
    protected int maxCol;
    public AffineGapAligner2(AlignmentContext context, int scoreType, int hints) {
      super(context, scoreType, hints);
    }

    /**
     * Row minB is zeroed as the start row, then each later row is filled from the buffer written
     * just before it. The inner return handles an odd row count: minB 0 and maxB 3 fill row 1 into
     * B, row 2 into A and row 3 into B, then return inside the loop.
     */
    public int forwardScore(int minA, int minB, int maxA, int maxB) {
        clearRowBounds(minA, maxA, minB, bufferA);
        int score = Integer.MIN_VALUE;
        // With bestScore at the minimum, the first scanned cell always becomes the best, even at
        // score zero.
        bestScore = score;
        scanRowMax(minA, maxA, minB, bufferA);
        int b = minB+1;
        while (b<=maxB){
            fillRowForward(minA, maxA, b, bufferA, bufferB);
            scanRowMax(minA, maxA, b, bufferB);
            b++;
            if(b>maxB) return bestScore;
            fillRowForward(minA, maxA, b, bufferB, bufferA);
            scanRowMax(minA, maxA, b, bufferA);
            b++;
        };
        return bestScore;
    }
    public int getMaxRow(){return maxRow;}
    public int getMaxCol(){return maxCol;}
    /**
     * The strict test keeps the first cell seen on a tie, so the forward pass reports the lowest
     * row, then the lowest a, holding the top score.
     */
    protected void scanRowMax(int minA, int maxA, int row, int[][] bufferRow) {
        int a = minA;
        if(lowerBounds!=null) a = Math.max(minA, lowerBounds[row]);
        int minMax = maxA;
        if(upperBounds!=null) minMax = Math.min(maxA, upperBounds[row]);
        while (a<=minMax){
            if(bufferRow[a][0]>bestScore){
                bestScore = bufferRow[a][0];
                maxRow = a;
                maxCol = row;
            }
            a++;
        }
    }
    protected void clearRowBounds(int minA, int maxA, int row, int[][] bufferRow) {
        int a = minA;
        if(lowerBounds!=null) a = Math.max(minA, lowerBounds[row]);
        int minMax = maxA;
        if(upperBounds!=null) minMax = Math.min(maxA, upperBounds[row]);
        while (a<=minMax) {
            int[] cell = bufferRow[a];
            cell[0] = 0;
            cell[1] = 0;
            cell[2] = 0;
            a++;
        }
    }
    /**
     * The first band cell is zeroed because it has no left neighbour in the band. For later cells,
     * state 1 is max(0, left score + gapOpen, left state 1 + gapExtend). State 2 is formed the
     * same way from the cell above. The score is the maximum of 0, the diagonal score plus
     * scoreMatrix.entryAt(a-1, row-1), and both states. With gapOpen -3, gapExtend -1, a left
     * score of 7 and a left state 1 of 5, state 1 is max(0, 4, 4) = 4.
     */
    protected void fillRowForward(int minA, int maxA, int row, int[][] previousRow, int[][] targetRow) {
        int a = minA;
        if(lowerBounds!=null) a = Math.max(minA, lowerBounds[row]);
        if(upperBounds!=null) maxA = Math.min(maxA, upperBounds[row]);
        int[] rowCell = targetRow[a];
        rowCell[0] = 0;
        rowCell[1] = 0;
        rowCell[2] = 0;
        a++;
        while(a<=maxA){
            rowCell = targetRow[a];

            //gap along A: open from the score or extend the gap of the previous cell
            int newF = 0;
            if(lowerBounds==null || lowerBounds[row]<= a-1){
                int open = targetRow[a-1][0] + gapOpen;
                if(open>newF) newF = open;
                int extend = targetRow[a-1][1] + gapExtend;
                if(extend>newF) newF = extend;
            }
            rowCell[1] = newF;

            //gap along the rows: open from the score or extend the gap of the previous row
            int newE = 0;
            // The cell above is read only if a lies in the previous row's band; outside it the
            // buffer holds values that were not written for that row.
            if(lowerBounds==null || a<=upperBounds[row-1]){
                int open = previousRow[a][0] + gapOpen;
                if(open>newE) newE = open;
                int extend = previousRow[a][2] + gapExtend;
                if(extend>newE) newE = extend;
            }
            rowCell[2] = newE;

            //match
            int newScore = 0;
            if(lowerBounds==null || (lowerBounds[row]<= a-1 && a<=upperBounds[row-1])){
                int match = previousRow[a-1][0] + scoreMatrix.entryAt(a-1, row-1);
                if(match>newScore) newScore = match;
            }
            if(rowCell[1]>newScore) newScore = rowCell[1];
            if(rowCell[2]>newScore) newScore = rowCell[2];
            rowCell[0] = newScore;
            a++;
        }
    }

    /**
     * Mirrors forwardScore: row maxB is zeroed and scanned, then each row b from maxB-1 down to
     * minB is filled from row b+1 in the alternate buffer.
     */
    public int reverseScore(int minA, int minB, int maxA, int maxB) {
        clearRowBackward(minA, maxA, maxB, bufferA);
        int score = Integer.MIN_VALUE;
        bestScore = score;
        scanRowMaxBackward(minA, maxA, maxB, bufferA);
        int b = maxB-1;
        while (b>=minB) {
            fillRowBackward(minA, maxA, b, bufferA, bufferB);
            scanRowMaxBackward(minA, maxA, b, bufferB);
            b--;
            if (b<minB)
                return bestScore;
            // swapped buffers
            fillRowBackward(minA, maxA, b, bufferB, bufferA);
            scanRowMaxBackward(minA, maxA, b, bufferA);
            b--;
        }
        return bestScore;
    }
    /**
     * Scanning a downward within descending rows means a tie keeps the highest row and then the
     * highest a.
     */
    protected void scanRowMaxBackward(int minA, int maxA, int row, int[][] bufferRow) {
        int lower = minA;
        if(lowerBounds!=null) lower = Math.max(minA, lowerBounds[row]);
        int a = maxA;
        if(upperBounds!=null) a = Math.min(maxA, upperBounds[row]);
        while (a>=lower) {
            if(bufferRow[a][0]>bestScore){
                bestScore = bufferRow[a][0];
                maxRow = a;
                maxCol = row;
            }
            a--;
        }
    }
    
    protected void clearRowBackward(int minA, int maxA, int row, int[][] bufferRow) {
        clearRowBounds(minA, maxA, row, bufferRow);
    }
    /**
     * The last band cell is zeroed. Each earlier cell reads cell a+1 of this row and cells a and
     * a+1 of row+1. The score is the best of the zero-clamped diagonal match, which uses
     * scoreMatrix.entryAt(a, row), and a gap opened from either neighbour's gap state. Both states
     * start at match and extend their gap with gapExtend.
     */
    protected void fillRowBackward(int minA, int maxA, int row, int[][] previousRow, int[][] targetRow) {
        if(lowerBounds!=null) minA = Math.max(minA, lowerBounds[row]);
        if(upperBounds!=null) maxA = Math.min(maxA, upperBounds[row]);
        int[] rowCell = targetRow[maxA];
        rowCell[0] = 0;
        rowCell[1] = 0;
        rowCell[2] = 0;
        int a = maxA-1;
        while(a>=minA){
            rowCell = targetRow[a];

            //match
            int match = 0;
            if(lowerBounds==null || (a+1<=upperBounds[row] && lowerBounds[row+1]<=a)){
                match = previousRow[a+1][0] + scoreMatrix.entryAt(a, row);
                if(match<0) match = 0;
            }

            //score: match or open a gap
            int newScore = match;
            if(lowerBounds==null || a+1<=upperBounds[row]){
                int open = targetRow[a+1][1] + gapOpen;
                if(open>newScore) newScore = open;
            }
            if(lowerBounds==null || lowerBounds[row+1]<=a){
                int open = previousRow[a][2] + gapOpen;
                if(open>newScore) newScore = open;
            }
            rowCell[0] = newScore;

            //gap along A (gap extend)
            int newF = match;
            if(lowerBounds==null || a+1<=upperBounds[row]){
                int extend = targetRow[a+1][1] + gapExtend;
                if(extend>newF) newF = extend;
            }
            rowCell[1] = newF;

            //gap along the rows (gap extend)
            int newE = match;
            if(lowerBounds==null || lowerBounds[row+1]<=a){
                int extend = previousRow[a][2] + gapExtend;
                if(extend>newE) newE = extend;
            }
            rowCell[2] = newE;
            a--;
        }        
    }
}
