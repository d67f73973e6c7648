/*
 * Holds the state of one wizard step and builds the text rows its view shows for the two joins
 * around an insert. The constructor wraps a non-linear sequence in CircularSequenceHelper, and
 * every later slice is taken from that stored object. buildPreviewRows reads a start and an end
 * interval from the step's model, which must be a CutSiteIntervalModel, and takes a few characters
 * of flanking sequence around each. It then fills four row tables that the view reads through
 * their getters. The name arrays must be set before that call. The other fields are plain values
 * that callers set and read back.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.CircularSequenceHelper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloningInsertWizardStep extends ClcWizardStepModel implements FactoryRestorable {

    private Sequence sequence;
    private String[][] previewRows = null;
    private String[][] cutPreviewRows = null;
    private String[][] labelRows;
    private String[][] cutLabelRows;
    private String[] primerNames = null;
    private String[] cutNames = null;
    private String[] cutLabelNames = null;
    private String[] labelNames = null;
    private int sliceStart;
    private int sliceEnd;
    private ClcWizardStepView view = null;
    private List<Sequence> sequences = null;
    private ClcWizardStepModel nextStep = null;
    private Sequence insertSequence;
    private int insertStart;
    private int insertEnd;
    private String name;
    private boolean commitable = false;
    private int vectorStart;
    private int vectorEnd;

    private List<Feature> features = null;
    private List<Feature> ignoredFeatures = null;
    private int leftPadding = 0;
    private int rightPadding = 0;

    private int leftMargin;
    private int rightMargin;

    private int selectedStart = -1;
    private int selectedEnd = -1;
    private String label = CONSTANTS[2];
    private List<Feature>  allFeatures;
    private List<Feature> selectedFeatures = null;

    public CloningInsertWizardStep(final Sequence sequence) {
        // A linear sequence is stored as given. Any other is wrapped, so the field is never a bare
        // non-linear sequence.
        this.sequence = sequence.isLinear() ? sequence : new CircularSequenceHelper(sequence);
        features = new ArrayList<Feature>();
        ignoredFeatures = new ArrayList<Feature>();
    }

    /**
     * Precondition: primerNames and labelNames need at least 2 entries, and cutNames and
     * cutLabelNames at least 6, because the rows below index into them directly. This method also
     * overwrites sliceStart and sliceEnd.
     */
    public void buildPreviewRows() {
        Interval startInterval = null;
        Interval endInterval = null;
        String start5 = "";
        String start5complement = "";
        String end5 = "";
        String end5complement = "";
        String start3 = "";
        String start3complement = "";
        String end3 = "";
        String end3complement = "";
        String startPadding = "";
        String endPadding = "";

        String startComplementPadding = "";
        String endComplementPadding = "";

        try {
            startInterval = ((CutSiteIntervalModel) getModel()).getStartInterval();
            endInterval = ((CutSiteIntervalModel) getModel()).getEndInterval();
            // A missing start interval becomes the empty point at 0, and a missing end interval
            // becomes the point at the sequence length. The preview then spans from the first base
            // to the last.
            startInterval = startInterval == null ? new SimpleInterval(0, 0) : startInterval;
            endInterval = endInterval == null ? new SimpleInterval(sequence.getLength(), sequence.getLength()) : endInterval;
            int padding = 3;

            int start5Padding = startInterval.getFirstPos().getMin() - padding;
            int end5Padding = endInterval.getLastPos().getMax() + padding;

            // Each side gets up to 3 extra bases of context. A margin shrinks where the sequence
            // ends first. With a start at 1, start5Padding is -2, so leftMargin is 3 - 2 = 1 and
            // the slice begins at 0.
            leftMargin = rightMargin = padding;

            if (start5Padding < 0) {
                leftMargin = padding - new Double(Math.abs(start5Padding)).intValue();
            }
            // Mirror of the left case. With length 100 and an end max of 99, end5Padding is 102,
            // so rightMargin is 3 - (102 - 100) = 1 and the slice stops at 100.
            if (end5Padding > sequence.getLength()) {
                rightMargin = padding - (new Double(Math.abs(end5Padding)).intValue() - sequence.getLength());
            }

            Interval start5Slice = new SimpleInterval(startInterval.getFirstPos().getMin() - leftMargin, startInterval.getLastPos().getMax(), startInterval.getStrand());
            Interval end5Slice = new SimpleInterval(endInterval.getFirstPos().getMin(), endInterval.getLastPos().getMax() + rightMargin, endInterval.getStrand());

            // These are the outer bounds of the whole preview, margins included, exposed through
            // getSliceStart and getSliceEnd.
            sliceStart = startInterval.getFirstPos().getMin() - leftMargin;
            sliceEnd = endInterval.getLastPos().getMax() + rightMargin;

            // On the minus strand the top row is the reverse complement and the bottom row is the
            // plain reverse. Read left to right, each bottom character is still the complement of
            // the top one above it. The top cut row then drops the last getMaxLength() characters:
            // a 7-character slice with max length 4 keeps 3.
            if (start5Slice.getStrand().equals(Region.STRAND_MINUS)) {
                start5 = SequenceTools.getReverseComplement(sequence.getSubsequence(new Region(start5Slice))).getString();
                start5complement = SequenceTools.getReverse(sequence.getSubsequence(new Region(start5Slice))).getString();
                start3complement = start5complement;
                start3 = start5.substring(0, start5.length() - startInterval.getMaxLength());
                startPadding = StringTools.fillUp(" ", start5.length());
            } else {
                start5 = sequence.getSubsequence(new Region(start5Slice)).getString();
                start5complement = SequenceTools.getComplement(sequence.getSubsequence(new Region(start5Slice))).getString();
                start3 = start5;
                start3complement = start5complement.substring(0, start5complement.length() - startInterval.getMaxLength());
                startComplementPadding = StringTools.fillUp(" ", start5complement.length());
            }

            // Same scheme as the start side but trimmed from the front. On the minus strand the
            // top cut row loses its first getMaxLength() characters. On the plus strand the bottom
            // row loses them.
            if (end5Slice.getStrand().equals(Region.STRAND_MINUS)) {
                end5 = SequenceTools.getReverseComplement(sequence.getSubsequence(new Region(end5Slice))).getString();
                end5complement = SequenceTools.getReverse(sequence.getSubsequence(new Region(end5Slice))).getString();
                end3complement = end5complement;
                end3 = end5.substring(endInterval.getMaxLength(), end5.length());
                endPadding = StringTools.fillUp(" ", end5complement.length());
            } else {
                end5 = sequence.getSubsequence(new Region(end5Slice)).getString();
                end5complement = SequenceTools.getComplement(sequence.getSubsequence(new Region(end5Slice))).getString();
                end3 = end5;
                end3complement = end5complement.substring(endInterval.getMaxLength(), end5complement.length());
                endComplementPadding = StringTools.fillUp(" ", end5.length());
            }
        } catch (PersistenceException e) {
            e.printStackTrace();  
        }
        // Each preview table has two rows, top strand then bottom strand. Each row holds three
        // cells: left flank, a name from primerNames, and right flank, with CONSTANTS[0] on the
        // outer ends.
        previewRows = new String[][]{
                new String[]{CONSTANTS[0] + start5, primerNames[0], end5 + CONSTANTS[0]},
                new String[]{CONSTANTS[0] + start5complement, primerNames[1], end5complement + CONSTANTS[0]}
        };
        // Cut rows have seven cells: left flank, padding, three name cells and padding, then right
        // flank. The top row takes cutNames 0 to 2 and the bottom row takes 3 to 5.
        cutPreviewRows = new String[][]{
                new String[]{CONSTANTS[0] + start3, startPadding, cutNames[0], cutNames[1], cutNames[2], endPadding, end3 + CONSTANTS[0]},
                new String[]{CONSTANTS[0] + start3complement, startComplementPadding, cutNames[3], cutNames[4], cutNames[5], endComplementPadding, end3complement + CONSTANTS[0]}
        };
        // The label tables reuse the same flank strings and layouts as the two tables above. Only
        // the middle cells change, coming from labelNames and cutLabelNames.
        labelRows = new String[][]{
                new String[]{CONSTANTS[0] + start5, labelNames[0], end5 + CONSTANTS[0]},
                new String[]{CONSTANTS[0] + start5complement, labelNames[1], end5complement + CONSTANTS[0]}
        };
        cutLabelRows = new String[][]{
                new String[]{CONSTANTS[0] + start3, startPadding, cutLabelNames[0], cutLabelNames[1], cutLabelNames[2], endPadding, end3 + CONSTANTS[0]},
                new String[]{CONSTANTS[0] + start3complement, startComplementPadding, cutLabelNames[3], cutLabelNames[4], cutLabelNames[5], endComplementPadding, end3complement + CONSTANTS[0]}
        };
    }

    public final void setView(ClcWizardStepView view) {
        this.view = view;
    }

    @Override
    public ClcWizardStepView getView() {
        return view;
    }

    public String getDescription() {
        return CONSTANTS[1];
    }

    @Override
    public String getUniqueStepID() {
        return CONSTANTS[3];
    }

    public void setCommitable(boolean b) {
        commitable = b;
    }

    @Override
    public boolean isCommitable() {
        return commitable;
    }

    public void loadModel(HashMap map) {
    }

    public HashMap saveModel() {
        return null;
    }

    /**
     * Precondition: setView must have been given a CloningInsert2WizardStepView, or this cast
     * fails.
     */
    public void restoreToFactory() {
        ((CloningInsert2WizardStepView) getView()).restoreDefault();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null until setNextStep is called.
     */
    public ClcWizardStepModel next() {
        return nextStep;
    }

    public final void setNextStep(ClcWizardStepModel step) {
        nextStep = step;
    }

    public List<Sequence> getSequences() {
        return sequences;
    }

    public void setSequences(List<Sequence> list) {
        this.sequences = list;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public void setPrimerNames(String[] names) {
        primerNames = names;
    }

    public void setCutNames(String[] names) {
        cutNames = names;
    }

    public void setLabelNames(String[] names) {
        labelNames = names;
    }

    public void setCutLabelNames(String[] names) {
        cutLabelNames = names;
    }

    public String[][] getPreviewRows() {
        return previewRows;
    }

    public String[][] getCutPreviewRows() {
        return cutPreviewRows;
    }

    public String[][] getLabelRows() {
        return labelRows;
    }

    public String[][] getCutLabelRows() {
        return cutLabelRows;
    }

    public void setInsertSequence(Sequence seq) {
        insertSequence = seq;
    }

    public Sequence getInsertSequence() {
        return insertSequence;
    }

    public int getSliceStart() {
        return sliceStart;
    }

    public int getSliceEnd() {
        return sliceEnd;
    }

    /**
     * buildPreviewRows overwrites these values, so a value set here lasts only until the next
     * build.
     */
    public void setSliceStart(int start) {
        this.sliceStart = start;
    }

    public void setSliceEnd(int end) {
        this.sliceEnd = end;
    }

    /**
     * The same view-type precondition as restoreToFactory applies here.
     */
    public void refreshView() {
        ((CloningInsert2WizardStepView) getView()).refresh();
    }

    public int getInsertStart() {
        return insertStart;
    }

    public int getInsertEnd() {
        return insertEnd;
    }

    public void setInsertStart(int i) {
        this.insertStart = i;
    }

    public void setInsertEnd(int i) {
        this.insertEnd = i;
    }

    public void setVectorStart(int i) {
        this.vectorStart = i;
    }

    public void setVectorEnd(int i) {
        this.vectorEnd = i;
    }

    public int getVectorStart() {
        return vectorStart;
    }

    public int getVectorEnd() {
        return vectorEnd;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public List<Feature> getIgnoredFeatures() {
        return ignoredFeatures;
    }

    /**
     * Both lists start empty from the constructor. A setter replaces the list object itself, so a
     * caller holding the old list no longer sees the step's features.
     */
    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public void setIgnoredFeatures(final List<Feature> ignoredFeatures) {
        this.ignoredFeatures = ignoredFeatures;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    /**
     * These paddings are only stored and returned. They are separate from leftMargin and
     * rightMargin, which buildPreviewRows computes and keeps private.
     */
    public void setLeftPadding(int p) {
        leftPadding = p;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setSelectedStart(int i) {
        this.selectedStart = i;
    }

    public void setSelectedEnd(int i) {
        this.selectedEnd = i;
    }

    /**
     * Both selection bounds stay at -1 until their setters are called.
     */
    public int getSelectedStart() {
        return selectedStart;
    }

    public int getSelectedEnd() {
        return selectedEnd;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public List<Feature> getSelectedFeatures() {
        return selectedFeatures;
    }

    public void setSelectedFeatures(List<Feature> selectedFeatures) {
        this.selectedFeatures = selectedFeatures;
    }

    public void setAllFeatures(List<Feature> allFeatures) {
        this.allFeatures = allFeatures;
    }

    public List<Feature> getAllFeatures() {
        return allFeatures;
    }

    /**
     * Index 0 wraps both ends of every flank cell in the row tables. Index 1 is the description,
     * index 2 the initial label, and index 3 the step ID. Instance field initializers such as
     * label's can use it because the static block runs before any object is built.
     */
    private static final String[] CONSTANTS;

    static {
        CONSTANTS = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the position modulo 5, so characters 0, 5, 10 and so on
            // share one key. XOR with the same key undoes itself, so applying decode twice returns
            // the input.
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share a single instance.
        return new String(chars).intern();
    }}
