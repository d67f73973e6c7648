package com.zalvevio.framework.editor;

import java.util.List;

import com.zalvevio.api.free.editors.framework.Editor;

/**
 * Told about changes of an {@link EditorGroup}.
 */
public interface EditorGroupListener {

	/**
	 * Receives the group's editors as a list each time that list changes.
	 */
	void editorsChanged(List<Editor> editors);

	/** The group was split ({@code split} true) or unsplit. */
	void stateChanged(boolean split);

	void activeEditorChanged(Editor editor);

	/** The divider moved. */
	void positionChanged(int position);
}
