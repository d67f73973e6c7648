/*
 * Lays out labels for a set of features around a circle. layout sorts the features by angle,
 * spreads the angles with AngleSpreader so labels do not crowd, and turns each angle into x and y
 * at the strand radius plus this layout's own radius. The result is cached and reused until a
 * feature is added, the list is cleared, or a different strand radius is asked for.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.base.util.CollectionTools;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles layout of features on the outside of a circular display.
 */
public final class CircularLayout implements CircularLayoutModel
{
  private final double radius;
  /**
   * An arc length one label needs along the circle, in the same unit as the radii; layout divides
   * it by the total radius to get an angle.
   */
  private final double circumference;
  /**
   * Multiplier that turns one label's angular width into the tolerance each label may move by.
   */
  private final double labelSpacing;
  private final List<CircularFeature> features;
  private Rectangle2D bounds;
  private double cachedRadius;
  private List<Label> layoutCache;

  public CircularLayout(final double circumference, final double labelSpacing, final double radius)
  {
    this.radius = radius;
    this.circumference = circumference;
    this.labelSpacing = labelSpacing;
    this.features = new ArrayList<CircularFeature>();
    this.bounds = new Rectangle2D.Double();
  }

  public void addFeature(final CircularFeature f)
  {
    this.features.add(f);
    // Dropping the cache makes the next layout call recompute.
    this.layoutCache = null;
  }

  public void clear()
  {
    this.features.clear();
    this.layoutCache = null;
  }

  public List<Label> layout(final double strandRadius)
  {
    final boolean mirrored = CircularFeature.mirrored;
    // The radius is compared exactly, so any change, however small, forces a new layout.
    if (!mirrored && (this.layoutCache == null || this.cachedRadius != strandRadius)) {
      final List<ArcPosition> arcs = new ArrayList<ArcPosition>(this.features.size());
      int iIdx = 0;
      while (true) {
        if (iIdx < this.features.size()) {
          final CircularFeature f = this.features.get(iIdx);
          arcs.add(new ArcPosition(f, f.getAngle()));
        } else {
          // ArcPosition orders by angle, then by the feature's radial offset.
          Collections.sort(arcs);
          break;
        }
        ++iIdx;
      }
      // The angles are copied in sorted order because AngleSpreader compares only neighbours.
      final double[] angles = new double[this.features.size()];
      for (int j = 0; j < angles.length; ++j) {
        angles[j] = arcs.get(j).getAngle();
      }
      // Arc length over radius gives radians: circumference 20, strand radius 80 and radius 20
      // give 20 / 100 = 0.2 rad per label.
      final double textSpacing = this.circumference / (strandRadius + this.radius);
      // With labelSpacing 3, each label may drift up to 0.6 rad from its feature while groups
      // merge.
      final double spacing = textSpacing * this.labelSpacing;
      AngleSpreader.layoutSegments(angles, textSpacing, spacing);
      int k = 0;
      while (k < angles.length) {
        final ArcPosition pos = arcs.get(k);
        // After this, a label's angle can differ from its feature's own angle.
        pos.setAngle(angles[k]);
        pos.computePosition(strandRadius);
        ++k;
      }
      this.layoutCache = (List<Label>) CollectionTools.upcastUnmodifiableList((List) arcs);
      this.cachedRadius = strandRadius;
    }
    return this.layoutCache;
  }

  public Rectangle2D getBounds()
  {
    return this.bounds;
  }

  /**
   * One feature's label, with its spread angle and the screen position worked out from it; ties on
   * angle are broken by the feature's radial offset.
   */
  public final class ArcPosition implements Label, Comparable<ArcPosition>
  {
    private final CircularFeature feature;
    private double angle;
    private double xPos;
    private double yPos;
    private static final String[] toStringParts;

    ArcPosition(final CircularFeature f, final double angle) {
      super();
      this.feature = f;
      this.angle = angle;
    }

    void setAngle(final double angle) {
      this.angle = angle;
    }

    double getAngle() {
      return this.angle;
    }

    void computePosition(final double radius) {
      // Same convention as CircularFeature: y is negated, so growing angles go anticlockwise on
      // screen.
      this.xPos = Math.cos(this.angle) * (radius + CircularLayout.this.radius);
      this.yPos = -Math.sin(this.angle) * (radius + CircularLayout.this.radius);
    }

    public double getXPos() {
      return this.xPos;
    }

    public double getYPos() {
      return this.yPos;
    }

    public CircularFeature getFeature() {
      return this.feature;
    }

    public int compareTo(final ArcPosition o) {
      int result = Double.compare(this.angle, o.angle);
      if (CircularFeature.mirrored) {
        return result;
      }
      if (result == 0) {
        result = Double.compare(this.feature.getRadius(), o.feature.getRadius());
      }
      return result;
    }

    /**
     * Uses the feature's own angle, not the spread angle.
     */
    public boolean isFlipped() {
      return this.feature.isFlipped();
    }

    @Override
    public String toString() {
      return toStringParts[0] + this.feature + toStringParts[1] + this.angle + "";
    }

    @Override
    public double getYPosition() {
      return this.yPos;
    }

    static {
      final String[] parts = new String[2];
      final char[] buf1 = "".toCharArray();
      int n1 = 0;
      while (n1 < buf1.length) {
        buf1[n1] ^= (char) ((n1 % 5 == 0) ? 11 : ((n1 % 5 == 1) ? 32 : ((n1 % 5 == 2) ? 2 : ((n1 % 5 == 3) ? 17 : 23))));
        ++n1;
      }
      parts[0] = new String(buf1).intern();
      final char[] buf3 = "".toCharArray();
      int n4 = 0;
      while (n4 < buf3.length) {
        buf3[n4] ^= (char) ((n4 % 5 == 0) ? 11 : ((n4 % 5 == 1) ? 32 : ((n4 % 5 == 2) ? 2 : ((n4 % 5 == 3) ? 17 : 23))));
        ++n4;
      }
      parts[1] = new String(buf3).intern();
      toStringParts = parts;
    }
  }
}
