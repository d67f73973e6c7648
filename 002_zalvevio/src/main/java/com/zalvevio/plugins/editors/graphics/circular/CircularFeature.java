/*
 * Holds one feature's label, styling, source and target objects, and its place on the circle: an
 * angle in radians taken modulo 2π and a radial offset added to whatever radius it is drawn at.
 * The cosine and negated sine are computed once in the constructor, so xAt and yAt each need only
 * one multiplication. Negating the sine makes growing angles run anticlockwise when the screen's y
 * axis points down. isFlipped and isTopHalf sort the angle into halves of the circle.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.Color;
import java.awt.Font;

/**
 * A feature to be displayed in a circular view.
 */
public final class CircularFeature
{
  private final Object source;
  private final Object target;
  private final String label;
  private final Font font;
  private final Color strokeColor;
  private final Color fillColor;
  private double angle;
  private double radiusOffset;
  private double cosAngle;
  private double negSinAngle;
  /**
   * Shared static state with no synchronization; every class in this package reads it, and the
   * angle tests and orderings here give different answers when it is true.
   */
  public static boolean mirrored;
  private static final String[] toStringParts;

  public CircularFeature(final String label, final Font font, final double angle, final double radiusOffset) {
    this(null, null, label, null, null, font, angle, radiusOffset);
  }

  public CircularFeature(final Object source, final Object target, final String label, final Color fillColor, final Color strokeColor, final Font font, final double angle, final double radiusOffset) {
    super();
    this.source = source;
    this.target = target;
    this.label = label;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.font = font;
    // Java's % keeps the sign, so -1.0 stays -1.0 while 7.0 becomes about 0.717; negative angles
    // are not moved into 0 to 2π.
    this.angle = angle % 6.283185307179586;
    this.radiusOffset = radiusOffset;
    // The unreduced angle is used; cosine and sine repeat every 2π, so this matches the reduced
    // value up to rounding.
    this.cosAngle = Math.cos(angle);
    this.negSinAngle = -Math.sin(angle);
    if (CircularFeature.mirrored) {
      AbstractDrawingNode.counter++;
    }
  }

  public Object getSource() {
    return this.source;
  }

  public Object getTarget() {
    return this.target;
  }

  public String getLabel() {
    return this.label;
  }

  public Font getFont() {
    return this.font;
  }

  public Color getFillColor() {
    return this.fillColor;
  }

  public Color getStrokeColor() {
    return this.strokeColor;
  }

  public double getAngle() {
    return this.angle;
  }

  /**
   * True only for angles strictly between π/2 and 3π/2, the left half of the circle; π gives true,
   * while exactly π/2, exactly 3π/2 and any negative angle give false.
   */
  public boolean isFlipped() {
    int result = (1.5707963267948966 < this.angle) ? -1 : ((1.5707963267948966 == this.angle) ? 0 : 1);
    if (CircularFeature.mirrored) {
      return (result & 0x1) != 0x0;
    }
    if (result >= 0) {
      result = 0;
    } else {
      result = ((this.angle < 4.71238898038469) ? -1 : ((this.angle == 4.71238898038469) ? 0 : 1));
    }
    if (CircularFeature.mirrored) {
      return (result & 0x1) != 0x0;
    }
    if (result < 0) {
      return true;
    }
    result = 0;
    return (result & 0x1) != 0x0;
  }

  /**
   * True for every angle up to and including π, negative ones too; because y is the negated sine,
   * angles between 0 and π lie above the centre on screen.
   */
  public boolean isTopHalf() {
    int result = (this.angle < 3.141592653589793) ? -1 : ((this.angle == 3.141592653589793) ? 0 : 1);
    if (!CircularFeature.mirrored) {
      result = ((result <= 0) ? 1 : 0);
    }
    return (result & 0x1) != 0x0;
  }

  public double getRadius() {
    return this.radiusOffset;
  }

  /**
   * Example: angle 0, offset 5 and radius 100 give x = 105, and yAt gives -0.0.
   */
  public double xAt(final double radius) {
    return this.cosAngle * (radius + this.radiusOffset);
  }

  public double yAt(final double radius) {
    return this.negSinAngle * (radius + this.radiusOffset);
  }

  @Override
  public String toString() {
    return toStringParts[1] + this.label + toStringParts[0] + this.angle + toStringParts[0] + this.radiusOffset + "";
  }

  static {
    final String[] parts = new String[2];
    final char[] buf1 = "".toCharArray();
    int n1 = 0;
    while (n1 < buf1.length) {
      buf1[n1] ^= (char) ((n1 % 5 == 0) ? 62 : ((n1 % 5 == 1) ? 9 : ((n1 % 5 == 2) ? 95 : ((n1 % 5 == 3) ? 69 : 127))));
      ++n1;
    }
    parts[0] = new String(buf1).intern();
    final char[] buf3 = "".toCharArray();
    int n4 = 0;
    while (n4 < buf3.length) {
      buf3[n4] ^= (char) ((n4 % 5 == 0) ? 62 : ((n4 % 5 == 1) ? 9 : ((n4 % 5 == 2) ? 95 : ((n4 % 5 == 3) ? 69 : 127))));
      ++n4;
    }
    parts[1] = new String(buf3).intern();
    toStringParts = parts;
  }
}
