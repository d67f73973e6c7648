package com.zalvevio.framework.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.ClcTabbedPane;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * The editor area: one tab per open object, each tab holding the object's editor and a row of
 * view buttons (one per editor class that can show the object). The area remembers the
 * most-recently-used order of its editors and selects the previous one when a tab is closed. It
 * can be split; the second part is a child area. The helper classes are the numbered
 * {@code EditorAreaImpl$N} classes. {@link #controlFlag} is an obfuscator flag and stays 0.
 */
public class EditorAreaImpl implements EditorArea {

	public static int controlFlag;

	/** The workspace; it is told which of its areas is current. */
	final Workspace workspace;
	final WorkbenchManager manager;
	final ClcTabbedPane tabbedPane;
	/** True while tabs are added or removed, so that the tab changes do not touch the history. */
	boolean updating;
	/** Most recently used editor on top. */
	final Stack<Editor> editorHistory = new Stack<Editor>();
	/** The split between this area's tabs and the child area, or null. */
	JSplitPane splitPane;
	/** The editor of each tab, in tab order. */
	final List<Editor> editors = new ArrayList<Editor>();

	private final EditorAreaImpl parentArea;
	private EditorAreaImpl childArea;
	private final JPanel view = new JPanel(new BorderLayout());
	private final Map<Editor, EditorAreaImpl$15> objectListeners = new IdentityHashMap<Editor, EditorAreaImpl$15>();
	private final TabMenu contextMenu = new TabMenu();

	public EditorAreaImpl(WorkbenchManager manager, Workspace workspace, EditorAreaImpl parentArea) {
		this.manager = manager;
		this.workspace = workspace;
		this.parentArea = parentArea;
		this.tabbedPane = new AreaTabbedPane(this);
		// Handles press, release and click on the tabs: current area and editor, the tab menu, and
		// the modifier-click action.
		tabbedPane.addMouseListener(new EditorAreaImpl$13(this));
		// Each selection change records the selected editor in editorHistory.
		tabbedPane.addChangeListener(new EditorAreaImpl$5(this));
		view.add(tabbedPane, BorderLayout.CENTER);
	}

	public Component getView() {
		return view;
	}

	public void addEditor(Editor editor) {
		// Added to editors before the tab, because adding the first tab selects it and the change
		// listener looks the editor up by tab index.
		editors.add(editor);
		followObject(this, editor);
		SubEditorPanel panel = new SubEditorPanel(this, editor);
		tabbedPane.addTab(getTabTitle(editor), getTabIcon(this, editor), panel, editor.getTabToolTip());
		// Selecting the tab puts the editor on top of the history through the change listener.
		tabbedPane.setSelectedComponent(panel);
		setCurrentEditor(editor);
		manager.getEditorManager().setCurrentEditor(editor);
	}

	public boolean removeEditor(Editor editor, boolean askSave, boolean cleanup) {
		EditorArea area = getAreaForEditor(editor);
		if (area != this) {
			// The editor is either in a descendant area or nowhere; nowhere gives false.
			return area != null && area.removeEditor(editor, askSave, cleanup);
		}
		// A cancelled save question leaves the tab open and returns false.
		if (askSave && !EditorAreaImpl$9.confirmClose(this, editor)) {
			return false;
		}
		int index = getTabIndexForEditor(editor);
		SubEditorPanel panel = (SubEditorPanel) tabbedPane.getComponentAt(index);
		// updating keeps the selection changes caused by the removal out of the history.
		updating = true;
		tabbedPane.removeTabAt(index);
		editors.remove(index);
		updating = false;
		// Every view opened in the tab leaves the history and stops following its object; views
		// are cleaned up only when asked.
		for (Editor view : panel.editorCache.values()) {
			editorHistory.removeElement(view);
			EditorAreaImpl$15 listener = objectListeners.remove(view);
			if (listener != null) {
				view.getObject().removeClcObjectListener(listener);
			}
			if (cleanup) {
				view.cleanup();
			}
		}
		// The most recently used remaining editor becomes selected.
		if (!editorHistory.isEmpty()) {
			selectTab(getTabIndexForEditor(editorHistory.peek()));
		} else if (manager.getEditorManager().getCurrentEditor() == editor) {
			manager.getEditorManager().setCurrentEditor(null);
		}
		return true;
	}

	/** Closes every tab but the one of {@code keep} (none if null). */
	void removeOthers(Editor keep, boolean askSave) {
		// Iterates a copy, since removeEditor shrinks editors; the first cancelled close stops the
		// rest.
		for (Editor editor : new ArrayList<Editor>(editors)) {
			if (editor != keep && !removeEditor(editor, askSave, true)) {
				return;
			}
		}
	}

	public Editor getCurrentEditor() {
		return getEditorForTab(tabbedPane.getSelectedIndex());
	}

	Editor getEditorForTab(int index) {
		// -1 (no tab selected) or an index past the list gives null.
		return index < 0 || index >= editors.size() ? null : editors.get(index);
	}

	/** Makes this area current and the editor the workspace's current objects container. */
	void setCurrentEditor(Editor editor) {
		workspace.setCurrentEditorArea(this);
		workspace.getCurrentContainerManager().setCurrentContainer(editor);
	}

	/** Refreshes the tab of the editor (its icon, title and tool tip). */
	void updateEditor(Editor editor) {
		int index = getTabIndexForEditor(editor);
		if (index >= 0) {
			tabbedPane.setIconAt(index, getTabIcon(this, editor));
			tabbedPane.setTitleAt(index, getTabTitle(editor));
			tabbedPane.setToolTipTextAt(index, editor.getTabToolTip());
		}
	}

	/** The title of the editor's tab; a changed, unsaved object is marked with a star. */
	String getTabTitle(Editor editor) {
		// Example: a changed object whose tab title is "seq1" gives "*seq1".
		return (editor.getObject().isDirty() ? "*" : "") + editor.getTabTitle();
	}

	TabMenu getContextMenu() {
		return contextMenu;
	}

	public int getTabIndexForEditor(Editor editor) {
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			// Matched by identity with the view each tab shows, so a cached view that is not shown
			// is not found.
			if (((SubEditorPanel) tabbedPane.getComponentAt(i)).currentEditor == editor) {
				return i;
			}
		}
		return -1;
	}

	public void selectTab(int index) {
		tabbedPane.setSelectedIndex(index);
		Editor editor = getEditorForTab(index);
		if (editor != null) {
			setCurrentEditor(editor);
			manager.getEditorManager().setCurrentEditor(editor);
		}
	}

	public void setCurrentArea() {
		workspace.setCurrentEditorArea(this);
	}

	public EditorArea getAreaForEditor(Editor editor) {
		if (getTabIndexForEditor(editor) >= 0) {
			return this;
		}
		// Searches down the chain of child areas; null if no area holds the editor.
		return childArea == null ? null : childArea.getAreaForEditor(editor);
	}

	public EditorArea getParentArea() {
		return parentArea;
	}

	/** Splits off an empty child area beside or below this one (once). */
	public void splitArea(AreaSplitType type, boolean selectNewArea) {
		// Only one child per area; later calls do nothing, even with another split type.
		if (childArea != null) {
			return;
		}
		childArea = new EditorAreaImpl(manager, workspace, this);
		view.remove(tabbedPane);
		splitPane = new JSplitPane(type.getOrientation(), tabbedPane, childArea.getView());
		// Extra space is shared equally between the two parts.
		splitPane.setResizeWeight(0.5);
		view.add(splitPane, BorderLayout.CENTER);
		view.revalidate();
		// The divider moves to the middle later, once the split has been laid out and has a size.
		SwingUtilities.invokeLater(new EditorAreaImpl$7(this, type.getOrientation()));
		if (selectNewArea) {
			childArea.setCurrentArea();
		}
	}

	/** Opens the objects in the editor in a child area below this one. */
	void doBottomSplit(ClcObject[] objects, Editor editor) throws Exception {
		// If a child already exists, the editor goes there whatever its orientation.
		splitArea(AreaSplitType.VERTICAL, false);
		// init runs before adding, because addEditor reads the editor's object and title.
		editor.init(manager, objects, workspace);
		childArea.addEditor(editor);
	}

	public void fusionateIfEmpty() {
		// The child is folded back only when it and its descendants hold no editors.
		if (childArea == null || !childArea.getEditorsRecursive().isEmpty()) {
			return;
		}
		view.remove(splitPane);
		splitPane = null;
		childArea = null;
		view.add(tabbedPane, BorderLayout.CENTER);
		view.revalidate();
		view.repaint();
		setCurrentArea();
	}

	public Editor getEditorForObject(ClcObject object) {
		Collection<Editor> found = getEditorsForObject(object);
		// Returns the first match; this area's tabs come before the child's.
		return found.isEmpty() ? null : found.iterator().next();
	}

	public Collection<Editor> getEditorsForObject(ClcObject object) {
		List<Editor> result = new ArrayList<Editor>();
		for (Editor editor : getEditorsRecursive()) {
			// Objects are matched by identity.
			if (editor.getObject() == object) {
				result.add(editor);
			}
		}
		return result;
	}

	public Collection<Editor> getEditorsRecursive() {
		// This area's editors in tab order, then those of its descendants.
		List<Editor> result = new ArrayList<Editor>(editors);
		if (childArea != null) {
			result.addAll(childArea.getEditorsRecursive());
		}
		return result;
	}

	/** The icon of the editor's tab. */
	static Icon getTabIcon(EditorAreaImpl area, Editor editor) {
		return editor.getMenuIcon();
	}

	/** Follows the editor's object, to keep its tab up to date. */
	static void followObject(EditorAreaImpl area, Editor editor) {
		EditorAreaImpl$15 listener = new EditorAreaImpl$15(area, editor);
		editor.getObject().addClcObjectListener(listener);
		// Kept so removeEditor can detach the listener; keyed by editor identity.
		area.objectListeners.put(editor, listener);
	}

	/** The tabs; the close box closes the tab, asking to save a changed object. */
	static final class AreaTabbedPane extends ClcTabbedPane {
		private static final long serialVersionUID = 1L;
		private final EditorAreaImpl area;

		AreaTabbedPane(EditorAreaImpl area) {
			super(area.manager);
			this.area = area;
		}

		@Override
		protected void closeBoxHit(MouseEvent e) {
			// A click away from any tab gives index -1 and no editor, so nothing happens.
			Editor editor = area.getEditorForTab(indexAtLocation(e.getX(), e.getY()));
			// A child area left empty is folded into its parent.
			if (editor != null && area.removeEditor(editor, true, true) && area.parentArea != null) {
				area.parentArea.fusionateIfEmpty();
			}
		}
	}

	/** The context menu of the tabs: close, close others, close all, split. */
	final class TabMenu {

		JPopupMenu getPopup() {
			JPopupMenu popup = new JPopupMenu();
			// Captured when the menu opens, so the items act on that editor even if the selection
			// changes later.
			final Editor editor = getCurrentEditor();
			JMenuItem close = popup.add("Close");
			close.addActionListener(e -> {
				if (removeEditor(editor, true, true) && parentArea != null) {
					parentArea.fusionateIfEmpty();
				}
			});
			popup.add("Close Others").addActionListener(e -> removeOthers(editor, true));
			popup.add("Close All").addActionListener(e -> {
				removeOthers(null, true);
				if (parentArea != null) {
					parentArea.fusionateIfEmpty();
				}
			});
			popup.addSeparator();
			JMenuItem right = popup.add("Split Right");
			right.addActionListener(e -> workspace.splitArea(editor, AreaSplitType.HORIZONTAL));
			JMenuItem below = popup.add("Split Below");
			below.addActionListener(e -> workspace.splitArea(editor, AreaSplitType.VERTICAL));
			close.setEnabled(editor != null);
			// Splitting is offered only while no child exists, matching splitArea.
			right.setEnabled(editor != null && childArea == null);
			below.setEnabled(editor != null && childArea == null);
			return popup;
		}
	}

	/**
	 * The content of one tab: the row of view buttons above the current view of the object. Views
	 * opened once are kept in {@link #editorCache} until the tab is closed.
	 */
	public static class SubEditorPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		final EditorAreaImpl this$0;
		Editor currentEditor;
		final Map<Class<?>, Editor> editorCache = new HashMap<Class<?>, Editor>();
		private final JPanel buttons = new JPanel();

		SubEditorPanel(EditorAreaImpl area, Editor editor) {
			this.this$0 = area;
			this.currentEditor = editor;
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
			for (EditorManager.EditorType type : area.manager.getEditorManager().getEditorTypes(editor.getObject())) {
				buttons.add(new EditorButton(this, type));
			}
			// Keeps the button row at its preferred height, which BoxLayout would otherwise
			// stretch.
			buttons.setMaximumSize(new Dimension(Integer.MAX_VALUE, buttons.getPreferredSize().height));
			buttons.setAlignmentX(LEFT_ALIGNMENT);
			add(buttons);
			// The first view is cached under its class, so its button reuses it.
			editorCache.put(editor.getClass(), editor);
			// setEditor comes before add, so the component is already left-aligned in the column.
			setEditor(editor);
			add(editor.getComponent());
		}

		public Editor getCurrentEditor() {
			return currentEditor;
		}

		void setEditor(Editor editor) {
			currentEditor = editor;
			editor.getComponent().setAlignmentX(LEFT_ALIGNMENT);
		}

		/** Marks the button of the view shown. */
		void updateSelection() {
			for (Component c : buttons.getComponents()) {
				EditorButton button = (EditorButton) c;
				// Classes must match exactly, so a subclass view does not mark its base class's
				// button.
				button.selected = button.editorClass == currentEditor.getClass();
				if (button.selected) {
					button.highlight();
				} else {
					button.unhighlight();
				}
			}
		}

		/**
		 * Shows another view of the tab's object; with Control (Command) held, opens it in a
		 * bottom split instead.
		 */
		public static class EditorButton extends JLabel {
			private static final long serialVersionUID = 1L;

			final SubEditorPanel this$1;
			final Class<?> editorClass;
			boolean selected;

			EditorButton(SubEditorPanel panel, EditorManager.EditorType type) {
				// Text is shown only when the type has no icon; the view name is always in the
				// tool tip.
				super(type.icon == null ? type.viewName : null, type.icon, LEFT);
				this.this$1 = panel;
				this.editorClass = type.editorClass;
				setToolTipText(type.viewName);
				selected = type.editorClass == panel.currentEditor.getClass();
				if (selected) {
					highlight();
				} else {
					unhighlight();
				}
				addMouseListener(new EditorAreaImpl$SubEditorPanel$EditorButton$0(this, panel));
			}

			void highlight() {
				setBorder(BorderFactory.createEtchedBorder());
			}

			void unhighlight() {
				setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			}
		}
	}
}
