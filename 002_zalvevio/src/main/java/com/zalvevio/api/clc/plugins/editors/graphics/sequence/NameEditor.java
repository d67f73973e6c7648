package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.TextDrawingContext;

public interface NameEditor extends GraphicsEditor, TextDrawingContext {
	/** 
	 * Returns a listener that can be notified of actions on the sequence names.
	 * These include mouse movements and clicks on the names such as popup menu requests.
	 */
	public EditorNameListener getNameListener();
}
