/*
 * Turns a pair table into plane coordinates for every residue and answers position, shape and hit
 * queries about them. The constructor places outer residues along y = 0 and hands each outer pair
 * to stem, which recursively places stacked pairs and loop circles; fold and traceBack produce
 * such a pair table from a sequence by maximising base pairs. Coordinates are stored
 * untransformed: the NoTransform methods read them raw, the others pass them through the transform
 * list in order.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.Arrays;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

/**
 * The plane layout of an RNA secondary structure, one unit between neighbouring residues and
 * between paired ones: the outer residues on a line with their stems going up, each stem a
 * ladder of stacked pairs, and each loop a circle through its closing pair and its residues.
 */
public class SecondaryStructureLayout implements TransformablePlanePositionProvider {

    private final int[] pairs;
    private final Point2D[] points;
    private AffineTransform[] transforms = new AffineTransform[0];

    /** @param pairs for each residue the residue it pairs with, or -1 */
    public SecondaryStructureLayout(int[] pairs) {
        // pairs must be symmetric and non-crossing, as fold returns; residues inside an outer pair
        // are placed by stem, not by this loop.
        this.pairs = pairs;
        this.points = new Point2D[pairs.length];
        double x = 0;
        for (int i = 0; i < pairs.length; i++) {
            points[i] = new Point2D.Double(x, 0);
            if (pairs[i] > i) {
                points[pairs[i]] = new Point2D.Double(x + 1, 0);
                stem(i, pairs[i]);
                // Skips the pair's inside; x grows by two in all, so with pair (1,10), residue 1
                // sits at x 1, residue 10 at x 2 and residue 11 at x 3.
                i = pairs[i];
                x++;
            }
            x++;
        }
    }

    /** Lays out the stem closed by the placed pair (i,j) and the loop at its end. */
    private void stem(int i, int j) {
        double out = PlaneLayoutTools.getAngle(points[i], points[j]) - Math.PI / 2;
        // Stacks each pair (i+1, j-1) one unit further along out, a rung of the ladder, until the
        // inner residues stop pairing with each other.
        while (i + 1 < j - 1 && pairs[i + 1] == j - 1) {
            points[i + 1] = PlaneLayoutTools.getOffsetPoint(points[i], 1, out, null);
            points[j - 1] = PlaneLayoutTools.getOffsetPoint(points[j], 1, out, null);
            i++;
            j--;
        }
        // n counts loop corners: 2 for the closing pair, 1 per unpaired residue and 2 per inner
        // pair; three unpaired residues give n = 5.
        int n = 2;
        for (int k = i + 1; k < j; k++) {
            n++;
            if (pairs[k] > k) {
                k = pairs[k];
                n++;
            }
        }
        // Circumradius of a regular n-gon with unit sides: for n = 5, 0.5 / sin 36° ≈ 0.85.
        double radius = 0.5 / Math.sin(Math.PI / n);
        Point2D centre = PlaneLayoutTools.getIsoscelesVertex(points[i], points[j], out, radius);
        double step = 2 * Math.PI / n, angle = PlaneLayoutTools.getAngle(centre, points[i]);
        // An inner pair takes two neighbouring corners, one unit apart, and its stem grows from
        // there.
        for (int k = i + 1; k < j; k++) {
            angle += step;
            points[k] = PlaneLayoutTools.getOffsetPoint(centre, radius, angle, null);
            if (pairs[k] > k) {
                angle += step;
                points[pairs[k]] = PlaneLayoutTools.getOffsetPoint(centre, radius, angle, null);
                stem(k, pairs[k]);
                k = pairs[k];
            }
        }
    }

    /**
     * The pairs of the most base pairs (A-U, G-C, G-U) with at least three unpaired residues in
     * each hairpin loop.
     */
    public static int[] fold(String rna) {
        String s = rna.toUpperCase().replace('T', 'U');
        int n = s.length();
        int[][] best = new int[n + 1][n + 1];
        // best[i][j] is the most pairs in residues i..j; spans shorter than five stay 0 since a
        // pair needs three residues between. Each cell takes i unpaired, j unpaired, or i paired
        // with k plus inside and right part; GAAAC gives best[0][4] = 1.
        for (int len = 5; len <= n; len++) {
            for (int i = 0; i + len <= n; i++) {
                int j = i + len - 1, b = Math.max(best[i + 1][j], best[i][j - 1]);
                for (int k = i + 4; k <= j; k++) {
                    if (pairs(s.charAt(i), s.charAt(k))) {
                        b = Math.max(b, 1 + best[i + 1][k - 1] + (k < j ? best[k + 1][j] : 0));
                    }
                }
                best[i][j] = b;
            }
        }
        int[] pairs = new int[n];
        Arrays.fill(pairs, -1);
        traceBack(s, best, 0, n - 1, pairs);
        return pairs;
    }

    private static void traceBack(String s, int[][] best, int i, int j, int[] pairs) {
        // Retraces one optimal pairing: skips i when that keeps the score, else finds a k matching
        // the stored score, recurses inside the pair and goes on after it.
        while (j - i >= 4 && best[i][j] > 0) {
            if (best[i][j] == best[i + 1][j]) {
                i++;
                continue;
            }
            for (int k = i + 4; k <= j; k++) {
                if (pairs(s.charAt(i), s.charAt(k)) && best[i][j] == 1 + best[i + 1][k - 1] + (k < j ? best[k + 1][j] : 0)) {
                    pairs[i] = k;
                    pairs[k] = i;
                    traceBack(s, best, i + 1, k - 1, pairs);
                    i = k + 1;
                    break;
                }
            }
        }
    }

    private static boolean pairs(char a, char b) {
        // The empty string makes + concatenate; two chars alone would add as ints.
        String p = "" + a + b;
        return p.equals("AU") || p.equals("UA") || p.equals("GC") || p.equals("CG") || p.equals("GU") || p.equals("UG");
    }

    public int getPairedResidue(int residue) {
        return pairs[residue];
    }

    public int getFirstResidue() {
        return 0;
    }

    public int getLastResidue() {
        return pairs.length - 1;
    }

    public int getFirstPosition() {
        return 0;
    }

    public int getLastPosition() {
        return pairs.length;
    }

    public boolean isEmpty() {
        return pairs.length == 0;
    }

    public AffineTransform[] getTransforms() {
        return transforms;
    }

    public void setTransforms(AffineTransform[] at) {
        transforms = at;
    }

    /**
     * Applies each transform in array order, in place on p.
     */
    private Point2D transform(Point2D p) {
        for (AffineTransform t : transforms) {
            t.transform(p, p);
        }
        return p;
    }

    public Point2D getResidueCoordinatesNoTransform(int residue, Point2D guess) {
        Point2D p = guess == null ? new Point2D.Double() : guess;
        p.setLocation(points[residue]);
        return p;
    }

    /** Between residues: the middle of its neighbours, half a unit beyond the first or last. */
    public Point2D getPositionCoordinatesNoTransform(RenderPosition position, Point2D guess) {
        // Position k sits midway between residues k-1 and k; position 0 uses residues 0 and 1 with
        // f = -0.5, and position n the last two with f = 1.5, half a unit outside.
        int p = Math.max(1, Math.min(position.position, pairs.length - 1));
        Point2D before = points[p - 1], after = points[p];
        double f = position.position == 0 ? -0.5 : position.position == pairs.length ? 1.5 : 0.5;
        Point2D r = guess == null ? new Point2D.Double() : guess;
        r.setLocation(before.getX() + f * (after.getX() - before.getX()), before.getY() + f * (after.getY() - before.getY()));
        return r;
    }

    public Point2D getResidueCoordinates(int residue, Point2D guide) {
        return transform(getResidueCoordinatesNoTransform(residue, guide));
    }

    public Point2D getPositionCoordinates(RenderPosition position, Point2D guide) {
        return transform(getPositionCoordinatesNoTransform(position, guide));
    }

    /** The backbone from residue firstResidue to lastResidue, widened by the settings' extension. */
    public Shape getIntersectionShape(int firstResidue, int lastResidue, ShapeRenderSettings settings) {
        Path2D path = new Path2D.Double();
        for (int i = firstResidue; i <= lastResidue; i++) {
            Point2D p = getResidueCoordinates(i, null);
            if (i == firstResidue) {
                path.moveTo(p.getX(), p.getY());
            } else {
                path.lineTo(p.getX(), p.getY());
            }
        }
        // Round caps and joins widen the line by half the width on each side.
        float width = (float) (1 + 2 * settings.generalShapeExtension);
        return new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND).createStrokedShape(path);
    }

    /** The residue nearest to (x,y), or the gap between residues when that is nearer. */
    public PositionInfo getPosition(double x, double y) {
        int best = 0;
        double bestDistance = Double.POSITIVE_INFINITY;
        boolean between = false;
        Point2D p = new Point2D.Double();
        // Includes i == pairs.length for the gap after the last residue; distances use
        // untransformed coordinates, and ties keep the residue over the gap of the same index.
        for (int i = 0; i <= pairs.length; i++) {
            if (i < pairs.length) {
                double d = getResidueCoordinatesNoTransform(i, p).distance(x, y);
                if (d < bestDistance) {
                    best = i;
                    bestDistance = d;
                    between = false;
                }
            }
            double d = getPositionCoordinatesNoTransform(new RenderPosition(i, RenderPosition.DIRECTION_FORWARD), p).distance(x, y);
            if (d < bestDistance) {
                best = i;
                bestDistance = d;
                between = true;
            }
        }
        return new PositionInfo(best, between, bestDistance);
    }
}
