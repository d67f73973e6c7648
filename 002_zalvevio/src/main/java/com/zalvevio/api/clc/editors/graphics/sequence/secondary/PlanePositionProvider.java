package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Provides functionality for a plane layout.
 */
public interface PlanePositionProvider {

    public static final ShapeRenderSettings DEFAULT_SHAPE_RENDER_SETTINGS = new ShapeRenderSettings(0.0, 0.0, 0, false);

    public int getFirstResidue();

    public int getLastResidue();

    public int getFirstPosition();

    public int getLastPosition();

    public boolean isEmpty();

    /**
     * Gets the coordinates of <code>residue</code> in untransformed coordinates.
     *
     * @param guide     a point to potentially use. If <code>null</code>, a new point will be created
     *                  using {@link java.awt.geom.Point2D.Double}.
     * @param residue   the residue
     * @return  the point corresponding to the residue in untransformed coordinates
     */
    public Point2D getResidueCoordinates(int residue, Point2D guide);

    /**
     * Gets the coordinates of a <code>RenderPosition</code> in untransformed coordinates.
     *
     * @param guide     a point to potentially use. If <code>null</code>, a new point will be created
     *                  using {@link java.awt.geom.Point2D.Double}.
     * @param position  the position
     * @return  the point corresponding to the position in untransformed coordinates
     */
    public Point2D getPositionCoordinates(RenderPosition position, Point2D guide);

    /**
     * Gets a shape that represents the defined interval.
     *
     * @param firstResidue  the first residue of the interval
     * @param lastResidue   the last residue of the interval
     * @param settings      rendering settings, see {@link ShapeRenderSettings} for more details
     *                      on the function of this parameter.
     * @return  a shape containing all the points of the interval
     */
    public Shape getIntersectionShape(int firstResidue, int lastResidue, ShapeRenderSettings settings);

    /**
     * Gets a description of the position which is located the least distance from the point <code>(x,y)</code> in
     * untransformed coordinates.
     *
     * @param x         the x-coordinate (untransformed)
     * @param y         the y-coordinate (untransformed)
     * @return  a description of the position closest to point <code>(x,y)</code>
     */
    public PositionInfo getPosition(double x, double y);

    /**
     * <code>ShapeRenderSettings</code> defines how various methods, that return shapes, must create these, so that
     * they will represent the actual area wanted.
     */
    public final class ShapeRenderSettings {

        //
        // Fields
        //

        public double generalShapeExtension;
        public double sequenceEndExtension;
        public int sequenceLength;
        public boolean useRenderPositionDirections;

        //
        // Methods
        //

        /**
         * Creates a <code>ShapeRenderSettings</code> object.
         *
         * @param generalShapeExtension        extension applied to the whole shape
         * @param sequenceEndExtension         extension applied at the sequence end
         * @param sequenceLength               the length of the entire sequence
         * @param useRenderPositionDirections  whether the directions of render positions are used
         */
        public ShapeRenderSettings(double generalShapeExtension,
                                   double sequenceEndExtension,
                                   int sequenceLength,
                                   boolean useRenderPositionDirections) {
            this.generalShapeExtension = generalShapeExtension;
            this.sequenceEndExtension = sequenceEndExtension;
            this.sequenceLength = sequenceLength;
            this.useRenderPositionDirections = useRenderPositionDirections;
        }
    }

    /**
     * Describes the position located closest to a given point.
     */
    public final class PositionInfo {

        //
        // Fields
        //

        private final int sequencePosition;
        private final boolean isBetweenResidues;
        private final double distance;
        private static final String[] labels;

        //
        // Constructors
        //

        static {
            labels = new String[] { decode(""), decode("") };
        }

        // XOR-decodes an embedded label string
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 89;
                        break;
                    default:
                        key = 29;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * Creates a <code>PositionInfo</code> object
         *
         * @param sequencePosition      the position which is located the least distance to point <code>p</code>
         * @param isBetweenResidues     is this position in between residues
         * @param distance              the distance between the position and the point <code>p</code>
         */
        public PositionInfo(int sequencePosition, boolean isBetweenResidues, double distance) {
            this.sequencePosition = sequencePosition;
            this.isBetweenResidues = isBetweenResidues;
            this.distance = distance;
        }

        //
        // Methods
        //

        /**
         * Gets the position which is located the least distance to point <code>p</code>
         *
         * @return  the closest position
         */
        public int getSequencePosition() {
            return sequencePosition;
        }

        /**
         * Gets the distance between the position and the point <code>p</code>
         *
         * @return  the distance between the position described
         *          by this object and the input point
         */
        public double getDistance() {
            return distance;
        }

        /**
         * Determines whether the point <code>p</code> is closer to the center of a residue or the space
         * just between residues.
         *
         * @return  <code>boolean</code> <code>true</code> if the position is closest to the space between
         * residues
         */
        public boolean isBetweenResidues() {
            return isBetweenResidues;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(labels[0]);
            sb.append(sequencePosition);
            sb.append(labels[1]);
            sb.append(isBetweenResidues);
            sb.append(labels[1]);
            sb.append(distance);
            sb.append("");
            return sb.toString();
        }
    }
}
