package com.zalvevio.plugins.editors.graphics.circular;

import java.util.Comparator;

/**
 * Describes an ordering of features in which they follow the path in an
 * anticlockwise direction, starting from the x axis.
 */
class AscendingAngleComparator implements Comparator<CircularFeature>
{
  final CircularCanvas outer;

  AscendingAngleComparator(final CircularCanvas outer) {
    super();
    this.outer = outer;
  }

  public int compare(final CircularFeature f1, final CircularFeature f2) {
    final double angle1 = f1.getAngle();
    final double angle2 = f2.getAngle();
    final int r = (angle1 < angle2) ? -1 : ((angle1 == angle2) ? 0 : 1);
    return CircularFeature.mirrored ? r : ((r <= 0) ? -1 : 1);
  }
}
