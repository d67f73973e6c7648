/*
 * Fixed drawing distances for the circular view, plus helpers that add them into the space needed
 * inside and outside the sequence circle for an editor's feature layout settings. ofValue returns
 * its argument unchanged, so each constant equals its literal. The inner margin is BASE_OFFSET
 * plus the feature track offset and the name width. The outer margin is LABEL_BASE plus the track
 * offset and the radial name width.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeaturePositionMode;

/**
 * Defines often-used metrics in the circular display.
 */
public final class CircularMetrics
{
  public static final double BASE_OFFSET = ofValue(30.0);
  public static final double LABEL_BASE = ofValue(30.0);
  public static final double OUTER_RADIUS = ofValue(100.0);
  public static final double FEATURE_HEIGHT = ofValue(15.0);
  public static final double FEATURE_GAP = ofValue(5.0);
  public static final double FEATURE_POSITION_OFFSET = ofValue(15.0);
  public static final double FEATURE_SPREAD_FACTOR = ofValue(1.5);
  public static final double NAME_HEIGHT = ofValue(17.0);
  public static final double SMALL_GAP = ofValue(8.0);
  public static final double TICK_SIZE = ofValue(3.0);
  public static final double ARC_PADDING = ofValue(8.0);
  public static final double LABEL_RADIUS = ofValue(50.0);
  public static final double STACKED_NAME_WIDTH = ofValue(25.0);
  public static final double RADIAL_NAME_WIDTH = ofValue(15.0);

  /**
   * With a null editor only BASE_OFFSET, 30, is returned. Example: features hidden and stacked
   * names give 30 + 7.5 + 25 = 62.5.
   */
  public static double getInnerMargin(final SequenceTypeEditor ste) {
    double sum = CircularMetrics.BASE_OFFSET;
    if (!CircularFeature.mirrored) {
      // The null check must come before any use of ste, which is dereferenced below.
      if (ste == null) {
        return sum;
      }
      sum += getFeatureTrackOffset(ste.getFeatureLayoutModel());
    }
    sum += getNameWidth(ste.getFeatureLayoutModel());
    return sum;
  }

  /**
   * With a null editor only LABEL_BASE, 30, is returned; only radial names add width outward.
   */
  public static double getOuterMargin(final SequenceTypeEditor ste) {
    double sum = CircularMetrics.LABEL_BASE;
    if (!CircularFeature.mirrored) {
      if (ste == null) {
        return sum;
      }
      sum += getFeatureTrackOffset(ste.getFeatureLayoutModel());
    }
    sum += getRadialNameWidth(ste.getFeatureLayoutModel());
    return sum;
  }

  /**
   * Half a feature height, 7.5, is always counted. Shown features add 1.5 times the spread offset
   * plus a gap of 5. A position mode declared after ON_SEQUENCE adds 15 more. Example: offset 10
   * with such a mode gives 7.5 + 15 + 5 + 15 = 42.5.
   */
  public static double getFeatureTrackOffset(final FeatureLayoutModel lo) {
    final boolean mirrored = CircularFeature.mirrored;
    double sum = CircularMetrics.FEATURE_HEIGHT / 2.0;
    if (lo.showFeatures() && !mirrored) {
      sum += CircularMetrics.FEATURE_SPREAD_FACTOR * lo.getFeatureSpread().getOffset() + CircularMetrics.FEATURE_GAP;
      if (FeaturePositionMode.ON_SEQUENCE.compareTo(lo.getFeaturePositionMode()) < 0) {
        sum += CircularMetrics.FEATURE_POSITION_OFFSET;
      }
    }
    return sum;
  }

  /**
   * Radial names take 15, stacked names 25, and any other mode takes no space.
   */
  public static double getNameWidth(final FeatureLayoutModel lo) {
    final boolean mirrored = CircularFeature.mirrored;
    if (!mirrored && lo.getFeatureNameMode() == FeatureNameMode.RADIAL) {
      return CircularMetrics.RADIAL_NAME_WIDTH;
    }
    if (lo.getFeatureNameMode() == (mirrored ? FeatureNameMode.RADIAL : FeatureNameMode.STACKED)) {
      return CircularMetrics.STACKED_NAME_WIDTH;
    }
    return 0.0;
  }

  public static double getRadialNameWidth(final FeatureLayoutModel lo) {
    if (lo.getFeatureNameMode() == FeatureNameMode.RADIAL) {
      return CircularMetrics.RADIAL_NAME_WIDTH;
    }
    return 0.0;
  }

  private CircularMetrics() {
  }

  private static double ofValue(final double x) {
    return x;
  }
}
