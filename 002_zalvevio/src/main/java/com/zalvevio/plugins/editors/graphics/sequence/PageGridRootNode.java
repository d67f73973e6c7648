/*
 * A root drawing node whose only child is one PageGridNode for the given page size; it always
 * reports a zero size.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;

public class PageGridRootNode extends RootDrawingNode{
    public PageGridRootNode(GraphicsEditor editor, double pageX, double pageY) {
        this.addChild(new PageGridNode(editor, pageX, pageY));
    }

    @Override
    protected void setSize() {
        setSize(0.0, 0.0, 0.0, 0.0);
    }
}
