/*
 * Pushes apart angles that sit too close, so neighbours end up at least a set spacing apart while
 * each group stays near where its members started. layoutSegments wraps each angle in a one-member
 * Segment. resolveOverlaps merges colliding neighbours into weighted groups. The final pass writes
 * every group's members back as evenly spaced angles from the group's start. Only neighbouring
 * segments are compared, so callers pass angles sorted ascending, as CircularLayout does. The
 * array is changed in place.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Utility for creating layout for items on a circular axis.
 */
public final class AngleSpreader
{
  private AngleSpreader() {
  }

  /**
   * Modifies the specified angles according to the given spacing.
   * @param angles an array of angles
   * @param spacing the spacing to obtain.
   */
  public static void spaceEvenly(final double[] angles, final double spacing)
  {
    // An infinite tolerance gives every segment limits of minus and plus infinity, so the limit
    // check in resolveOverlaps never refuses a merge.
    layoutSegments(angles, spacing, Double.POSITIVE_INFINITY);
  }

  /**
   * Spacing is both the width one angle occupies and the step between members of a merged group;
   * tolerance is how far a group's start may move from any member's input. Example: angles 0.0 and
   * 0.1 with spacing 0.3 overlap by 0.1 - 0.3 = -0.2, the first moves by -0.1, and the result is
   * -0.1 and 0.2.
   */
  public static void layoutSegments(final double[] angles, final double spacing, final double tolerance)
  {
    final boolean mirrored = CircularFeature.mirrored;
    final List<Segment> segments = new LinkedList<Segment>();
    int iIdx = 0;
    while (true) {
      if (iIdx < angles.length) {
        // Each angle starts as its own group of weight 1 and width spacing, free to move tolerance
        // either way.
        segments.add(new Segment(iIdx, iIdx, 1.0, angles[iIdx], spacing, angles[iIdx] - tolerance, angles[iIdx] + tolerance));
      } else {
        resolveOverlaps(segments);
        break;
      }
      ++iIdx;
      if (mirrored) {
        break;
      }
    }
    // A merged group of n members fills n consecutive spacing steps from its possibly shifted
    // start.
    for (final Segment s : segments) {
      double position = s.position;
      int j = s.startIndex;
      while (true) {
        if (j <= s.endIndex) {
          angles[j] = position;
          position += spacing;
          ++j;
          if (mirrored) {
            break;
          }
          continue;
        }
        if (mirrored) {
          return;
        }
        break;
      }
    }
  }

  /**
   * Merges each segment into its predecessor while they overlap and the
   * predecessor's limits allow the shift; otherwise the segment is kept apart.
   */
  public static void resolveOverlaps(final List segments)
  {
    final boolean mirrored = CircularFeature.mirrored;
    // The iterator is shared with previousEnd, which moves the cursor back and restores it, so
    // every removal and insertion here depends on that cursor being just past seg.
    final ListIterator it = segments.listIterator();
    boolean bHasNext = it.hasNext();
    while (bHasNext) {
      Segment seg = (Segment) it.next();
      while (true) {
        // A negative value means seg starts before its predecessor ends. The first segment sees
        // negative infinity as that end, so it is never merged.
        final double overlap = seg.position - previousEnd(it);
        if (!(overlap >= 0.0)) {
          // A NaN overlap is treated like no collision: no merge happens and the loop moves on.
          bHasNext = Double.isNaN(overlap);
          if (mirrored) {
            break;
          }
          if (!bHasNext) {
            it.remove();
            final Segment prev = (Segment) it.previous();
            // The earlier group takes the whole shift, scaled by seg's share of the combined
            // weight. With prev weight 1, seg weight 3 and overlap -0.4, prev moves by -0.4 * 3 /
            // 4 = -0.3.
            final double otherSegmentDelta = overlap * seg.weight / (seg.weight + prev.weight);
            // If the shifted start would leave prev's allowed range, the merge is refused and seg
            // is re-inserted after prev, so the two stay apart and still overlap.
            if (prev.position + otherSegmentDelta < prev.lowerLimit || prev.position + otherSegmentDelta > prev.upperLimit) {
              it.next();
              it.add(seg);
            } else {
              prev.position += otherSegmentDelta;
              prev.endIndex = seg.endIndex;
              prev.weight += seg.weight;
              prev.extent += seg.extent;
              // The merged group keeps only the range both groups allow, so later shifts respect
              // every member's tolerance.
              prev.lowerLimit = Math.max(prev.lowerLimit, seg.lowerLimit);
              prev.upperLimit = Math.min(prev.upperLimit, seg.upperLimit);
              // The merged group is re-checked against its own predecessor, because moving its
              // start back can cause a new collision further back.
              it.next();
              seg = prev;
              continue;
            }
          }
        }
        if (mirrored) {
          return;
        }
        bHasNext = it.hasNext();
        break;
      }
    }
  }

  /**
   * Returns position plus extent of the segment before the one just returned by it.next(). It
   * gives negative infinity for the first segment, and leaves the cursor where it found it.
   */
  private static double previousEnd(final ListIterator it) {
    it.previous();
    Object previous = it;
    if (!CircularFeature.mirrored) {
      if (!it.hasPrevious()) {
        it.next();
        return Double.NEGATIVE_INFINITY;
      }
      previous = it.previous();
    }
    final Segment prev = (Segment) previous;
    final double r1 = prev.position + prev.extent;
    it.next();
    it.next();
    return r1;
  }

  /**
   * One run of consecutive angle indices laid out together. Position is where its first member
   * goes, extent is spacing times member count, and weight is the member count.
   */
  private static class Segment implements Comparable
  {
    public int startIndex;
    public int endIndex;
    public double weight;
    public double position;
    public double extent;
    public double lowerLimit;
    public double upperLimit;
    private static final String[] toStringParts;

    public Segment(final int startIndex, final int endIndex, final double weight, final double position, final double extent, final double lowerLimit, final double upperLimit) {
      super();
      final boolean mirrored = CircularFeature.mirrored;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
      this.weight = weight;
      this.position = position;
      this.extent = extent;
      this.lowerLimit = lowerLimit;
      this.upperLimit = upperLimit;
      if (AbstractDrawingNode.counter != 0) {
        CircularFeature.mirrored = !mirrored;
      }
    }

    public int compareTo(final Object o) {
      final Segment s = (Segment) o;
      return Double.compare(this.position, s.position);
    }

    @Override
    public String toString() {
      return this.startIndex + "-" + this.endIndex + toStringParts[1] + this.weight + toStringParts[0] + this.position + " " + this.extent;
    }

    static {
      final String[] parts = new String[2];
      final char[] buf1 = "".toCharArray();
      int n1 = 0;
      while (n1 < buf1.length) {
        buf1[n1] ^= (char) ((n1 % 5 == 0) ? 88 : ((n1 % 5 == 1) ? 86 : ((n1 % 5 == 2) ? 34 : ((n1 % 5 == 3) ? 21 : 17))));
        ++n1;
      }
      parts[0] = new String(buf1).intern();
      final char[] buf3 = "".toCharArray();
      int n4 = 0;
      while (n4 < buf3.length) {
        buf3[n4] ^= (char) ((n4 % 5 == 0) ? 88 : ((n4 % 5 == 1) ? 86 : ((n4 % 5 == 2) ? 34 : ((n4 % 5 == 3) ? 21 : 17))));
        ++n4;
      }
      parts[1] = new String(buf3).intern();
      toStringParts = parts;
    }
  }
}
