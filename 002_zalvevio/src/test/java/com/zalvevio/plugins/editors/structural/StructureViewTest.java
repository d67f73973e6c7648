package com.zalvevio.plugins.editors.structural;

import static com.zalvevio.framework.general.WorkbenchTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.circular.ViewTestSupport;

class StructureViewTest {

    @TempDir
    File settings;

    /**
     * Collects every component of the given type below root, depth first in component order, so
     * picks by index follow the layout. A match is not searched further for nested matches.
     */
    private static <T> List<T> all(java.awt.Container root, Class<T> type, List<T> found) {
        for (java.awt.Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            } else if (c instanceof java.awt.Container) {
                all((java.awt.Container) c, type, found);
            }
        }
        return found;
    }

    @Test
    void theStructureViewShowsOrHidesAnnotationTypesFiltersItsTableAndLinksQualifiers() throws Exception {
        StructureEditor editor = ViewTestSupport.openInView(settings, "Structure", StructureEditor.class, "ACGT".repeat(50));
        try {
            onEdt(() -> {
                Sequence seq = editor.getSequence();
                Feature gene = new Feature("gene", new Region(0, 30));
                gene.setName("recA");
                gene.getQualifiers().add(new ClcKeyValue("db_xref", "GeneID:947170"));
                seq.addFeature(gene);
                seq.addFeature(new Feature("CDS", new Region(5, 30)));
                seq.addFeature(new Feature("misc_feature", new Region(40, 50)));
                FeatureSearchTableModel table = editor.getTableModel();
                // One row per feature while every type is shown.
                assertEquals(3, table.getRowCount());
                // Column 4 renders the qualifiers as HTML; a db_xref GeneID value becomes a link
                // whose text is the bare id.
                assertEquals("<html>db_xref=<a href=\"https://www.ncbi.nlm.nih.gov/gene/947170\">947170</a><br>", table.getValueAt(0, 4));

                SidePanelView side = null;
                // If several visibility views are present, the last one is kept.
                for (SidePanelView v : editor.getSidePanelViews()) {
                    side = v instanceof FeatureVisibilityView ? v : side;
                }
                List<JCheckBox> boxes = all(side.getComponent(), JCheckBox.class, new ArrayList<JCheckBox>());
                List<JButton> buttons = all(side.getComponent(), JButton.class, new ArrayList<JButton>());
                // One check box per feature type: gene, CDS and misc_feature. Button 0 selects all
                // types and button 1 deselects them.
                assertEquals(3, boxes.size());
                buttons.get(1).doClick();
                assertEquals(0, table.getRowCount(), "deselect all hides every type");
                buttons.get(0).doClick();
                assertEquals(3, table.getRowCount());
                boxes = all(side.getComponent(), JCheckBox.class, new ArrayList<JCheckBox>());
                boxes.get(1).doClick(); // sorted: CDS, gene, misc_feature
                assertEquals(2, table.getRowCount());
                // Unchecking gene hides only the gene row, leaving CDS and misc_feature.
                assertEquals(Boolean.FALSE, editor.getFeatureVisibilityModel().getFeatureVisibility().get("gene"));

                // The saved state restores into a new model over the same sequence with gene still
                // hidden and the other types shown.
                State saved = editor.getFeatureVisibilityModel().saveModel();
                FeatureVisibilityModel other = new FeatureVisibilityModel(new StructureSequences(seq));
                other.loadModel(saved);
                assertEquals(Boolean.FALSE, other.getFeatureVisibility().get("gene"));
                assertEquals(Boolean.TRUE, other.getFeatureVisibility().get("CDS"));

                editor.getSearchField().setText("MISC");
                editor.getSearchField().postActionEvent();
                assertEquals(1, table.getRowCount(), "text in any column, any case");
                table.getColumnSelector().setSelectedIndex(2); // the Name column only
                // misc_feature has no name, so searching only the Name column for MISC finds
                // nothing.
                assertEquals(0, table.getRowCount());
                // gene stays hidden, so blank text brings back only the two visible rows, CDS then
                // misc_feature.
                table.search(" ");
                assertEquals(2, table.getRowCount(), "blank text shows all rows");
                assertTrue(table.getValueAt(1, 0).equals("misc_feature"));
                return null;
            });
        } finally {
            ViewTestSupport.close();
        }
    }

    @Test
    void aQualifierWithMarkupShowsAsText() throws Exception {
        StructureEditor editor = ViewTestSupport.openInView(settings, "Structure", StructureEditor.class, "ACGT".repeat(50));
        try {
            onEdt(() -> {
                Feature gene = new Feature("gene", new Region(0, 30));
                gene.getQualifiers().add(new ClcKeyValue("note", "<b>5'</b> & 3'"));
                editor.getSequence().addFeature(gene);
                // Angle brackets and the ampersand become entities, so the note shows as typed
                // inside the HTML cell; apostrophes are left as they are.
                assertEquals("<html>note=&lt;b&gt;5'&lt;/b&gt; &amp; 3'<br>", editor.getTableModel().getValueAt(0, 4));
                return null;
            });
        } finally {
            ViewTestSupport.close();
        }
    }
}
