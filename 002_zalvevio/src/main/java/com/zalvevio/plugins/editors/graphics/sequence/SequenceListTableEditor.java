/*
 * Shows a sequence list as a two-column table of name and length, read live from the list, and
 * makes the chosen row the list's active sequence; the other methods give the list, the table and
 * an alphabet to the editor framework.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.zalvevio.api.clc.graphics.ClcCanvas;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.plugins.editors.graphics.newsequence.SequenceEditorGuiProvider;

/**
 * The view of a sequence list: a row per sequence with its name and length; the selected row is
 * the list's active sequence.
 */
public class SequenceListTableEditor extends AbstractSequenceTypeEditor implements SequenceListEditor {

    private SequenceList list;
    private JTable table;

    protected JComponent initEditor(ClcObject[] objects) {
        // Only the first object is used, and it must be a SequenceList.
        list = (SequenceList) objects[0];
        table = new JTable(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            public int getRowCount() {
                return list.size();
            }

            public int getColumnCount() {
                return 2;
            }

            public String getColumnName(int column) {
                return column == 0 ? "Name" : "Length";
            }

            public Object getValueAt(int row, int column) {
                // Every column other than 0 gives the length.
                return column == 0 ? list.getSequence(row).getName() : list.getSequence(row).getLength();
            }
        });
        table.getSelectionModel().addListSelectionListener(e -> {
            // No sorter is set on the table, so the view row is the list index; -1, meaning
            // nothing is selected, clears the active sequence.
            int row = table.getSelectedRow();
            list.setActiveSequence(row < 0 ? null : list.getSequence(row));
        });
        return table;
    }

    protected EditorGuiProvider createGuiProvider() {
        return new SequenceEditorGuiProvider(this);
    }

    public SequenceList getSequenceList() {
        return list;
    }

    public JTable getTable() {
        return table;
    }

    public Alphabet getAlphabet() {
        // An empty list has no sequence to ask, so the DNA alphabet is given instead.
        return list.size() > 0 ? list.getSequence(0).getAlphabet() : AlphabetTools.getDnaAlphabet();
    }

    public ClcCanvas getCanvas() {
        // A canvas whose single method returns 1.0.
        return () -> 1.0;
    }

    public JComponent getModelView() {
        return table;
    }
}
