/*
 * Paints one row of a sequence: first each interval of the selection as a filled box clipped to
 * the row, then each residue's letter centred on its position at the baseline.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.util.HorizontalAlignment;
import com.zalvevio.api.clc.graphics.util.TextTools;
import com.zalvevio.api.clc.graphics.util.VerticalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * The residues of a sequence, one letter per position, on the selection's background.
 */
public class SequenceBlockImpl implements SequenceBlock {

    static final Color SELECTION = new Color(180, 205, 255);

    private final Sequence sequence;

    public SequenceBlockImpl(Sequence sequence) {
        this.sequence = sequence;
    }

    public void draw(Graphics2D g, PositionProvider row, double scale, Font font) {
        int start = row.getStartPosition().position;
        int end = row.getEndPosition().position;
        Region selection = sequence.getSelection().getRegion();
        if (selection != null) {
            Color old = g.getColor();
            g.setColor(SELECTION);
            for (Interval i : selection) {
                // Clips each interval to the row; e.g. a row from 100 to 160 and an interval with
                // min 90 and max 120 give from 100 and to 120, so the box starts at x 0 and is 20
                // * scale wide.
                int from = Math.max(start, i.getFirstPos().getMin());
                int to = Math.min(end, i.getLastPos().getMax());
                if (from < to) {
                    // The box runs from one font size above the baseline to 4 below it, so it sits
                    // behind the letters.
                    g.fill(new Rectangle2D.Double((from - start) * scale, -font.getSize2D(), (to - from) * scale,
                            font.getSize2D() + 4));
                }
            }
            // Putting the old colour back means the letters are drawn in the caller's colour.
            g.setColor(old);
        }
        // Only the row's symbols are fetched, so index p - start picks the residue at position p.
        byte[] symbols = sequence.getSymbols(start, end);
        for (int p = start; p < end; p++) {
            String residue = String.valueOf(sequence.getAlphabet().getSymbol(symbols[p - start]).getCharName());
            TextTools.draw(g, font, residue, row.getCenterCoordinate(p, scale), 0, HorizontalAlignment.CENTER,
                    VerticalAlignment.BASELINE, false);
        }
    }
}
