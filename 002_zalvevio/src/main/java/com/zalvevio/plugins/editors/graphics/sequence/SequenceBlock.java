package com.zalvevio.plugins.editors.graphics.sequence;

import java.awt.Font;
import java.awt.Graphics2D;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;

/**
 * Draws the residues of a row of a sequence view.
 */
public interface SequenceBlock {

    /** Draws the row's residues on the baseline y = 0, the selection behind them. */
    void draw(Graphics2D g, PositionProvider row, double scale, Font font);
}
