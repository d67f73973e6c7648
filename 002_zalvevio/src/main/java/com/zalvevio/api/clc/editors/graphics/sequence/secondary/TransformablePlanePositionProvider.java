package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Extends {@link PlanePositionProvider} to allow transformations on the plane.
 */
public interface TransformablePlanePositionProvider extends PlanePositionProvider {

    /**
     * Gets the transforms currently assigned to this plane.
     *
     * @return  an array of <code>AffineTransform</code>s
     */
    public AffineTransform[] getTransforms();

    /**
     * Sets the transforms currently applied to this plane.
     *
     * @param at    array of <code>AffineTransform</code>s as described by {@link #getTransforms()}
     */
    public void setTransforms(AffineTransform[] at);

    /**
     * Gets the coordinates of <code>position</code> in untransformed coordinates.
     *
     * @param guess      a point to potentially use. If <code>null</code>, a new point will be created
     *                  using {@link java.awt.geom.Point2D.Double}.
     * @param position   the position
     * @return          the point corresponding to the position in untransformed coordinates
     */
    public Point2D getPositionCoordinatesNoTransform(RenderPosition position, Point2D guess);

    /**
     * Gets the coordinates of <code>residue</code> in untransformed coordinates.
     *
     * @param guess    a point to potentially use. If null, a new point will be created
     *                 using {@link java.awt.geom.Point2D.Double}.
     * @param residue  the residue
     * @return  the point corresponding to the residue in untransformed coordinates
     */
    public Point2D getResidueCoordinatesNoTransform(int residue, Point2D guess);
}
