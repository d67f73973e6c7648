/*
 * Builds a table of the sequence's annotations, one row per annotation whose type the visibility
 * model leaves shown; the table sits behind a search model that filters it by the text in the
 * filter field. The visibility model reads the annotation types from the sequence through
 * StructureSequences. When that model changes, updateRows refills the rows list that the inner
 * table model reads, and the GUI provider adds the side panel for those types.
 */
package com.zalvevio.plugins.editors.structural;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import com.zalvevio.api.base.tools.HtmlString;
import com.zalvevio.api.clc.datatypes.bioinformatics.feature.QualifierRecognizer;
import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractEditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

/**
 * The structure view of a sequence: its annotations in a table (type, name, place, qualifiers
 * linked to their databases) filtered by a search text in all or one column; the side panel shows
 * or hides annotation types.
 */
public class StructureEditor extends AbstractSequenceTypeEditor implements SequenceEditor {

    private static final String[] COLUMNS = {"Type", "Name", "Start", "End", "Qualifiers"};

    private Sequence sequence;
    private FeatureVisibilityModel visibilityModel;
    /**
     * Filled only by updateRows and read by the inner table model, which is told of each refill
     * through fireTableDataChanged.
     */
    private final List<Feature> rows = new ArrayList<Feature>();
    private AbstractTableModel featureTable;
    private FeatureSearchTableModel searchModel;
    private final JTextField searchField = new JTextField(20);
    private JTable table;

    /**
     * Order matters: visibilityModel and featureTable must exist before updateRows, which reads
     * the one and fires on the other, and the listener is added only after the first fill.
     */
    protected JComponent initEditor(ClcObject[] objects) {
        sequence = (Sequence) objects[0];
        visibilityModel = new FeatureVisibilityModel(new StructureSequences(sequence));
        featureTable = new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            public int getRowCount() {
                return rows.size();
            }

            public int getColumnCount() {
                return COLUMNS.length;
            }

            public String getColumnName(int column) {
                return COLUMNS[column];
            }

            public Object getValueAt(int row, int column) {
                Feature f = rows.get(row);
                switch (column) {
                case 0:
                    return f.getType();
                case 1:
                    return f.getName();
                case 2:
                    // Start shows min + 1 and End shows max as it is: min 9 and max 20 show as 10
                    // and 20.
                    return f.getRegion().getFirstPos().getMin() + 1;
                case 3:
                    return f.getRegion().getLastPos().getMax();
                default:
                    // Any column past 3 gives the qualifiers.
                    return qualifiers(f);
                }
            }
        };
        updateRows();
        visibilityModel.addSidePanelListener((model, event) -> updateRows(), false);
        searchModel = new FeatureSearchTableModel(featureTable);
        table = new JTable(searchModel);
        // Enter in the field runs the filter with the field's text.
        searchField.addActionListener(e -> searchModel.search(searchField.getText()));
        JPanel top = new JPanel();
        top.add(new JLabel("Filter"));
        top.add(searchField);
        top.add(searchModel.getColumnSelector());
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(top, BorderLayout.NORTH);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }

    /** Lists the annotations of the types shown. */
    private void updateRows() {
        rows.clear();
        for (Iterator<Feature> it = sequence.getFeatureIterator(); it.hasNext();) {
            Feature f = it.next();
            // A type with no entry in the map gives null, which is not FALSE, so such types are
            // shown; only an explicit FALSE hides them.
            if (!Boolean.FALSE.equals(visibilityModel.getFeatureVisibility().get(f.getType()))) {
                rows.add(f);
            }
        }
        featureTable.fireTableDataChanged();
    }

    /** The qualifiers as "key=value" lines, values that a recognizer knows as links. */
    private static String qualifiers(Feature f) {
        // Builds an HTML cell of "<html>" followed by key=value<br> for each qualifier; e.g. the
        // qualifier gene with value x & y gives gene=x &amp; y<br>.
        StringBuilder b = new StringBuilder("<html>");
        for (ClcKeyValue q : f.getQualifiers()) {
            HtmlString link = QualifierRecognizer.asHtmlStringWithOutReferenceInKey(q);
            String value = String.valueOf(q.getValue());
            // The link markup is used only when the recognizer gives one that differs from the
            // plain value; otherwise the escaped value goes in, and the key is escaped either way.
            b.append(escape(String.valueOf(q.getKey()))).append('=').append(link != null && !link.toString().equals(value) ? link.toString() : escape(value)).append("<br>");
        }
        return b.toString();
    }

    /** Makes plain text safe to put in an HTML cell. */
    private static String escape(String s) {
        // & is replaced first, so the & of the entities added after it isn't escaped again; e.g.
        // a<b becomes a&lt;b rather than a&amp;lt;b.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    protected EditorGuiProvider createGuiProvider() {
        return new AbstractEditorGuiProvider(this) {
            protected void appendSidePanelsAfter(InfoProviderGroupLocation location, List<SidePanelView> list, SequenceInfoModel model) {
                // The visibility side panel is added only at the locations that
                // ALL_EDITOR_SPECIALS includes.
                if (StaticInfoProviderGroupDefinitions.ALL_EDITOR_SPECIALS.includes(location)) {
                    list.add(new FeatureVisibilityView(visibilityModel));
                }
            }

            protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
                return null;
            }
        };
    }

    public FeatureVisibilityModel getFeatureVisibilityModel() {
        return visibilityModel;
    }

    public FeatureSearchTableModel getTableModel() {
        return searchModel;
    }

    public JTextField getSearchField() {
        return searchField;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public Alphabet getAlphabet() {
        return sequence.getAlphabet();
    }

    public ClcCanvas getCanvas() {
        return () -> 1.0;
    }

    public JComponent getModelView() {
        return table;
    }

    public void cleanup() {
        // Nothing is done once isValid() is false; otherwise the framework's cleanup runs before
        // the visibility model's.
        if (!isValid()) {
            return;
        }
        super.cleanup();
        visibilityModel.cleanup();
    }
}
