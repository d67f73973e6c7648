package com.zalvevio.framework.editor;

import com.zalvevio.api.free.editors.framework.Editor;

/**
 * The {@link EditorGroupListener} as {@link EditorSplitPanel} names it: a split change is a
 * state change and a divider change a position change.
 */
public abstract class EditorListener implements EditorGroupListener {

	public abstract void splitChanged(boolean enabled);

	public abstract void dividerChanged(int divider);

	public abstract void activeEditorChanged(Editor editor);

	/**
	 * Final, so a subclass handles a split only in splitChanged and both names always reach the
	 * same code.
	 */
	public final void stateChanged(boolean split) {
		splitChanged(split);
	}

	/**
	 * Final for the same reason: a position change always arrives as dividerChanged.
	 */
	public final void positionChanged(int position) {
		dividerChanged(position);
	}
}
