package com.zalvevio.plugins.editors.graphics.circular;

import java.util.Comparator;

/**
 * Describes an ordering of features in which they follow the path in a
 * clockwise direction, starting from the x axis.
 */
class DescendingAngleComparator implements Comparator<Feature2>
{
  final ControlFlags2 outer;

  DescendingAngleComparator(final ControlFlags2 outer) {
    super();
    this.outer = outer;
  }

  public int compare(final Feature2 f1, final Feature2 f2) {
    final double a1 = f1.getAngle();
    final double a2 = f2.getAngle();
    final int r = (a1 > a2) ? 1 : ((a1 == a2) ? 0 : -1);
    return Feature2.mirrored ? r : ((r > 0) ? -1 : 1);
  }
}
