/*
 * Draws a numbered ruler above a range of sequence positions. When an indexer is given, the
 * incoming alignment columns are turned into sequence positions for the maths, and each tick is
 * turned back into an alignment column for placement. The tick spacing grows until ticks are at
 * least 10 drawing units apart. Ticks are then drawn on both sides of the layout model's tick
 * start: one-based counts from the tick start onward, and counts that run down on the positions
 * before it. drawLabel centres each label on its tick and keeps it inside the drawing area.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.GeneralPath;
import java.text.NumberFormat;

public class SequenceRulerNode extends SequentialChildNode {
    private SequenceTypeEditor editor;
    private final NumberFormat integerFormat = NumberFormat.getIntegerInstance();

    /**
     * Stays null unless the four-argument constructor is used, and when null no coordinate
     * conversion takes place.
     */
    private BasicIndexer indexer=null;
    public SequenceRulerNode(PositionProvider startPositionProvider, PositionProvider endPositionProvider, SequenceTypeEditor editor) {
        super(startPositionProvider, endPositionProvider, -32.5, -7.5);
        this.editor=editor;
    }
    public SequenceRulerNode(PositionProvider startPositionProvider, PositionProvider endPositionProvider, SequenceTypeEditor editor, BasicIndexer indexer) {
        this(startPositionProvider, endPositionProvider, editor);
        this.indexer=indexer;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean highlight, DrawingLayer drawingLayer, int start, int end, double x) {

        int leftEdge=editor.getLayoutModel().getTickStart();
        if (indexer!=null) {
            start =(RegionTools.convertFromAlignmentCoordinates(start, indexer));
            end=RegionTools.convertFromAlignmentCoordinates(end,indexer);
        }

        Font font=editor.getTextLayoutModel().getFont();
        Font smallFont= font.deriveFont(font.getStyle()&~Font.BOLD).deriveFont(9.0f);
        // Worked example: with scaleX 0.1, 20 gives 2 units, so the spacing becomes 50 (5 units)
        // and then 100 (10 units), which ends the loop.
        int tickFreq=20;
        // grow the tick spacing in 2-5-10 steps until ticks are at least 10 units apart
        while (tickFreq*this.scaleX<10) {
            tickFreq=tickFreq*5/2;
            if (tickFreq*this.scaleX<10) {
                tickFreq*=2;
            }
            if (tickFreq*this.scaleX<10) {
                tickFreq*=2;
            }
        }
        // The range is widened by 5/scaleX positions on each side (10 positions at scaleX 0.5) and
        // then clamped to the provider's start and end positions.
        start-=5/this.scaleX;
        start = Math.max(start, this.currentPositionProvider.getStartPosition().position);
        end+=5/this.scaleX;
        end = Math.min(end, this.currentPositionProvider.getEndPosition().position);

        boolean positiveTickStart=editor.getLayoutModel().isTicksOnPositiveStrand();
        GeneralPath paths=new GeneralPath();

        {
            int tick;
            double xStart;

            if (leftEdge<end) {
                int pos=start-leftEdge;
                // This rounds down to a multiple of tickFreq and adds tickFreq-1, so the label
                // pos+1 is a multiple of tickFreq; with tickFreq 20 and offset 45 this gives 59
                // (label 60). An offset of -30 gives -1, which wraps to 19 (label 20).
                pos=pos-pos%tickFreq+(tickFreq-1);
                if (pos < 0) {
                    pos = pos%tickFreq;
                    if (pos < 0)
                        pos += tickFreq;
                }

                while (pos+leftEdge<end) {
                    tick = pos+leftEdge;
                    if (indexer!=null) {
                        tick=RegionTools.convertFirstPosition(tick,indexer);
                    }
                    xStart = this.currentPositionProvider.getCenterCoordinate(tick, this.scaleX);
                    paths.moveTo((float) (xStart-x), -10.0f);
                    paths.lineTo((float) (xStart-x), -16.5f);
                    // Right-side labels are one-based, negated when ticks are not on the positive
                    // strand, and formatted with integerFormat.
                    GlyphVector label = smallFont.createGlyphVector(g.getFontRenderContext(), integerFormat.format(positiveTickStart?pos+1:-(pos+1)));
                    drawLabel(g, x, label, xStart, -20.0);
                    pos+=tickFreq;
                }
                g.draw(paths);
            }
            if (start <= leftEdge) {

                int pos = end - leftEdge;
                // With tickFreq 20 and end offset 45, this gives 20, which is then reduced to 0
                // and then to -20, so counting downward starts at -20. An end offset of -45 gives
                // -60, which stays as it is.
                pos = pos - pos % tickFreq - tickFreq;
                if (pos >= 0) {
                    pos = pos%tickFreq;
                    if (pos >= 0)
                        pos -= tickFreq;
                }
                while (pos+leftEdge >= start) {
                    tick = pos+leftEdge;
                    if (indexer!=null) {
                        tick = RegionTools.convertFirstPosition(tick, indexer);
                    }
                    xStart = this.currentPositionProvider.getCenterCoordinate(tick, this.scaleX);
                    paths.moveTo((float) (xStart-x), -10.0f);
                    paths.lineTo((float) (xStart-x), -16.5f);
                    // Left-side labels are plain concatenation without integerFormat, and they are
                    // negated when ticks are not on the positive strand.
                    GlyphVector label = smallFont.createGlyphVector(g.getFontRenderContext(), ""+(positiveTickStart?pos:-pos));
                    drawLabel(g, x, label, xStart, -20.0);
                    pos-=tickFreq;
                }

                g.draw(paths);
            }
            // The tick start itself is labelled "1" only when it is nonzero and lies inside the
            // widened range.
            if ((leftEdge!=0)&&(start<=leftEdge)&&(leftEdge<end)) {
                tick=leftEdge;
                if (indexer!=null) {
                    tick=RegionTools.convertFirstPosition(tick, indexer);
                }
                xStart = currentPositionProvider.getCenterCoordinate(tick, scaleX);
                paths.moveTo((float) (xStart - x), -10.0f);
                paths.lineTo((float) (xStart - x), -16.5f);
                GlyphVector label = smallFont.createGlyphVector(g.getFontRenderContext(), "1");
                drawLabel(g, x, label, xStart, -20.0);
                g.draw(paths);
            }
        }
        return DrawingResult.NORMAL;
    }
    /**
     * Centres the label on xCoordinate, moves it left if it would pass the provider's end
     * coordinate, and then clamps its left edge at 0 before shifting by x; for example, advance 12
     * at xCoordinate 4 gives -2, which is clamped to 0.
     */
    private void drawLabel(Graphics2D g, double x, GlyphVector label, double xCoordinate, double yCoordinate) {
        float advance = (float) label.getLogicalBounds().getWidth();
        double xUpperLeft = xCoordinate - advance/2.0;
        double xUpperRight = xUpperLeft+advance;

        if (xUpperRight > this.currentPositionProvider.getEndCoordinate(this.scaleX)) {
            xUpperLeft = this.currentPositionProvider.getEndCoordinate(this.scaleX)-advance;
        }
        if (xUpperLeft < 0){
            xUpperLeft = 0;
        }
        g.drawGlyphVector(label, (float) (xUpperLeft-x), (float) yCoordinate);
    }
}
