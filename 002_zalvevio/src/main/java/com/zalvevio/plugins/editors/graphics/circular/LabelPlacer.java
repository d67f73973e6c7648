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
    List<Label> labels = new ArrayList<Label>(  leftNodes.size() + rightNodes.size() ); //room for the labels of both lists
    labels.addAll(  placeLabels(leftNodes, distance)   );
    labels.addAll(  placeLabels(rightNodes, distance)   );
    this.cachedLabels = Collections.unmodifiableList(labels);
    this.cachedDistance = distance;
    return cachedLabels;
  }

  private List<Placement> placeLabels(List<CircularFeature> nodes, double distance) {

    List<Placement> placements = new ArrayList<Placement>(nodes.size());
    for(int i=0; i<nodes.size(); i++) {
      CircularFeature n = nodes.get(i);
      placements.add(  new Placement(n, (n.isFlipped() ? -1 : 1) * (distance + this.labelRadius), n.yAt(distance))  );
    }
    Collections.sort(placements); //sorts by y
    double[] ys = new double[nodes.size()];
    for(int i=0; i<ys.length; i++) {
      ys[i] = placements.get(i).getY(); //stores the placement y coordinates
    }
    AngleSpreader.spaceEvenly(ys, this.spacing); //spreads the y coordinates apart
    for(int i=0; i<ys.length; i++) {
      Placement p = placements.get(i);
      p.setY(ys[i]);
    }
    resolveOverlaps(distance, placements);
    return placements;
  }

  //moves each label back past the preceding labels it overlaps by swapping y coordinates
  private void resolveOverlaps(double distance, List<Placement> ls) {
    for(int k=0; k<ls.size(); k++) {
      Placement a = ls.get(k);
      for(int i=k; i>0; i--) {
        Placement b = ls.get(i-1);
        if(overlaps(distance, a, b))
        {
          double oldY = a.getY();
          a.setY(b.getY());  //the two labels swap y coordinates and positions
          b.setY(oldY);
          ls.set(i-1, a);
          ls.set(i, b);

        }
        else break;
      }
    }
  }

  //lines starting at the same point are not treated as overlapping
  private boolean overlaps(double distance, Placement first, Placement second) {
    Line2D l1 = first.toLine(distance);
    Line2D l2 = second.toLine(distance);
    boolean r;
    if (l1.getP1().equals(l2.getP1())) {
      return false;
    } else
      r = l1.intersectsLine(l2);

    return r;
  }

  public final class Placement implements Label, Comparable<Placement> {

    private final CircularFeature node;
    private final double x;
    private double y;

    Placement(CircularFeature node, double x, double y) {
      this.node = node;
      this.x = x;
      this.y = y;
    }

    public double getX() {
      return x;
    }

    public double getY() {
      return y;
    }

    void setY(double y) {
      this.y = y;
    }

    public CircularFeature getNode() {
      return node;
    }

    public int compareTo(Placement o) { //compares the y coordinates
      return Double.compare(this.y, o.y);
    }

    //line from the node to the label, used to detect overlaps
    Line2D toLine(double nodeRadius) {
      return new Line2D.Double(node.xAt(nodeRadius), node.yAt(nodeRadius), getX(), getY());
    }

    @Override
    public String toString() { 
      return "" + node + "" + y + "";
    }

    public boolean isLeft() { //flipped nodes get their label on the left
      return node.isFlipped();
    }

    public double getPlacedY() {
      return this.y;
    }
  }

}
