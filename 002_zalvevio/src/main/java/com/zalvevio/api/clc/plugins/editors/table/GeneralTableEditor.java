/*
 * Builds the editor's Swing tree in init and keeps its parts in package-private fields that the
 * numbered helper classes read and change. Filtering flows from the filter fields and combo boxes
 * through their listeners into refilter, which makes the row sorter run the row filter again
 * against the current field contents. Row edits work in model indices: getSelectedModelRows
 * converts the view selection before deleteModelRows, which acts only for ClcImportExportTabular
 * objects. init must run before most other methods because they use fields it sets, and cleanup
 * releases the usage that init takes.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTabular;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The table view of any tabular object: a filter (simple text, or advanced: column, operator,
 * value) above the table, and a side panel that shows and hides columns. Rows of tables whose rows
 * are objects can be copied, cut, pasted, deleted and dragged. The numbered
 * {@code GeneralTableEditor$N} classes are its helpers.
 */
public class GeneralTableEditor implements Editor {

    static int controlFlag;

    /** Operators of the advanced filter. */
    static final String[] OPERATORS = {"=", "<", ">", "contains"};

    /**
     * The row filter treats advScrollPane being its top component as advanced mode; otherwise the
     * simple filter applies.
     */
    JSplitPane topLevelSplitPane;
    JComponent topPanel;
    JScrollPane advScrollPane;
    JLabel headerLabel;
    RepaintableTableModel tableModel;
    JTable table;
    /**
     * The table's columns in model order, captured once in init; the column side panel rebuilds
     * the column model from this array, so hidden columns can be shown again.
     */
    TableColumn[] columns;
    TableSidePanelModel showColumnSidePanelModel;
    SidePanelListener showColumnSidePanelListener;
    SidePanelModel resizeSidePanelModel;
    SidePanelListener resizeSidePanelListener;
    /** The object when it is a ClcTabular (rows can then move in and out), else null. */
    ClcTabular clcTabular;
    WorkbenchManager manager;
    /** The locale of numbers; null follows the default locale. */
    Locale locale;

    JTextField filterField;
    JComboBox<String> advColumn;
    JComboBox<String> advOperator;
    JTextField advValue;
    TableRowSorter<TableModel> sorter;

    private ClcObject object;
    private JPanel component;
    private JPanel sidePanel;
    TableSidePanelView sidePanelView;
    private boolean cleanedUp;

    /**
     * A transferable of rows that knows whether the rows must go once the data has been taken
     * (cut, move).
     */
    abstract static class DeleteAfterTransferTransferable implements Transferable {
        boolean deleteAfterExport;
        boolean hasExportedData;
    }

    /**
     * Only the first object is shown, and an empty array throws here. The usage raised on it is
     * lowered again in cleanup.
     */
    public void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) throws UnsupportedFlavorException {
        this.manager = manager;
        object = objects[0];
        object.increaseUsage();
        clcTabular = object instanceof ClcTabular ? (ClcTabular) object : null;
        // getTableModel gives null for an object that is not tabular, so the object must be
        // tabular.
        tableModel = TabularTools.getRepaintableTableModel(TabularTools.getTableModel(object));

        // added before the table's own listener, so that it hears of changes after the table
        tableModel.addTableModelListener(new GeneralTableEditor$15(this));
        table = new GeneralTableEditor$24(this, manager, tableModel);
        sorter = new TableRowSorter<TableModel>(tableModel);
        table.setRowSorter(sorter);
        if (object instanceof ClcImportExportTabular) {
            // Copy, cut and drag of rows are offered only for objects whose rows can be imported
            // and exported.
            table.setTransferHandler(new GeneralTableEditor$23(this));
        }
        table.setDragEnabled(object instanceof ClcImportExportTabular);
        // Read before any column is hidden, so the array holds every model column.
        columns = new TableColumn[table.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = table.getColumnModel().getColumn(i);
        }
        headerLabel = new JLabel(tableModel.getHeaderText());

        // One listener serves both text fields, since a change in either only needs a refilter.
        GeneralTableEditor$1 filterListener = new GeneralTableEditor$1(this);
        filterField = new JTextField(20);
        filterField.getDocument().addDocumentListener(filterListener);
        JLabel advLabel = new JLabel("Advanced filter");
        advLabel.addMouseListener(new GeneralTableEditor$8(this, advLabel));
        JPanel simple = new JPanel(new FlowLayout(FlowLayout.LEFT));
        simple.add(new JLabel("Filter"));
        simple.add(filterField);
        simple.add(advLabel);
        topPanel = simple;

        advColumn = new JComboBox<String>();
        // The combo is filled from OPERATORS, so the row filter's checks against OPERATORS[1] to
        // OPERATORS[3] match its items.
        advOperator = new JComboBox<String>(OPERATORS);
        advValue = new JTextField(12);
        advValue.getDocument().addDocumentListener(filterListener);
        advColumn.addActionListener(new GeneralTableEditor$2(this));
        advOperator.addActionListener(new GeneralTableEditor$2(this));
        JLabel simpleLabel = new JLabel("Simple filter");
        simpleLabel.addMouseListener(new GeneralTableEditor$10(this, simpleLabel));
        JPanel advanced = new JPanel(new FlowLayout(FlowLayout.LEFT));
        advanced.add(advColumn);
        advanced.add(advOperator);
        advanced.add(advValue);
        advanced.add(simpleLabel);
        advScrollPane = new JScrollPane(advanced);
        // The row filter is not set yet, so the sort this triggers keeps all rows.
        updateAdvancedFilter();

        topLevelSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, new JScrollPane(table));
        // Swapping the top component adds a component, which refilters under the filter now shown.
        topLevelSplitPane.addContainerListener(new GeneralTableEditor$4(this));
        // Set only after the filter widgets exist, because the filter reads them on every row.
        sorter.setRowFilter(new GeneralTableEditor$5(this));

        showColumnSidePanelModel = new TableSidePanelModel();
        // The default columns decide which columns start ticked; null ticks all of them.
        showColumnSidePanelModel.setTableModel(tableModel, tableModel.getDefaultColumns());
        showColumnSidePanelListener = new GeneralTableEditor$6(this);
        sidePanel = new JPanel(new BorderLayout());
        sidePanelView = new TableSidePanelView(showColumnSidePanelModel);
        sidePanel.add(sidePanelView.getComponent(), BorderLayout.NORTH);
        Edt.execute(new GeneralTableEditor$3(this, true, false));

        component = new JPanel(new BorderLayout());
        component.add(headerLabel, BorderLayout.NORTH);
        component.add(topLevelSplitPane, BorderLayout.CENTER);
        component.add(sidePanel, BorderLayout.EAST);
    }

    /** Whether the editor is still open. */
    public boolean isValid() {
        return !cleanedUp;
    }

    /** Shows the model's current columns in the advanced filter and filters again. */
    void updateAdvancedFilter() {
        Object selected = advColumn.getSelectedItem();
        // Item i becomes model column i's name, which the row filter relies on when it uses the
        // selected index as a column.
        advColumn.removeAllItems();
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            advColumn.addItem(tableModel.getColumnName(i));
        }
        // The previously chosen name is restored. If it no longer exists, the non-editable combo
        // keeps the first column, which adding items selected.
        if (selected != null) {
            advColumn.setSelectedItem(selected);
        }
        refilter();
    }

    /** Applies the filter shown (simple or advanced) again. */
    void refilter() {
        // Re-sorting makes the sorter ask the row filter about every row again.
        if (sorter != null) {
            sorter.sort();
        }
    }

    /**
     * clcTabular is null for objects that are not ClcTabular, and instanceof on null is false.
     */
    boolean canAddRows() {
        return clcTabular instanceof ClcImportExportTabular;
    }

    boolean canDeleteModelRows(int[] rows) {
        // An empty selection can never be deleted or cut.
        return rows.length > 0 && clcTabular instanceof ClcImportExportTabular;
    }

    boolean canCutModelRows(int[] rows) {
        return canDeleteModelRows(rows);
    }

    /**
     * Takes model indices and does nothing when deletion is not allowed.
     */
    void deleteModelRows(int[] rows) {
        if (canDeleteModelRows(rows)) {
            ((ClcImportExportTabular) clcTabular).removeRows(rows);
        }
    }

    void deleteSelection() {
        deleteModelRows(getSelectedModelRows());
    }

    int[] getSelectedModelRows() {
        // JTable returns a new array here, so it is converted in place. With sorting or filtering,
        // view row 0 may be model row 5.
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = getModelRow(rows[i]);
        }
        return rows;
    }

    int getModelRow(int viewRow) {
        return table.convertRowIndexToModel(viewRow);
    }

    int getModelCol(int viewCol) {
        return table.convertColumnIndexToModel(viewCol);
    }

    RepaintableTableModel getTableModel() {
        return tableModel;
    }

    Locale getCurrentLocale() {
        // Resolved on each call, so while locale is null a later change of the default locale is
        // followed.
        return locale != null ? locale : Locale.getDefault();
    }

    public ClcObject getObject() {
        return object;
    }

    public String getTabToolTip() {
        return object.getName();
    }

    public JComponent getComponent() {
        return component;
    }

    public JComponent getModelView() {
        return table;
    }

    public JPanel getPreferencePanel() {
        return sidePanel;
    }

    public void setSelected(boolean selected) {
    }

    public boolean isCleanedUp() {
        return cleanedUp;
    }

    public void cleanup() {
        // Makes a second call do nothing, so the usage taken in init is released only once.
        if (cleanedUp) {
            return;
        }
        // Set first so that isValid turns false, which stops the column listener from rebuilding
        // the table's columns.
        cleanedUp = true;
        if (showColumnSidePanelModel != null) {
            showColumnSidePanelModel.cleanup();
        }
        if (object != null) {
            object.decreaseUsage();
        }
    }
}
