/*
 * Provides the editor's table component, which asks the editor's table model for tooltips, cell
 * backgrounds and clipboard permissions. Each override first turns view row and column indexes
 * into model indexes through editor.getModelRow and getModelCol, then queries getTableModel().
 * Double columns get a ClcDoubleRendererMaxDecimal for the editor's locale, kept in a field
 * between calls. Clipboard operations and deletion go to the editor's row permission and delete
 * methods.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class GeneralTableEditor$24 extends ClcTable {
  private static final long serialVersionUID = -4142199512413446961L;
  final GeneralTableEditor editor;

  GeneralTableEditor$24(final GeneralTableEditor this$0, final WorkbenchManager manager, final TableModel model) {
    super(manager, model);
    this.editor = this$0;
  }

  /**
   * Created lazily and replaced by getDoubleRenderer whenever the reuse condition fails.
   */
  private ClcDoubleRendererMaxDecimal clcDoubleRendererMaxDecimal = null;

  private ClcDoubleRendererMaxDecimal getDoubleRenderer() {
    // The cached renderer is only reused while the editor has a locale set
    if (GeneralTableEditor.controlFlag == 0 ? this.clcDoubleRendererMaxDecimal != null && this.editor.locale != null : false) {
      return this.clcDoubleRendererMaxDecimal;
    }

    // While the editor's locale field is null, every call builds a new renderer from
    // getCurrentLocale.
    return this.clcDoubleRendererMaxDecimal = new ClcDoubleRendererMaxDecimal(this.editor.getCurrentLocale());
  }

  @Override
  public String getToolTipText(final MouseEvent e) {
    final int row = this.rowAtPoint(e.getPoint());
    final int col = this.columnAtPoint(e.getPoint());

    if (GeneralTableEditor.controlFlag == 0) {
      // JTable's rowAtPoint and columnAtPoint return -1 outside any cell, so these checks give no
      // tooltip there.
      if (0 > col) {
        return null;
      }
      if (col >= this.getColumnCount()) {
        return null;
      }
      if (0 > row) {
        return null;
      }
      if (row >= this.getRowCount()) {
        return null;
      }
    } else if (0 >= col) {
      return null;
    }

    final int modelRow = this.editor.getModelRow(row);
    final int modelCol = this.editor.getModelCol(col);
    final String tip = this.editor.getTableModel().getDescription(modelRow, modelCol);

    // Without a model description, the tooltip falls back to the cell value's toString, or an
    // empty string for a null value.
    if (GeneralTableEditor.controlFlag == 0 ? tip == null : false) {
      final Object o = this.getValueAt(row, col);
      if (o == null) {
        return "";
      }
      return o.toString();
    }
    return tip;
  }

  @Override
  public TableCellRenderer getDefaultRenderer(final Class<?> type) {
    if (Double.class.equals(type)) {
      return this.getDoubleRenderer();
    }
    return super.getDefaultRenderer(type);
  }

  @Override
  public boolean canDoClipOperation(final String operation) {
    final int[] selection = this.editor.getSelectedModelRows();
    final boolean canCut = this.editor.canCutModelRows(selection);
    final boolean canDelete = this.editor.canDeleteModelRows(selection);
    // Selection permissions go in first; then, with controlFlag zero, the superclass must also
    // allow the operation.
    final boolean canDoOperation = ClipBoardSupport.getCanDoOperation(true, canCut, this.editor.canAddRows(), canDelete, operation);
    return GeneralTableEditor.controlFlag == 0 ? (canDoOperation ? super.canDoClipOperation(operation) : false) : (canDoOperation ? true : false);
  }

  public void deleteSelection() {
    this.editor.deleteSelection();
  }

  @Override
  public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column) {
    final Component c = super.prepareRenderer(renderer, row, column);

    final int modelRow = this.editor.getModelRow(row);
    final int modelCol = this.editor.getModelCol(column);

    if (GeneralTableEditor.controlFlag != 0) {
      return 0 <= modelRow ? this : c;
    }

    // A negative model row or column leaves the renderer's background as the superclass prepared
    // it.
    if (0 <= modelRow) {
      if (0 <= modelCol) {
        final Color color = this.editor.getTableModel().getBackgroundColor(modelRow, modelCol);
        // A null color from the model keeps the renderer's default background.
        if (color == null) { return c; }
        final boolean sel = this.isCellSelected(row, column);
        final Color bg = c.getBackground();
        Color newBg = color;
        // DARKER_1 and DARKER_2 are compared by identity as markers: they darken the renderer's
        // own background by one or two steps, but a selected cell keeps its selection background.
        if (newBg == RepaintableTableModel.DARKER_1) {
          newBg = sel ? bg : ColorTools.getDarker(bg);
        } else if (newBg == RepaintableTableModel.DARKER_2) {
          newBg = sel ? bg : ColorTools.getDoubleDarker(bg);
        } else if (sel) {
          newBg = ColorTools.getDarker(newBg);
        }
        c.setBackground(newBg);
        return c;
      }
      return c;
    }
    return c;
  }
}
