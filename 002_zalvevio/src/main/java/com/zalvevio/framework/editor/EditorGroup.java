/*
 * Keeps editors in a binary tree of groups, where each unsplit group holds an ordered list of
 * editors and one active editor. Splitting moves this group's list into one of two new child
 * groups, and unsplitting appends the second child's list to the first child's list and pulls the
 * result back up. Collapsing works bottom-up and unsplits any pair of leaf children where one is
 * empty. Removing or closing editors can trigger it. Each change is reported to the registered
 * listeners through four callbacks: editors, split state, active editor and divider position.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditorGroup {
	/**
	 * These instances carry no data, so the constants differ only by object identity.
	 */
	public static final SplitType NO_SPLIT = new SplitType();
	public static final SplitType SPLIT_HORIZONTAL = new SplitType();
	public static final SplitType SPLIT_VERTICAL = new SplitType();
	public static final SplitType SPLIT_LEFT = new SplitType();
	public static final SplitType SPLIT_RIGHT = new SplitType();


	/**
	 * Listeners are called in the order they were registered.
	 */
	private List<EditorGroupListener> listeners = new ArrayList<EditorGroupListener>();
	/**
	 * split() sets this after creating both children and emptying this group's list. unsplit()
	 * clears it and drops the children.
	 */
	private boolean split;
	private EditorGroup firstChild;
	private EditorGroup secondChild;
	private EditorGroup parent;
	private List<Editor > editors;
	private Editor activeEditor;
	private SplitType splitType;
	private Workspace workspace;
    private WorkbenchManager workbenchManager;
	private int dividerPosition;


	/**
	 * The parent is null for the root group, so getSibling returns null and closeAll skips
	 * collapsing.
	 */
	public EditorGroup(WorkbenchManager workbenchManager, EditorGroup parent, Workspace workspace) {
        this.workbenchManager   = workbenchManager;
        this.workspace          = workspace;
		this.parent             = parent;

		editors = new ArrayList<Editor>();
	}

	/**
	 * Does nothing if already split. The current editors move into one child, the second child
	 * when reverse is true, and the child keeps the active editor.
	 */
	public void split(SplitType type, boolean reverse) {
		if(!isSplit()) {
			splitType = type;
			firstChild = new EditorGroup(workbenchManager, this, workspace);
			secondChild = new EditorGroup(workbenchManager, this, workspace);
			if(reverse) {
				// The child receives this group's list object itself, and the setEditors call
				// below gives this group a fresh list so the two no longer share one.
				secondChild.setEditors(getEditors());
				secondChild.setActiveEditor(getActiveEditor());
			} else {
				firstChild.setEditors(getEditors());
				firstChild.setActiveEditor(getActiveEditor());
			}

			setEditors(new ArrayList<Editor>());
			// Listeners hear editorsChanged for the emptied list before stateChanged.
			setSplit(true);
		}
	}

	public void unsplit() {
		if(isSplit()) {
			EditorGroup group = getFirstChild();
			// The first child's own list is extended in place. For example, first [A,B] and second
			// [C] give [A,B,C]. Only the direct children are merged, which is why collapseEmpty
			// requires that neither child is split.
			List<Editor > merge = group.getEditors();
			merge.addAll(getSecondChild().getEditors());
			setEditors(merge);
			// The active editor comes from the first child only.
			setActiveEditor(getFirstChild().getActiveEditor());
			setSplit(false);
			firstChild = null;
			secondChild = null;
			splitType = null;
		}
	}

	/**
	 * Checks one level only, and only when neither child is split. Unsplitting merges the empty
	 * child with its sibling, so the sibling's editors move up into this group.
	 */
	public void collapseEmpty() {
		if(isSplit() && !getFirstChild().isSplit() && !getSecondChild().isSplit()) {
			EditorGroup emptyChild = getFirstChild();
			if(emptyChild.getEditors().size() == 0) {
				unsplit();
			} else {
				emptyChild = getSecondChild();
				if(emptyChild.getEditors().size() == 0) {
					unsplit();
				}
			}
		}
	}

	public void collapse() {
		if(isSplit()) {
			// Post-order, so a subtree that turns into a leaf can then be tested by collapseEmpty.
			// Example: root splits into an empty leaf and a group split into [X] and []. That
			// group first becomes [X], then the root merges down to [X].
			getFirstChild().collapse();
			getSecondChild().collapse();
			collapseEmpty();
		}
	}

	public void addEditor(Editor editor) {
		editors.add(editor);
		notifyEditorsChanged();
	}

	public void addEditorAt(Editor editor, int position) {
		editors.add(position,editor);
		notifyEditorsChanged();
	}

	public void removeEditor(Editor editor, boolean cleanup) {
		editors.remove(editor);
		// A removed active editor is replaced by the first remaining one. Otherwise the current
		// active editor is re-announced, or cleared when the list is now empty. collapse() acts
		// only when this group is split.
		if(activeEditor == editor && editors.size() > 0) {
			setActiveEditor(editors.get(0));
		}
		else {
			collapse();
			if(editors.size() > 0) {
				setActiveEditor(activeEditor);
			}
			else {
				setActiveEditor(null);
			}
		}
		// Cleanup runs after the list and the active editor are updated.
		if(cleanup) {
			editor.cleanup();
		}
		notifyEditorsChanged();
	}

	public void closeAll(boolean cleanup) {
        Iterator<Editor > editIter = editors.iterator();
		while(editIter.hasNext()){
			Editor editor = editIter.next();
			// Every editor in the list is cleaned up before the list is replaced.
			editor.cleanup();
		}
        editors = new ArrayList<Editor>();
		// The parent collapse lets this now-empty group be folded away, and its sibling's editors
		// move into the parent.
		if(parent != null) {
				parent.collapse();
		}
		notifyEditorsChanged();
		setActiveEditor(null);
	}

	public void closeOthers(boolean cleanup){
        Iterator<Editor > editIter = editors.iterator();
		while(editIter.hasNext()){
			Editor editor = editIter.next();
			if(editor != activeEditor) {
				editor.cleanup();
			}
		}
		editors =new ArrayList<Editor>();
		// Afterwards the list holds exactly the previously active editor, if there was one.
		if(activeEditor != null) {
			editors.add(activeEditor);
		}
		notifyEditorsChanged();
	}

	/**
	 * Example: in [A,B,C,D], moving A to 3 gives fromIndex 0 and toIndex 2 after removal, so the
	 * result is [B,C,A,D]. A ends up just before D, which was at index 3.
	 */
	public void moveEditor(Editor editor, int toIndex) {
		// index before removal, so moving forward accounts for the freed slot
		int fromIndex = editors.indexOf(editor);
		editors.remove(editor);
		if(toIndex > fromIndex) {
			toIndex--;
		}
		editors.add(toIndex,editor);
		notifyEditorsChanged();
	}

	/**
	 * Returns the other child of the parent, found by comparing identity with this group.
	 */
	public EditorGroup getSibling() {
		EditorGroup group = null;
		if(getParent() != null) {
			group = getParent().getFirstChild();
			if(group == this) {
				group = getParent().getSecondChild();
			}
			else {
				group = getParent().getFirstChild();
			}
		}
		return group;

	}

	public void replaceEditor(Editor fromEditor, Editor toEditor, boolean cleanup) {

		// The position is taken before removal so toEditor takes the same slot. If fromEditor is
		// absent, pos is -1 and ArrayList.add throws IndexOutOfBoundsException.
		int pos = editors.indexOf(fromEditor);
		editors.remove(fromEditor);
		if(cleanup) {
			fromEditor.cleanup();
		}
		editors.add(pos,toEditor);
		if(activeEditor == fromEditor) {
			setActiveEditor(toEditor);
		}
		notifyEditorsChanged();

	}

	/**
	 * Depth-first search where the first child is tried before the second. Only unsplit groups are
	 * checked, so the result is always a leaf or null.
	 */
	public EditorGroup findGroupContaining(Editor editor) {
		if(isSplit()) {
			EditorGroup fromFirst = getFirstChild().findGroupContaining(editor);
			if(fromFirst != null) {
				return fromFirst;
			}
            else {
                return getSecondChild().findGroupContaining(editor);
            }
		}
		else {
			if(editors.contains(editor)) {
				return this;
			}
			else {
				return null;
			}
		}
	}

	public Editor findEditor(ClcObject object){
		if(isSplit()) {
			Editor editor = getFirstChild().findEditor(object);
			if(editor != null) {
				return editor;
			}
            else {
                return getSecondChild().findEditor(object);
            }
		}
		else {
			Editor editor = null;
			for (Editor currentEditor:editors){
				// Matches by reference identity of the object, not by equals.
				if(currentEditor.getObject()  == object){
					editor =currentEditor;
					break;
				}

			}
			return editor;
		}
	}


	public void addListener(EditorGroupListener listener) {
		listeners.add(listener);
	}

	public void removeListener(EditorGroupListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners receive the live list, not a copy.
	 */
	private void notifyEditorsChanged() {
        Iterator<EditorGroupListener > listIter = listeners.iterator();
		while(listIter.hasNext()) {
			EditorGroupListener listener = listIter.next();
			listener.editorsChanged(getEditors());
		}
	}

	private void notifyStateChanged() {
        Iterator<EditorGroupListener > listIter = listeners.iterator();
		while(listIter.hasNext()) {
			EditorGroupListener listener = listIter.next();
			listener.stateChanged(isSplit());
		}
	}

	private void notifyActiveEditorChanged(Editor editor) {
        Iterator<EditorGroupListener > listIter = listeners.iterator();
		while(listIter.hasNext()) {
			EditorGroupListener listener = listIter.next();
			listener.activeEditorChanged(editor);
		}
	}

	private void notifyPositionChanged(int position) {
        Iterator<EditorGroupListener > listIter = listeners.iterator();
		while(listIter.hasNext()) {
			EditorGroupListener listener = listIter.next();
			listener.positionChanged(position);
		}
	}

	//
	// Property getters and setters
	//

	public boolean isSplit() {
		return split;
	}

	public EditorGroup getFirstChild() {
		return firstChild;
	}

	public EditorGroup getSecondChild() {
		return secondChild;
	}

	public EditorGroup getParent() {
		return parent;
	}

	public List<Editor > getEditors() {
		return editors;
	}

	/**
	 * Returns -1 when there is no active editor or when it is not in this list.
	 */
	public int getActiveIndex() {
		return editors.indexOf(activeEditor);
	}

	public Editor getActiveEditor() {
		return activeEditor;
	}

	public SplitType getSplitType() {
		return splitType;
	}


	public void setSplit(boolean split) {
		// Notifies only on an actual change, so repeated calls stay silent.
		if(this.split != split) {
			this.split = split;
			notifyStateChanged();
		}
	}

	public void setEditors(List<Editor > editors) {
		this.editors = editors;
		notifyEditorsChanged();
	}

	public void setActiveEditorIndex(int index) {
		// An out-of-range index makes List.get throw before any listener is notified.
		activeEditor = editors.get(index);
		notifyActiveEditorChanged(activeEditor);
	}

	public void setActiveEditor(Editor editor) {
		activeEditor = editor;
		notifyActiveEditorChanged(editor);
	}

	public int getDividerPosition() {
		return dividerPosition;
	}

	public void setDividerPosition(int dividerPosition) {
		// Listeners are notified even when the value is unchanged.
		this.dividerPosition = dividerPosition;
		notifyPositionChanged(getDividerPosition());
	}

	public WorkbenchManager getWorkbenchManager() {
		return workbenchManager;
	}

	public static class SplitType {
	}
}
