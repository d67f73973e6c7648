/*
 * Tests the sequence tools as a user reaches them: one workbench is started for the whole class,
 * and each test opens sequences in the editor area, runs a toolbox tool by name through
 * ToolboxRun, optionally sets the tool's wizard dialog, and reads the results that open as
 * editors. Because the tools here act on the current editor, the order of open and run calls
 * decides each tool's input. Editors are cleared before every test and the window is closed after
 * the last one.
 */
package com.zalvevio.plugins.actions;

import static com.zalvevio.framework.general.WorkbenchTestSupport.find;
import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static com.zalvevio.framework.general.WorkbenchTestSupport.sequence;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.clc.editors.graph.ToolboxRun;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.WorkbenchTestSupport;
import com.zalvevio.plugins.algorithms.SequenceStatisticsTable;
import com.zalvevio.plugins.editors.graphics.newsequence.LinearSequenceEditor;
import com.zalvevio.plugins.editors.graphics.newsequence.SequenceEditorPanel;

/**
 * The sequence tools run from the toolbox of the started workbench on the sequences open in the
 * editor area, and their results open there.
 */
class SequenceToolsTest {

    /**
     * Static so it already exists for the class-wide start in the BeforeAll method.
     */
    @TempDir
    static File settings;

    static WorkbenchManager wm;

    @BeforeAll
    static void start() throws Exception {
        wm = WorkbenchTestSupport.start(settings);
    }

    @AfterAll
    static void close() throws Exception {
        closeEditors();
        WorkbenchTestSupport.closeMainWindow(wm);
    }

    @BeforeEach
    void startEmpty() throws Exception {
        // Each test starts with no editors, so the current editor is one the test opened or a
        // result it produced.
        closeEditors();
    }

    /** Closes the open editors; results are not saved (nothing can store them here). */
    static void closeEditors() throws Exception {
        onEdt(() -> {
            // Iterates over the copy made by editorsOnEdt, so removing editors does not alter the
            // list being walked.
            for (Editor editor : editorsOnEdt()) {
                wm.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().removeEditor(editor, false, true);
            }
            return null;
        });
    }

    /** Opens the objects, each in its own tab; the last one becomes the current editor. */
    static void open(ClcObject... objects) throws Exception {
        onEdt(() -> {
            for (ClcObject object : objects) {
                // Each object gets its own tab; the one shown last is current, so the next tool
                // runs on it.
                wm.getEditorManager().showEditor(object);
            }
            return null;
        });
    }

    static List<Editor> editorsOnEdt() {
        return new ArrayList<Editor>(wm.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getEditorsRecursive());
    }

    /**
     * Runs the toolbox tool, lets {@code wizard} set its dialog (none when null: the tool has no
     * settings) and clicks Finish, and returns the results opened in the editor area.
     */
    static List<ClcObject> run(String tool, int results, Consumer<JDialog> wizard) throws Exception {
        List<ClcObject> opened = new ArrayList<ClcObject>();
        // Each result editor ToolboxRun hands back is turned into its object, keeping their order.
        for (Editor editor : ToolboxRun.run(wm, tool, results, wizard)) {
            opened.add(editor.getObject());
        }
        return opened;
    }

    /**
     * Searches the whole dialog content, nested panels included, and returns the first button with
     * exactly this text; a missing button fails the test.
     */
    static AbstractButton button(JDialog dialog, String text) {
        List<AbstractButton> found = new ArrayList<AbstractButton>();
        collect(dialog.getContentPane(), found);
        for (AbstractButton b : found) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void collect(java.awt.Container c, List<AbstractButton> found) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof AbstractButton) {
                found.add((AbstractButton) child);
            }
            if (child instanceof java.awt.Container) {
                collect((java.awt.Container) child, found);
            }
        }
    }

    static String residues(ClcObject sequence) {
        return ((Sequence) sequence).getString();
    }

    @Test
    void dnaToRnaAndBack() throws Exception {
        open(sequence("s", "ACGTTGCA"));
        Sequence rna = (Sequence) run("Convert DNA to RNA", 1, null).get(0);
        assertEquals(AlphabetTools.RNATYPE, rna.getAlphabetType());
        assertEquals("ACGUUGCA", residues(rna));
        // Runs on the RNA result, which is now the current editor.
        Sequence dna = (Sequence) run("Convert RNA to DNA", 1, null).get(0);
        assertEquals(AlphabetTools.DNATYPE, dna.getAlphabetType());
        assertEquals("ACGTTGCA", residues(dna));
    }

    @Test
    void joinInTheChosenOrderWithFeaturesShifted() throws Exception {
        Sequence a = sequence("a", "AAAA");
        // Region(1, 3) covers the second and third residues; the join must keep the feature and
        // its qualifier.
        Feature orf = new Feature(FeatureTypes.ORF, new Region(1, 3));
        orf.getQualifiers().add(new ClcKeyValue("note", "kept"));
        a.addFeature(orf);
        open(a, sequence("b", "GGG"));
        Sequence joined = (Sequence) run("Join sequences", 1, dialog -> {
            // Selects b, the second entry in the list, and moves it up so b is joined first.
            find(dialog.getContentPane(), JList.class).setSelectedIndex(1);
            button(dialog, "Move up").doClick();
        }).get(0);
        assertEquals("GGGAAAA", residues(joined));
        Feature shifted = joined.getFeatureIterator().next();
        // The feature moves right by b's length: Region(1, 3) plus 3 gives Region(4, 6).
        assertEquals(new Region(4, 6), shifted.getRegion());
        assertEquals("kept", shifted.getQualifiers().get(0).getValue());
    }

    @Test
    void translateReverseComplementOrfsAndShuffle() throws Exception {
        open(sequence("t", "ATGAAATTTGGGTAACC"));
        List<ClcObject> proteins = run("Translate to protein", 3,
                dialog -> find(dialog.getContentPane(), JComboBox.class).setSelectedItem("ALL_FORWARD"));
        assertEquals("MKFG*", residues(proteins.get(0)));
        // Opened again because the current editor is now a protein result.
        open(sequence("t", "ATGAAATTTGGGTAACC"));
        assertEquals("GGTTACCCAAATTTCAT", residues(run("Reverse complement", 1, null).get(0)));
        open(sequence("t", "CCATGAAATTTGGGTAACC"));
        Sequence orfs = (Sequence) run("Find open reading frames", 1,
                dialog -> find(dialog.getContentPane(), JSpinner.class).setValue(15)).get(0);
        assertEquals("3..17", orfs.getFeatureIterator().next().getRegion().toUserString());
        // Shuffles the ORF result, now current, which carries the input's residues; the empty
        // consumer leaves the dialog's settings as they are.
        char[] shuffled = residues(run("Shuffle sequence", 1, dialog -> { }).get(0)).toCharArray();
        char[] original = "CCATGAAATTTGGGTAACC".toCharArray();
        // Sorting both arrays makes the check order-free: the shuffle must keep each residue's
        // count.
        Arrays.sort(shuffled);
        Arrays.sort(original);
        assertArrayEquals(original, shuffled);
    }

    /** The pure blue pixels (the annotations' colour) of the linear view. */
    static int bluePixels(SequenceEditorPanel panel) {
        // Paints the panel at its current width and full preferred height into an image, so rows
        // beyond the visible area are counted too.
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getPreferredSize().height, BufferedImage.TYPE_INT_RGB);
        panel.paint(image.getGraphics());
        int blue = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // The mask drops the top byte, so only pixels with red and green at zero and blue
                // at full count.
                blue += (image.getRGB(x, y) & 0xFFFFFF) == 0x0000FF ? 1 : 0;
            }
        }
        return blue;
    }

    @Test
    void theLinearViewOfTheOrfsDrawsTheAnnotationsTheSidePanelShows() throws Exception {
        open(sequence("t", "CCATGAAACCCGGGTAGCTTACTACATCATTTCATAG"));
        run("Find open reading frames", 1, dialog -> find(dialog.getContentPane(), JSpinner.class).setValue(9));
        onEdt(() -> {
            // The ORF result is the current editor, shown in the linear sequence view.
            LinearSequenceEditor editor = (LinearSequenceEditor) wm.getEditorManager().getCurrentEditor();
            SequenceEditorPanel panel = editor.getPanel();
            assertTrue(bluePixels(panel) > 0, "the ORFs are drawn");
            int tall = panel.getPreferredSize().height;
            List<AbstractButton> boxes = new ArrayList<AbstractButton>();
            // Collects every button in the editor's component, which includes the side panel's
            // check boxes.
            collect(editor.getComponent(), boxes);
            for (AbstractButton box : boxes) {
                // For each of the two boxes: untick it, expect no blue and a shorter panel, then
                // tick it again so the next box starts from the drawn state.
                if (box.getText().equals("Show annotations") || box.getText().equals("ORF")) {
                    box.doClick();
                    assertEquals(0, bluePixels(panel), box.getText() + " unticked");
                    assertTrue(panel.getPreferredSize().height < tall, "the rows make no room for hidden annotations");
                    box.doClick();
                }
            }
            return null;
        });
    }

    @Test
    void toolSettingsAreRememberedForTheNextRun() throws Exception {
        open(sequence("t", "CCATGAAATTTGGGTAACC"));
        run("Find open reading frames", 1, dialog -> find(dialog.getContentPane(), JSpinner.class).setValue(15));
        Object[] shown = new Object[1];
        // The second run's dialog is only read; the one-element array carries the spinner value
        // out of the lambda.
        run("Find open reading frames", 1, dialog -> shown[0] = find(dialog.getContentPane(), JSpinner.class).getValue());
        assertEquals(15, shown[0]);
    }

    @Test
    void proteinStatisticsWithExtinctionCoefficient() throws Exception {
        Sequence protein = sequence("p", "MWYCCK");
        open(protein);
        SequenceStatisticsTable table = (SequenceStatisticsTable) run("Sequence statistics", 1, null).get(0);
        TableModel model = table.getTableModel();
        String extinction = null;
        for (int row = 0; row < model.getRowCount(); row++) {
            // Finds the row by its label prefix in column 0 and reads the value in column 1 as
            // text.
            if (String.valueOf(model.getValueAt(row, 0)).startsWith("Extinction coefficient (cystines)")) {
                extinction = String.valueOf(model.getValueAt(row, 1));
                break;
            }
        }
        assertEquals("7090", extinction);
    }
}
