package com.zalvevio.plugins.editors.graphics.alignment;

import java.awt.Font;
import java.awt.Graphics2D;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceBlock;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceRulerNode;

/**
 * A row of a sequence view: the ruler over the residues of the row's positions.
 */
public abstract class AlignmentEditorBase implements AlignmentSegment {

    /** From the row's top to the ruler's baseline. */
    static final double RULER_HEIGHT = 30;

    private final PositionProvider positionProvider;
    private final AbstractLinearSequenceTypeEditor editor;
    private final SequenceLocator locator;
    private final int spacing;
    private final ChildSizeTracker sizeTracker;
    private final SequenceRulerNode ruler;
    private final SequenceBlock block;

    protected AlignmentEditorBase(PositionProvider positionProvider, PositionProvider subPositionProvider,
            AbstractLinearSequenceTypeEditor editor, AlignmentPanelBase modelView, SequenceLocator locator, int spacing,
            ChildSizeTracker sizeTracker) {
        this.positionProvider = positionProvider;
        this.editor = editor;
        this.locator = locator;
        this.spacing = spacing;
        this.sizeTracker = sizeTracker;
        this.ruler = new SequenceRulerNode(positionProvider, subPositionProvider, editor);
        this.block = createBlock(modelView);
    }

    /** The residues of the row. */
    protected abstract SequenceBlock createBlock(AlignmentPanelBase modelView);

    public PositionProvider getPositionProvider() {
        return positionProvider;
    }

    public SequenceLocator getLocator() {
        return locator;
    }

    public double getHeight() {
        double height = RULER_HEIGHT + editor.getTextLayoutModel().getFont().getSize2D() + 16 + spacing;
        sizeTracker.trackHeight(height);
        return sizeTracker.getHeight();
    }

    public void paint(Graphics2D g, double scale) {
        Font font = editor.getTextLayoutModel().getFont();
        g.translate(0, RULER_HEIGHT);
        ruler.setScaleX(scale);
        ruler.draw(g);
        g.translate(0, font.getSize2D() + 6);
        block.draw(g, positionProvider, scale, font);
        g.translate(0, -RULER_HEIGHT - font.getSize2D() - 6);
    }
}
