/*
 * Declares a scattered local alignment whose parts can be changed in place: sequence, container
 * object, multi-match count, index and read group index. It joins the local alignment, child
 * alignment base, size estimate and placeholder contracts, and adds createObject plus realign and
 * reverse operations taking child alignments, read indexes and gap arrays.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectPlaceHolder;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;

public interface MutableScatteredLocalAlignment extends LocalAlignment, ChildLocalAlignmentBase, SizeEstimateable, ClcObjectPlaceHolder{
    public MutableScatteredLocalAlignment createObject();
    public void setContainerObject(ClcObject container, boolean isContigAlignment);
    public void setSequence(BasicSequence sequence);
    public void setMultiMatchCount(int multiMatchCount);
    public void setIndex(int index);
    public void setReadGroupIndex(int value);
    public int getIndex();
    public ChildLocalAlignmentBase getChildLocalAlignment(int n);
    public MutableScatteredLocalAlignment realign(BasicLocalAlignment[] childLocalAlignments, int[] readIndexes);
    public void reverse(int i, int maxLength, int[] readGaps);
}
