/*
 * Turns a search hit into an alignment selection and keeps the searcher in step with the
 * alignment's row order. The base listener hands selectRegion either a found region or null when
 * nothing matched. The region is then applied either to every sequence at once or to the single
 * sequence whose index the searcher reports. eventOccurred clears the searcher whenever the
 * alignment's sequences are permuted.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentSequencesPermutedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

import java.util.Arrays;

public class AlignmentSearchListener extends AbstractLocalSearchListener {
    private AlignmentEditor alignmentEditor;
    // XOR-decoded status text
    static {
        char[] src = "".toCharArray();
        for (int i = 0; i < src.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 108;
                    break;
            }
            src[i] = (char) (src[i] ^ key);
        }
        statusText = new String(src).intern();
    }
    private static final String statusText;

    public AlignmentSearchListener(AlignmentEditor alignmentEditor, Searcher searcher, SearchModel searchModel) {
        super(alignmentEditor, searcher, searchModel);
        this.alignmentEditor = alignmentEditor;
    }

    @Override
    protected void selectRegion(Region region, boolean all) {
        // isSelecting stays true while the selection is being changed and is reset before each of
        // the three returns, so every exit path must keep that reset.
        isSelecting = true;
        AlignmentSelection selection = alignmentEditor.getAlignment().getSelection();
        // A null region clears the whole selection and posts the status text as temporary text;
        // any other region first clears previously posted text.
        if (region == null) {
            selection.clear();
            postTemporaryText(statusText);
            isSelecting = false;
            return;
        }
        else {
            clearText();
        }

        int sequenceIndex;
        if(all){
            // One true flag per sequence applies the region to every row, with the region also
            // used as the active position; here the region is passed as given, with no coordinate
            // conversion.
            boolean[] selectedSequences=new boolean[alignmentEditor.getAlignment().getSequenceCount()];
            Arrays.fill(selectedSequences, true);
            selection.setSelectionAndActivePosition(selectedSequences, region);
            isSelecting = false;
            return;

        }
        else {
            // In single-row mode the searcher must be an IndexedSearcher, or this cast throws
            // ClassCastException.
            sequenceIndex = ((IndexedSearcher) searcher).getIndex();
        }
        // The hit is given in the sequence's own coordinates, so it is converted to alignment
        // coordinates through an indexer built for that one row before it becomes the row's
        // selection.
        selection.setSelection(sequenceIndex, RegionTools.convertToAlignmentCoordinates(region, new AlignmentSequenceIndexer(alignmentEditor.getAlignment(), sequenceIndex)));

        Sequence sequence = alignmentEditor.getAlignment().getSequence(sequenceIndex);
        // The centre event is fired on the sequence only after its selection has been set, so
        // listeners see the new selection.
        sequence.fireEvent(new SequenceCenterSelectionEvent(sequence));

        isSelecting = false;
    }

    @Override
    public void eventOccurred(ObjectEvent event) {
        super.eventOccurred(event);
        // The base class handles the event first; a permutation then also drops the searcher's
        // current state.
        if(event instanceof AlignmentSequencesPermutedEvent){
            searcher.clear();
        }
    }
}
