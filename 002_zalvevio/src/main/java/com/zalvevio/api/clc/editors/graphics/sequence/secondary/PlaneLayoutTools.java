package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public final class PlaneLayoutTools {
    private PlaneLayoutTools() {
        // empty constructor to prevent instantiation
    }

    public static double[] normalizeAngleInterval(double angle1, double angle2) {
        double mod = 2 * Math.PI;
        double start = angle1 % mod;
        double end = angle2 % mod;

        while (end < start) {
            start -= mod;
        }
        while (start < end - mod) {
            start += mod;
        }
        if (start < -mod) {
            start += mod;
            end += mod;
        } else if (end > mod) {
            start -= mod;
            end -= mod;
        }
        return new double[]{start, end};
    }

    public static double normalizeToNormalizedInterval(double angle, double[] interval) {
        double mod = 2 * Math.PI;

        double normalizedAngle = normalize(angle);
        while (normalizedAngle < interval[0]) {
            normalizedAngle += mod;
        }
        while (normalizedAngle > interval[1]) {
            normalizedAngle -= mod;
        }
        return normalizedAngle;
    }

    public static boolean contains(double[] interval, double angle) {
        double normalizedAngle = normalizeToNormalizedInterval(angle, interval);
        if (!(interval[0] <= normalizedAngle)) {
            return false;
        }
        return normalizedAngle <= interval[1];
    }

    public static double normalize(double angle) {
        double mod = 2 * Math.PI;
        double normalized = angle % mod;

        if (normalized < -mod) {
            normalized += mod;
        } else if (normalized > mod) {
            normalized -= mod;
        }
        return normalized;
    }

    public static double middleAngle(double angle1, double angle2) {
        double[] interval = normalizeAngleInterval(angle1, angle2);
        return (interval[0] + interval[1]) / 2;
    }

    public static double getAngle(Line2D line) {
        return Math.atan2(line.getY2() - line.getY1(), line.getX2() - line.getX1());
    }

    public static double getAngle(Point2D from, Point2D to) {
        return Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
    }

    /**
     * Returns the midpoint between <code>p1</code> and <code>p2</code>.
     * If <code>px</code> is null, then a new <code>Point2D.Double</code>
     * object will be created and returned. If <code>px</code> is not
     * null, it will be used to store the result and returned. You may want
     * to do this to avoid creating multiple objects in cases where some other
     * object anyway has to be created.
     */
    public static Point2D getMidPoint(Point2D p1, Point2D p2, Point2D px) {
        double x = (p1.getX() + p2.getX()) / 2;
        double y = (p1.getY() + p2.getY()) / 2;
        if (px == null) {
            px = new Point2D.Double();
        }
        px.setLocation(x, y);
        return px;
    }

    /**
     * Returns the scaled point <code>p</code>. If <code>px</code>
     * is null a new <code>Point2D.Double</code> object will be created
     * and returned. If <code>px</code> is not null, it will be used to store
     * the result and returned. You may want to do this to avoid creating
     * multiple objects in cases where some other object anyway has to be
     * created.
     */
    public static Point2D getScaledPoint(Point2D p, double f, Point2D px) {
        double x = p.getX() * f;
        double y = p.getY() * f;
        if (px == null) {
            px = new Point2D.Double();
        }
        px.setLocation(x, y);
        return px;
    }

    public static Point2D getMovedPoint(Point2D p, double dx, double dy,
                                        Point2D px) {
        double x = p.getX() + dx;
        double y = p.getY() + dy;
        if (px == null) {
            px = new Point2D.Double();
        }
        px.setLocation(x, y);
        return px;
    }

    public static Point2D getMovedPoint(Point2D p, Point2D p2, double dist,
                                        Point2D px) {
        double dx = p2.getX() - p.getX();
        double dy = p2.getY() - p.getY();
        return getOffsetPoint(p, dist, Math.atan2(dy, dx), px);
    }

    // from center, go dist units at angle azimuth
    public static Point2D getOffsetPoint(Point2D p, double dist,
                                         double azimuth, Point2D px) {
        double x = p.getX() + dist * Math.cos(azimuth);
        double y = p.getY() + dist * Math.sin(azimuth);
        if (px == null) {
            px = new Point2D.Double();
        }
        px.setLocation(x, y);
        return px;
    }

    public static double approximateRadiusFull(double arcWidth, int elements,
                                               double chord) {
        double apprx = (arcWidth + elements * chord) / (2 * Math.PI);
        if (apprx <= chord / 2) {
            // the radius can never be smaller than half the chord
            return chord / 2;
        }
        return improveRadius(apprx, arcWidth, elements, chord);
    }

    private static double improveRadius(double apprx, double arcWidth,
                                        int elements, double chord) {
        for (int i = 0; i < 3; i++) {
            apprx = (arcWidth + elements * (2 * apprx
                              * Math.asin((chord / (2 * apprx))))) / (2 * Math.PI);
        }
        return apprx;
    }

    /**
     * Approximates the radius of a circle where the distance (on the arc) between two
     * points is <code>arcWidth</code> and the distance is <code>chord</code>. The algorithm
     * uses Newtons method
     */
    public static double approximateRadius(double arcWidth, double chord) {
        if (arcWidth <= chord) {
            return Double.POSITIVE_INFINITY; // infinite
        }
        if (Math.abs(chord) < 0.0000000001) {
            return arcWidth / (2 * Math.PI);
        }
        double initialGuess = Math.max(chord / 2, (arcWidth + chord) / (2 * Math.PI));
        while (!(2 * initialGuess * Math.sin(arcWidth / (2 * initialGuess)) - chord >= 0.0)) {
            initialGuess *= 2;
        }
        initialGuess = 3 * initialGuess / 4;
        double x = initialGuess;
        double epsilon = 0.0000000001;
        do {
            double y = (2 * x * Math.sin((arcWidth / (2 * x))) - chord);
            double yprim = (2 * Math.sin((arcWidth / (2 * x))) +
                            Math.cos((arcWidth / (2 * x))) *
                            (-arcWidth / x)
            );
            if (Math.abs(y) < epsilon) {
                break;
            } else {
                x = x - y / yprim;
            }
        } while (true);
        return x;
    }

    /**
     * Assuming that the three points defined by <code>p1</code>,
     * <code>p2</code> and the return point define an isosceles triangle
     * where the length of the two sides from <code>p1</code>/<code>p2</code> to
     * the new vertex is <code>len</code>, this function calculates the third
     * vertex, which lies in the direction <code>angleFromPoint</code> from the
     * midpoint of <code>p1</code> and <code>p2</code>.
     */
    public static Point2D getIsoscelesVertex(Point2D p1, Point2D p2,
                                             double angleFromPoint, double len) {
        double distToMid = p1.distance(p2) / 2;
        double distToCenter = Math.sqrt(len * len - distToMid * distToMid);
        return getOffsetPoint(getMidPoint(p1, p2, null), distToCenter, angleFromPoint, null);
    }

    public static Point2D getPerpendicularPointOnLine(Line2D l, Point2D p) {
        double dx = l.getX2() - l.getX1();
        double dy = l.getY2() - l.getY1();
        Line2D perp = new Line2D.Double(p.getX(), p.getY(),
                                        p.getX() - dy, p.getY() + dx);
        return getIntersection(l, perp);
    }

    public static Point2D getIntersection(Line2D l1, Line2D l2) {

        double x1 = l1.getX1();
        double x2 = l1.getX2();
        double x3 = l2.getX1();
        double x4 = l2.getX2();
        double y1 = l1.getY1();
        double y2 = l1.getY2();
        double y3 = l2.getY1();
        double y4 = l2.getY2();

        double dx1 = makeZeroIfClose(x2 - x1);
        double dy1 = makeZeroIfClose(y2 - y1);

        double dx2 = makeZeroIfClose(x4 - x3);
        double dy2 = makeZeroIfClose(y4 - y3);
        // the two lines will have the equations:
        //   y = kx + m
        // y = mx + n

        // and k != infinity
        // so for Line2D 1,
        //   dy1 = k*dx1; <= k = dy1/dx1;
        //   y1 = k*x1 + m <= m = y1 - k*x1
        // so
        //   y = k*x + y1 - k*x1
        //
        double k1 = dy1 / dx1;
        double m1 = y1 - k1 * x1;

        double k2 = dy2 / dx2;
        double m2 = y3 - k2 * x3;

        if (dx1 != 0 && dx2 != 0) {
            if (Math.abs(k1 - k2) < 0.0000000001) {
                // no intersection
                return null;
            }

            // k1*x + m1 = k2*x + m2
            // x = (m2-m1)/(k1-k2)

            double x = (m2 - m1) / (k1 - k2);
            double y = (k1 * x + m1);

            return new Point2D.Double(x, y);
        }

        // special care for degenerate cases
        if (dx1 == 0 && dx2 != 0) {
            // line one is vertical, line 2 not
            if (dy1 != 0) {
                double x = l1.getX1();
                double y = k2 * x + m2;
                return new Point2D.Double(x, y);
            } else if (Math.abs(k2 * l1.getX1() + m2 - l1.getY1()) < 0.0000000001) {
                // line one is a single point lying on line two
                return l1.getP1();
            } else {
                return null;
            }
        } else if (dx2 == 0 && dx1 != 0) {
            double x = l2.getX1();
            if (dy2 != 0) {
                double y = k1 * x + m1;
                return new Point2D.Double(x, y);
            } else if (Math.abs(k1 * l2.getX1() + m1 - l2.getY1()) < 0.0000000001) {
                // line two is a single point lying on line one
                return l2.getP1();
            } else {
                return null;
            }
        }

        // if we get here, they can only be parallel (the both have infinite
        // k's).

        if (Math.abs(x1 - x4) > 0.0000000001) {
            return null; // they can't intersect
        }

        if (dy1 == 0 && dy2 != 0) {
            return l1.getP1();
        }

        if (dy2 == 0 && dy1 != 0) {
            return l2.getP1();
        }

        if (dy1 != 0 && dy2 != 0) {
            return null; // can't touch in one point
        }

        if (Math.abs(y1 - y4) < 0.0000000001) {
            return l1.getP1();
        }

        return null;
    }

    private static double makeZeroIfClose(double x) {
        return (Math.abs(x) < 0.0000000001) ? 0.0 : x;
    }
}
