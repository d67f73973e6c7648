package com.zalvevio.api.clc.util.tabular;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.ClcTabular;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

/**
 * Which objects are tables, and their table models. An object is tabular when it is a
 * {@link ClcTabular} or when a table model provider is registered for its class (at the
 * program's start).
 */
public class TabularTools {

    /** Gives the table model of objects of one class that are not ClcTabular themselves. */
    public interface RepaintableTableModelProvider<T> {
        RepaintableTableModel getTableModel(T object);
    }

    /**
     * Linked, so lookups try providers in registration order and the first matching supertype
     * wins; register specific classes before general ones.
     */
    private static final Map<Class<?>, RepaintableTableModelProvider<?>> providers = new LinkedHashMap<Class<?>, RepaintableTableModelProvider<?>>();

    /**
     * Registering the same class again replaces its provider but keeps its first place in the
     * order.
     */
    public static synchronized <T> void addTableModelProvider(Class<T> clazz, RepaintableTableModelProvider<? super T> provider) {
        providers.put(clazz, provider);
    }

    private static synchronized RepaintableTableModelProvider<?> getProvider(Class<?> clazz) {
        for (Map.Entry<Class<?>, RepaintableTableModelProvider<?>> e : providers.entrySet()) {
            // A provider for a superclass or interface also serves every subclass.
            if (e.getKey().isAssignableFrom(clazz)) {
                return e.getValue();
            }
        }
        return null;
    }

    public static boolean isTabular(Class<?> clazz) {
        return ClcTabular.class.isAssignableFrom(clazz) || getProvider(clazz) != null;
    }

    public static boolean isTabular(ClcObject object) {
        return object != null && isTabular(object.getClass());
    }

    /** The table model of a tabular object, or null for other objects. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ClcTableModel getTableModel(ClcObject object) {
        // A ClcTabular gives its own model; a provider is asked only for other objects.
        if (object instanceof ClcTabular) {
            return ((ClcTabular) object).getTableModel();
        }
        RepaintableTableModelProvider provider = object == null ? null : getProvider(object.getClass());
        return provider == null ? null : provider.getTableModel(object);
    }

    /** The model as the table view needs it: itself, or a view of it with the default looks. */
    public static RepaintableTableModel getRepaintableTableModel(TableModel model) {
        // Plain models get a new adapter on every call, and each adapter adds its own listener to
        // the model.
        return model instanceof RepaintableTableModel ? (RepaintableTableModel) model : new Adapter(model);
    }

    /** A plain table model seen as a RepaintableTableModel; its changes are passed on. */
    private static final class Adapter extends RepaintableTableModel implements TableModelListener {
        private static final long serialVersionUID = 1L;
        private final TableModel model;

        Adapter(TableModel model) {
            this.model = model;
            model.addTableModelListener(this);
        }

        public int getRowCount() {
            return model.getRowCount();
        }

        public int getColumnCount() {
            return model.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            return model.getColumnName(column);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return model.getColumnClass(column);
        }

        public Object getValueAt(int row, int column) {
            return model.getValueAt(row, column);
        }

        public void tableChanged(TableModelEvent e) {
            // Re-fired with the adapter as source, keeping rows, column and type, so listeners see
            // the model they were given.
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        }
    }
}
