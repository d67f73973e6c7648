/*
 * Creates, detects and pairs alignment fixpoint features between two sequences or two alignments.
 * Each fixpoint feature of a sequence yields two keys, made of its name and an occurrence counter,
 * mapped to its first and last positions. For alignments these positions are converted to columns
 * and merged across all rows. matchFixpoints joins the two key maps, sorts the spans of shared
 * keys and drops overlapping ones, leaving spans that increase in both inputs.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FixpointFinder {

  private static final String[] strings = { "", "", "", "", "" };
  
  /**
   * Stops at the first feature whose type is alignment fixpoint.
   */
  public static boolean hasFixpoint(Sequence s) {
      Iterator it = s.getFeatureIterator();
      while (it.hasNext()) {
          Feature f = (Feature)it.next();
          if (isFixpoint(f)) return true;
            
      }
      return false;
  }
  
  public static boolean isFixpoint(Feature f) {
    return f.getType().equals(FeatureTypes.ALIGNMENT_FIXPOINT);
  }
  
  public static void addFixpoint(Sequence seq, int from, int to) {
    addNamedFixpoint(seq, strings[3], from, to);
  }
  
  /**
   * Creates a feature over from..to, types it as an alignment fixpoint and records a history entry
   * holding the region in user form.
   */
  public static void addNamedFixpoint(Sequence seq, String name, int from, int to) {
    Feature f = new Feature(name, new Region(from, to));
    
    f.setType(FeatureTypes.ALIGNMENT_FIXPOINT);
    
    seq.addFeature(f, fixpointHistory(f.getRegion()), 
                   strings[4]);
  }
  
  public static HistoryEntry fixpointHistory(Region r) {
    HistoryEntry entry = new HistoryEntry(strings[2]);
    entry.addParameterEntry(strings[1], 
                                r.toUserString());
    
    return entry;
    
  }
  
  public static List<AlignmentFixpoint> findFixpoints(Sequence s1, Sequence s2) {
    
    Map<FixpointKey, DoubleInt> fps1 = collectFeatureSpans(s1);
    Map<FixpointKey, DoubleInt> fps2 = collectFeatureSpans(s2);

    return matchFixpoints(fps1, fps2);

  }
  public static List<AlignmentFixpoint> findFixpoints(Alignment al1, Alignment al2) {

              
    Map<FixpointKey, DoubleInt> fps1 = collectAlignmentSpans(al1);
    Map<FixpointKey, DoubleInt> fps2 = collectAlignmentSpans(al2);

    return matchFixpoints(fps1, fps2);


  }
  
  /**
   * Keys present in only one map are ignored; returns null, not an empty list, when no key is
   * shared.
   */
  private static List<AlignmentFixpoint> matchFixpoints(Map<FixpointKey, DoubleInt> fps1, Map<FixpointKey, DoubleInt> fps2) {

    
    List<AlignmentFixpoint> fixpoints = new ArrayList<AlignmentFixpoint>();
    for (FixpointKey key: fps1.keySet()) {
      DoubleInt v1 = fps1.get(key);
      DoubleInt v2 = fps2.get(key);
      
      if (v2 != null) {
        AlignmentFixpoint fp = new AlignmentFixpoint(v1.n1, v1.n2, v2.n1, v2.n2);
        
        fixpoints.add(fp);
        
      }
    }
    
    if (fixpoints.size() == 0) {
      return null;
    }

    Collections.sort(fixpoints);

    // Drop fixpoints that start before the end of the last kept one
    int lastEndA = 0, lastEndB = 0;
    for (Iterator<AlignmentFixpoint> it = fixpoints.iterator(); it.hasNext();) {
      AlignmentFixpoint fp = it.next();
      
      // Greedy filter over the sorted list: a fixpoint is kept only if it starts at or after both
      // ends of the last kept one. With startA=2, endA=5, startB=2, endB=5 kept, a later one with
      // startA=6 but startB=3 is removed, since 3 < 5.
      if ((fp.startA < lastEndA) || (fp.startB < lastEndB)) {
        System.err.println(strings[0]);
        it.remove();
      } else {
         lastEndA = fp.endA;
         lastEndB = fp.endB;
      }
     
    }
    
    return fixpoints;
  }
  /**
   * For each row, converts each fixpoint position to alignment columns with that row's indexer; n1
   * holds the last-position conversion and n2 the first-position conversion.
   */
  public static Map<FixpointKey, DoubleInt> collectAlignmentSpans(Alignment al) {
    Map<FixpointKey, DoubleInt> m = new HashMap<FixpointKey, DoubleInt>();
    
    for (int i=0; i<al.getSequenceCount(); i++) {
      AlignmentSequenceIndexer index = new AlignmentSequenceIndexer(al, i);
      
      Map<FixpointKey, DoubleInt> fps = collectFeatureSpans(al.getSequence(i));

      for (FixpointKey key: fps.keySet()) {
        DoubleInt v = fps.get(key);
        DoubleInt other = m.get(key);

        int rightPos = RegionTools.convertLastPosition(v.n1, index);
        int leftPos = RegionTools.convertFirstPosition(v.n1, index);

        if (other == null) {
          m.put(key, new DoubleInt(rightPos, leftPos));
        } else {
          // Keeps the largest n1 and smallest n2 across rows, so the span narrows as rows
          // disagree; removeInvalidSpans then drops keys whose n2 falls below n1.
          if (other.n1 < rightPos) other.n1 = rightPos;
          if (other.n2 > leftPos) other.n2 = leftPos;
        }
        
        
      }
    }
    
    removeInvalidSpans(m);
    
    return m;
    
  }
  
  
  /**
   * Each fixpoint feature adds two keys, counted per name in iteration order: features named x at
   * 10..20 and 30..40 give x#0=10, x#1=20, x#2=30, x#3=40, with both value parts equal. Matching
   * between inputs therefore depends on same-named features appearing in the same order.
   */
  public static Map<FixpointKey, DoubleInt> collectFeatureSpans(Sequence s) {
    Map<FixpointKey, DoubleInt> m = new HashMap<FixpointKey, DoubleInt>();
    
    Map<String, Integer> counter = new HashMap<String, Integer>();
    
    Iterator<Feature> fIt = s.getFeatureIterator();
    while (fIt.hasNext()) {
      Feature f = fIt.next();
      if (isFixpoint(f)) {
        String name = f.getName();
        Integer nTimes = counter.get(name);
        if (nTimes == null) {
          nTimes = 0;
        }
        
        
        Region region = f.getRegion();
        
        int pos = region.getFirstPos().getMin();
        
        m.put(new FixpointKey(name, nTimes), new DoubleInt(pos, pos));
        
        nTimes++;
        
        pos = region.getLastPos().getMax();
        
        m.put(new FixpointKey(name, nTimes), new DoubleInt(pos, pos));
        nTimes++;
        
        counter.put(name, nTimes);
      }
    }
    return m;
  }
  private static void removeInvalidSpans(Map<FixpointKey, DoubleInt> m) {
    
    Iterator<FixpointKey> i = m.keySet().iterator();
    while (i.hasNext()) {
      FixpointKey key = i.next();
      DoubleInt v = m.get(key);
      if (v.n2 < v.n1) {
        i.remove();
      }
    }
  }

  /**
   * Map key built from feature name and occurrence index; equals and hashCode both use these two
   * fields, so equal keys from separate maps match.
   */
  public static final class FixpointKey {
    public String name;
    public int index;
    
    public FixpointKey(String _name, int _index) { 
      name = _name; index = _index; 
    }
    
    public boolean equals(Object o) {
      if (!(o instanceof FixpointKey)) return false;
      FixpointKey other = (FixpointKey)o;
      return (other.name.equals(name) && (other.index == index));
    }
      
    public int hashCode() {
      return name.hashCode() + index;
    }
        
      
  }
}
