/*
 * Transfers the editor's rows by clipboard and drag-and-drop through
 * PersistenceStructureTransferHandler. On export it takes each selected model row's object, uses
 * createObject on it, records a history entry naming the source tabular, and wraps the result in a
 * GeneralTableEditor$23$1 transferable. On import it adds the objects that pass the tabular's
 * canImport and the permission check, all within one undo and event block. After a move,
 * exportDone deletes the selected rows only when the DeleteAfterTransferTransferable reports
 * exported data. While controlFlag is zero, export and import return early unless clcTabular is a
 * ClcImportExportTabular.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.framework.datatransfer.PersistenceStructureTransferHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

class GeneralTableEditor$23 extends PersistenceStructureTransferHandler {
  private static final long serialVersionUID = 1122363737802062119L;
  final GeneralTableEditor editor;
  /**
   * Index 0 prefixes the export history text, 1 names the import undo block, 2 is the import
   * history text and 3 is the parameter key for each imported object's name.
   */
  private static final String[] messages = new String[] { decode(""), decode(""), decode(""), decode("") };

  GeneralTableEditor$23(final GeneralTableEditor editor) throws UnsupportedFlavorException {
    super();
    this.editor = editor;
  }

  // Reverses the per-character XOR applied to the stored strings
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 62;
          break;
        case 1:
          key = 60;
          break;
        case 2:
          key = 8;
          break;
        case 3:
          key = 10;
          break;
        default:
          key = 93;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public int getSourceActions(final JComponent c) {
    final int actions = super.getSourceActions(c);

    if (GeneralTableEditor.controlFlag != 0) {
      // TransferHandler.MOVE is 2, so this keeps only the move bit.
      return actions & 2;
    }
    // The move action is withdrawn when the selected rows cannot be cut
    if ((actions & MOVE) != 0 && !this.editor.canCutModelRows(this.editor.getSelectedModelRows())) {
      return actions & ~MOVE;
    }
    return actions;
  }

  @Override
  protected Transferable createTransferable(final JComponent c) {
    try {
      return new GeneralTableEditor$23$1(this);
    } catch (Throwable base) {
      // Any throwable from the constructor leaves this method unchecked through rethrow, so
      // createTransferable needs no throws clause.
      throw rethrow(base);
    }
  }

  protected PersistenceStructure[] getPersistenceStructures() {
    if (GeneralTableEditor.controlFlag == 0 ? (!(this.editor.clcTabular instanceof ClcImportExportTabular)) : false) {
      return null;
    }
    final int[] rows = this.editor.getSelectedModelRows();
    // There is one slot per selected row; a slot stays null when its element is null or not a
    // ClcObject, so callers can get nulls in the array.
    final ClcObject[] sel = new ClcObject[rows.length];
    for (int i = 0; i < rows.length; i++) {
      final int r = rows[i];
      final Object o = ((ClcImportExportTabular) this.editor.clcTabular).getElmAt(r);
      if (GeneralTableEditor.controlFlag == 0 ? o != null : false) {
        if (GeneralTableEditor.controlFlag == 0 ? o instanceof ClcObject : false) {
          // The history and the dirty flag go on the object returned by createObject, not on the
          // row's element; startNoUndoBlock and endNoUndoBlock must stay paired around these
          // changes.
          sel[i] = ((ClcObject) o).createObject();
          sel[i].startNoUndoBlock();
          sel[i].setDirty(true);

          final HistoryEntry he = new HistoryEntry(messages[0] + this.editor.clcTabular.getName(), this.editor.manager);
          he.addReferredObject(this.editor.clcTabular);

          sel[i].addHistory(he);
          sel[i].endNoUndoBlock();
        }
      }
      if (GeneralTableEditor.controlFlag != 0) {
        break;
      }

    }
    return sel;
  }

  @Override
  public boolean canImport(final JComponent c, final DataFlavor[] flavors) {
    // Import is refused whenever the editor cannot add rows; otherwise, with controlFlag zero, the
    // superclass flavor check decides.
    return GeneralTableEditor.controlFlag == 0 ? (this.editor.canAddRows() ? super.canImport(c, flavors) : false) : (this.editor.canAddRows() ? true : false);
  }

  protected void doImport(final PersistenceStructure[] ps) {
    if (GeneralTableEditor.controlFlag == 0 && !(this.editor.clcTabular instanceof ClcImportExportTabular)) {
      return;
    }
    // The permission is read once and used for the whole batch.
    final Permissions permission = ((ClcImportExportTabular) this.editor.clcTabular).getNecessaryPermissionsToAdd();

    // Construct new clcObjects from the permitted PersistenceStructure
    // files:
    final List<ClcObject> clcObjects = new ArrayList<ClcObject>();
    for (int i = 0; i < ps.length; i++) {
      final Object o = ps[i].getObject();
      if (GeneralTableEditor.controlFlag != 0) {
        break;
      }
      if (o instanceof ClcObject) {
        if (((ClcImportExportTabular) this.editor.clcTabular).canImport((ClcObject) o)) {
          // NO_PERMISSIONS skips the check; otherwise each object is checked on its own, so a
          // rejected object is dropped while the others are still added.
          if (permission != Permissions.NO_PERMISSIONS) {
            final boolean result = PermissionToolsBasic.isAllowedIfWillNotify(this.editor.clcTabular, permission, this);
            if (result) {
              clcObjects.add(((ClcObject) o).createObject());
            }
          } else {
            clcObjects.add(((ClcObject) o).createObject());
          }
        }
      }

    }
    // When nothing passed, the tabular is not touched and no history is written.
    if (!clcObjects.isEmpty()) {
      // The add and its history entry share one undo and event block, which endUndoAndEventBlock
      // closes.
      this.editor.clcTabular.startUndoAndEventBlock(messages[1]);
      ((ClcImportExportTabular) this.editor.clcTabular).addClcObjects(clcObjects);

      final HistoryEntry he = new HistoryEntry(messages[2], this.editor.manager);
      for (final ClcObject object : clcObjects) {
        // The single history entry collects one parameter per added object's name.
        he.addParameterEntry(messages[3], object.getName());
        if (GeneralTableEditor.controlFlag != 0) {
          break;
        }

      }
      this.editor.clcTabular.addHistory(he);
      this.editor.clcTabular.endUndoAndEventBlock();
    }
  }

  @Override
  protected void exportDone(final JComponent source, final Transferable data, final int action) {
    // With controlFlag zero, any action other than MOVE (2) leaves the rows in place.
    if (GeneralTableEditor.controlFlag == 0 ? action != 2 : action == 0) {
      return;
    }
    if (GeneralTableEditor.controlFlag == 0 ? !(data instanceof GeneralTableEditor.DeleteAfterTransferTransferable) : false) {
      return;
    }
    final GeneralTableEditor.DeleteAfterTransferTransferable dat = (GeneralTableEditor.DeleteAfterTransferTransferable) data;
    if (GeneralTableEditor.controlFlag != 0) {
      dat.deleteAfterExport = true;
      return;
    }
    // When the transferable is marked for deletion and has exported data, the rows selected at the
    // moment exportDone runs are deleted and the mark is cleared; without exported data the mark
    // is just set.
    if (dat.deleteAfterExport) {
      if (dat.hasExportedData) {
        this.editor.deleteModelRows(this.editor.getSelectedModelRows());
        dat.deleteAfterExport = false;
        return;
      }

      dat.deleteAfterExport = true;
      return;
    }

    // An unmarked transferable with no exported data is marked for deletion and no rows are
    // deleted here.
    if (!dat.hasExportedData) {
      dat.deleteAfterExport = true;
    }
  }

  /**
   * The unchecked cast to T lets a checked throwable escape without a throws clause; the
   * RuntimeException return type exists only so callers can write throw rethrow(t), and it never
   * returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw ((T) t);
  }
}
