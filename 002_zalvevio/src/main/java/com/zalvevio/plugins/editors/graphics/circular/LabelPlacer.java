package com.zalvevio.plugins.editors.graphics.circular;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LabelPlacer implements CircularLayoutModel {

  private final double spacing;
  private final double labelRadius;

  private final List<CircularFeature> leftNodes, rightNodes; //flipped and non-flipped nodes are placed separately
  private double cachedDistance;
  private List<Label> cachedLabels;

  public LabelPlacer(double spacing, double labelRadius) {
    this.spacing = spacing;
    this.labelRadius = labelRadius;

    leftNodes = new ArrayList<CircularFeature>();
    rightNodes = new ArrayList<CircularFeature>();
  }



  public void addNode(CircularFeature n) {
    if(n.isFlipped()) leftNodes.add(n);  //adds the feature to the list of its side
    else rightNodes.add(n);
    cachedLabels = null;
  }

  public void clear() {
    leftNodes.clear();
    rightNodes.clear();
    this.cachedLabels = null;
  }

  public List<Label> getLabels(double distance) {
    if (this.cachedLabels != null && this.cachedDistance == distance) //labels already computed for this distance are reused
      return this.cachedLabels;
    List<Label> r = new ArrayList<Label>(  leftNodes.size() + rightNodes.size() ); //room for the labels of both lists
    r.addAll(  placeLabels(leftNodes, distance)   );
    r.addAll(  placeLabels(rightNodes, distance)   );
    this.cachedLabels = Collections.unmodifiableList(r);
    this.cachedDistance = distance;
    return cachedLabels;
  }

  private List<Placement> placeLabels(List<CircularFeature> nodes, double distance) {

    List<Placement> placements = new ArrayList<Placement>(nodes.size());
    for(int i=0; i<nodes.size(); i++) {
      CircularFeature n = nodes.get(i);
      double nodeRadius = distance;
      placements.add(  new Placement(n, (n.isFlipped() ? -1 : 1) * (nodeRadius + this.labelRadius), n.yAt(nodeRadius))  );
    }
    Collections.sort(placements); //sorts by angle
    double[] angles = new double[nodes.size()];
    for(int i=0; i<angles.length; i++) {
      angles[i] = placements.get(i).getAngle(); //stores the placement angles
    }
    AngleSpreader.spaceEvenly(angles, this.spacing); //spreads the angles apart
    for(int i=0; i<angles.length; i++) {
      Placement p = placements.get(i);
      p.setAngle(angles[i]);
    }
    resolveOverlaps(distance, placements);
    return placements;
  }

  //moves each label back past the preceding labels it overlaps by swapping angles
  private void resolveOverlaps(double distance, List<Placement> ls) {
    for(int k=0; k<ls.size(); k++) {
      Placement a = ls.get(k);
      for(int i=k; i>0; i--) {
        Placement b = ls.get(i-1);
        if(overlaps(distance, a, b))
        {
          double oldAngle = a.getAngle();
          a.setAngle(b.getAngle());  //the two labels swap angles and positions
          b.setAngle(oldAngle);
          ls.set(i-1, a);
          ls.set(i, b);

        }
        else break;
      }
    }
  }

  //lines starting at the same point are not treated as overlapping
  private boolean overlaps(double distance, Placement a1, Placement a2) {
    Line2D l1 = a1.toLine(distance);
    Line2D l2 = a2.toLine(distance);
    boolean r;
    if (l1.getP1().equals(l2.getP1())) {
      return false;
    } else
      r = l1.intersectsLine(l2);

    return r;
  }

  public final class Placement implements Label, Comparable<Placement> {

    private final CircularFeature node;
    private final double radius;
    private double angle;

    Placement(CircularFeature node, double radius, double angle) {
      this.node = node;
      this.radius = radius;
      this.angle = angle;
    }

    public double getRadius() {
      return radius;
    }

    public double getAngle() {
      return angle;
    }

    void setAngle(double angle) {
      this.angle = angle;
    }

    public CircularFeature getNode() {
      return node;
    }

    public int compareTo(Placement o) { //compares the angles
      return Double.compare(this.angle, o.angle);
    }

    //line from the node to the label, used to detect overlaps
    Line2D toLine(double nodeRadius) {
      return new Line2D.Double(node.xAt(nodeRadius), node.yAt(nodeRadius), getRadius(), getAngle());
    }

    @Override
    public String toString() { 
      return "" + node + "" + angle + "";
    }

    public boolean isLeft() { //flipped nodes get their label on the left
      return node.isFlipped();
    }

    public double getPlacedAngle() {
      return this.angle;
    }
  }

}
