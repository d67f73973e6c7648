package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class PageGridNode extends ChildDrawingNode {
    private GraphicsEditor editor;
    private double pageX;
    private double pageY;

    // XOR-decoded label text
    static {
        char[] src = "".toCharArray();
        for (int i = 0; i < src.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 82;
                    break;
            }
            src[i] = (char) (src[i] ^ key);
        }
        pageLabel = new String(src).intern();
    }
    private static final String pageLabel;

    public PageGridNode(GraphicsEditor editor, double pageX, double pageY) {
        this.editor=editor;
        this.pageX=pageX;
        this.pageY=pageY;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean highlight, DrawingLayer drawingLayer, double x, double y, double width, double height) {
        // Despite its name, lineWidth is the zoom factor and is used only as a divisor; for
        // example, zoom 2 maps a page limit of 1000 to 500.
        float lineWidth=(float) editor.getCanvas().getZoomFactor();
        // Each limits array holds start/end pairs (start0, end0, start1, end1, ...), which is why
        // the loops step by 2 and read index +1.
        double[] pageXLimits = editor.getPageLimitsX(pageX, -1);
        double[] pageYLimits = editor.getPageLimitsY(pageY, -1);
        Color[] colors=new Color[]{new Color(1.0f,0.9f,0.9f), new Color(0.9f,0.9f,1.0f)};
        for (int px=0; px < pageXLimits.length; px+=2) {
            for (int py = 0; py < pageYLimits.length; py+=2) {
                GeneralPath path = new GeneralPath();
                path.moveTo((float) pageXLimits[px]/lineWidth, (float) pageYLimits[py]/lineWidth);
                path.lineTo((float) pageXLimits[px]/lineWidth, (float) pageYLimits[py+1]/lineWidth);
                path.lineTo((float)  pageXLimits[px+1]/lineWidth, (float) pageYLimits[py+1]/lineWidth);
                path.lineTo((float) pageXLimits[px+1]/lineWidth, (float) pageYLimits[py]/lineWidth);
                // (px+py)/2 equals page column plus page row, so neighbouring pages alternate
                // colours: px=2, py=0 gives 1 (blue) and px=2, py=2 gives 2, so 0 (pink).
                g.setColor(colors[((px+py)/2 % 2)]);

                g.fill(path);
                // The grid lines and the label use a darker shade of the page's own fill colour.
                g.setColor(colors[(((px+py)/2) % 2)]. darker());
                GeneralPath gridPath = new GeneralPath();
                // Lines start one step inside the page edge, so none is drawn on the border; the
                // step is 50/lineWidth in float arithmetic, for example 25 at zoom 2.
                for (float pos=(float) pageXLimits[px]/lineWidth+50/lineWidth; pos < pageXLimits[px+1]/lineWidth; pos+=50/lineWidth) {
                    gridPath.moveTo(pos, (float) pageYLimits[py]/lineWidth);
                    gridPath.lineTo(pos,(float) pageYLimits[py+1]/lineWidth);
                }
                for (float pos=(float) pageYLimits[py]/lineWidth+50/lineWidth; pos < pageYLimits[py+1]/lineWidth; pos+=50/lineWidth) {
                    gridPath.moveTo((float) pageXLimits[px]/lineWidth, pos);
                    gridPath.lineTo((float) pageXLimits[px+1]/lineWidth, pos);
                }
                g.draw(gridPath);

                // The label offsets of 3 and 13 are not divided by the zoom, so the text keeps a
                // fixed distance from the page corner.
                g.drawString( pageLabel, (float) pageXLimits[px]/lineWidth+3, (float) pageYLimits[py]/lineWidth+13);

            }
        }
        return DrawingResult.NORMAL;
    }
}
