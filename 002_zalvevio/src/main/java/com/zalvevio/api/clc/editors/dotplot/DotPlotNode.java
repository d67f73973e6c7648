package com.zalvevio.api.clc.editors.dotplot;

import com.zalvevio.api.clc.datatypes.graph.AxisRange;
import com.zalvevio.api.clc.editors.graph.ContinuousAxisLayout;
import com.zalvevio.api.clc.editors.graph.EditableStringNode;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.editors.graphics.components.GradientModelAdapter;
import com.zalvevio.api.clc.graphics.components.PathNode;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.DotPlot;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.DotPlotListener;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.ImagingOpException;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Handle drawing of a Dotplot, frame, scale and so on.
 */
public class DotPlotNode extends ChildDrawingNode implements DotPlotListener {
    private final int colorCount = 256;
    private final byte[] red, green, blue;
    private DotPlot dp;
    private WritableRaster raster;
    private Image bufferedImage;
    private IndexColorModel colorModel;
    private boolean changeX, changeY;
    private ChildDrawingNode frameParts;

    private ContinuousAxisLayout xAxis, yAxis;
    private double offsetX, offsetY;
    private double transX, transY, ratioX, ratioY;
    private int w, h;
    private Image drawImage;
    private boolean imageSimple;
    private DotPlotEditor editor;

    double oldScaleX = Double.NaN;
    double oldScaleY = Double.NaN;
    double oldMinX = Double.NaN;
    double oldMaxX = Double.NaN;
    double oldMinY = Double.NaN;
    double oldMaxY = Double.NaN;

    private EditableStringNode esnName;
    private EditableStringNode esnHorizontalName;
    private EditableStringNode esnVerticalName;
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= '0';
                    break;
                case 1:
                    chars[i] ^= '\u0003';
                    break;
                case 2:
                    chars[i] ^= 'U';
                    break;
                case 3:
                    chars[i] ^= '\u0010';
                    break;
                default:
                    chars[i] ^= '\r';
            }
        }
        decoded[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= '0';
                    break;
                case 1:
                    chars[i] ^= '\u0003';
                    break;
                case 2:
                    chars[i] ^= 'U';
                    break;
                case 3:
                    chars[i] ^= '\u0010';
                    break;
                default:
                    chars[i] ^= '\r';
            }
        }
        decoded[1] = new String(chars).intern();
        strings = decoded;
    }

    /**
     * Constructor.
     *
     * @param editor Panel containing dotplot
     * @param dp     Dotplot data
     */
    public DotPlotNode(final DotPlotSidePanelModel model, DotPlot dp, DotPlotEditor editor) {
        this.editor = editor;
        this.dp = dp;
        red = new byte[this.colorCount];
        green = new byte[this.colorCount];
        blue = new byte[this.colorCount];

        final ColorGradientModel cgm = model.getColorGradientModel();

        colorModel = createColorModel(cgm);
        cgm.addListener(new GradientModelAdapter() {
            public void gradientChanged() {
                colorModel = createColorModel(cgm);

                if (raster == null) {
                    return;
                }
                drawImage = null;
                bufferedImage = new BufferedImage(colorModel, raster, false, null);
                repaint();
            }

            public void limitChanged() {
                model.setColorGradientStart(cgm.getStart());
                model.setColorGradientEnd(cgm.getEnd());

                colorModel = createColorModel(cgm);

                if (raster == null) {
                    return;
                }
                drawImage = null;
                bufferedImage = new BufferedImage(colorModel, raster, false, null);
                repaint();
            }
        });
        xAxis = new ContinuousAxisLayout(AxisRange.createNonEmptyRange(0, dp.getWidth()), strings[1]);
        xAxis.setMinimumMajorTickInterval(1); //To ensure that only integer values are shown on tick marks
        xAxis.setMinTickSpacing(10);
        yAxis = new ContinuousAxisLayout(AxisRange.createNonEmptyRange(0, dp.getHeight()), strings[0]);
        yAxis.setMinimumMajorTickInterval(1); //To ensure that only integer values are shown on tick marks
        xAxis.calc(scaleX);
        yAxis.calc(scaleY);
        dp.addDotPlotListener(this);
        addAxes();
    }

    /**
     * This method transform the dotplot image according to the size and position in the graphic window.
     *
     * @param g2 Graphics component
     */
    private void updateImage(Graphics2D g2, double minx, double maxx, double miny, double maxy) {
        double screenScaleX = scaleX * g2.getTransform().getScaleX();//Magnification factor along X,
        double screenScaleY = scaleY * g2.getTransform().getScaleY();//Magnification factor along Y,

        //Reject this call if the visible area lies outside the dotplot
        if (maxx <= 0 || minx >= screenScaleX || maxy <= 0 || miny >= screenScaleY) {
            return;
        }
        int dpWidth = dp.getWidth();
        int dpHeight = dp.getHeight();
        double sx = Math.floor(minx - 1);
        double sy = Math.floor(miny - 1);
        double ex = Math.ceil(maxx + 1);
        double ey = Math.ceil(maxy + 1);

        // Must constrain within the screen.
        if (sx < 0) {
            sx = 0;
        }
        if (ex > screenScaleX) {
            ex = screenScaleX;
        }
        if (sy < 0) {
            sy = 0;
        }
        if (ey > screenScaleY) {
            ey = screenScaleY;
        }

        // Transformation ratio, from dotplot coordinates to pixel coordinates.
        ratioX = (screenScaleX) / dpWidth;

        // The region of the dotplot that is in the visible area.
        double dpStartX, dpEndX, dpStartY, dpEndY;
        // Size of the fetched raster
        int bufferWidth = 0;
        int bufferHeight = 0;

        if (ratioX > 1) { // Zoomed, some dotplot elements might be missing.
            // Start and end may be outside the screen, however it doesn't matter.
            dpStartX = Math.floor(sx / ratioX);
            sx = dpStartX * ratioX;
            dpEndX = Math.ceil(ex / ratioX);
        } else { // Raster has nice size also when outside
            bufferWidth = (int) Math.ceil(ex - sx);
            dpStartX = sx / ratioX;
            dpEndX = (sx + bufferWidth) / ratioX;
        }
        if (dpEndX > dpWidth) {
            dpEndX = dpWidth;
        }
        ex = dpEndX * ratioX;
        if (ratioX > 1) {
            bufferWidth = (int) (dpEndX - dpStartX);
        }
        ratioY = screenScaleY / dpHeight;
        if (ratioY > 1) { // Zoomed, some dotplot elements might be missing.
            dpStartY = dpHeight - Math.floor(sy / ratioY);
            dpEndY = dpHeight - Math.ceil(ey / ratioY);
            sy = (dpHeight - dpStartY) * ratioY;
        } else { // Raster has nice size also when outside
            bufferHeight = (int) Math.ceil(ey - sy);
            dpEndY = dpHeight - (sy + bufferHeight) / ratioY;
            dpStartY = dpHeight - sy / ratioY;
        }

        if (dpStartY > dpHeight) {
            dpStartY = dpHeight;
        }
        if (dpEndY < 0) {
            dpEndY = 0;
        }
        ey = (dpHeight - dpEndY) * ratioY;
        if (ratioY > 1) {
            bufferHeight = (int) (dpStartY - dpEndY);
        }

        // All display parameters for later use in internalDraw
        transX = sx;
        transY = sy;
        w = (int) Math.ceil(ex - sx - 1e-6);
        h = (int) Math.ceil(ey - sy - 1e-6);

        // Fetch the size-adjusted dotplot
        byte[][] scores = dp.getScores(bufferWidth, bufferHeight, dpStartX, dpEndX, dpEndY, dpStartY);
        byte[] buffer = new byte[bufferWidth * bufferHeight];
        float spread = (float) (colorCount - 1) / (dp.getMaximumLimit() - dp.getMinimumLimit());
        //convert and transpose scores
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) ((scores[i % bufferWidth][((buffer.length - 1) - i) / bufferWidth] - dp.getMinimumLimit()) * spread);
        }
        raster = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(bufferWidth, bufferHeight),
                new DataBufferByte(buffer, bufferHeight * bufferWidth), null);
        bufferedImage = new BufferedImage(colorModel, raster, false, null);
    }

    /**
     * *********************************************************************************************
     * DrawingNode implementation *********************************************************************************************
     */

    protected void invalidateShapes(boolean changedX, boolean changedY) {
        super.invalidateShapes(changedX, changedY);
        this.changeX |= changedX;
        this.changeY |= changedY;
    }

    protected void validateShapes() {
        if (changeX) {
            xAxis.calc(scaleX);
        }
        if (changeY) {
            yAxis.calc(scaleY);
        }
        if (changeX || changeY) {
            addAxes();
            this.changeX = false;
            this.changeY = false;
        }
        super.validateShapes();
    }

    protected DrawingResult internalDraw(Graphics2D g2, boolean isSimple, DrawingLayer layer, double visibleMinX, double visibleMaxX, double visibleMinY, double visibleMaxY) {
        // Store coordinates. Only fetch a new dotplot when the window is
        // dragged in x or y or size changes.

        //Reject this draw() call if it is not visible
        if (visibleMaxX <= 0 || visibleMaxY <= 0 || visibleMinX >= Math.floor(getScaleX())
                || visibleMinY >= Math.floor(getScaleY())) {
            return DrawingResult.NORMAL;
        }
        visibleMinX *= g2.getTransform().getScaleX();
        visibleMaxX *= g2.getTransform().getScaleX();
        visibleMinY *= g2.getTransform().getScaleY();
        visibleMaxY *= g2.getTransform().getScaleY();

        if (visibleMinX != oldMinX || visibleMaxX != oldMaxX || visibleMinY != oldMinY || visibleMaxY != oldMaxY
                || imageSimple != isSimple || scaleX != oldScaleX || scaleY != oldScaleY) {
            // The region of the dotplot that is in the visible area.
            drawImage = null;
            updateImage(g2, visibleMinX, visibleMaxX, visibleMinY, visibleMaxY);
            oldMinX = visibleMinX;
            oldMaxX = visibleMaxX;
            oldMinY = visibleMinY;
            oldMaxY = visibleMaxY;
            oldScaleX = scaleX;
            oldScaleY = scaleY;
        }

        g2.scale(1 / g2.getTransform().getScaleX(), 1 / g2.getTransform().getScaleY());
        g2.translate(transX, transY);

        if (bufferedImage == null) {
            return DrawingResult.NORMAL;
        }
        if (drawImage == null) {
            drawImage = bufferedImage;
            if (w > drawImage.getWidth(null) || h > drawImage.getHeight(null)) {
                // An image exists, but wrong size. Scale and use
                // immediately. This has an advantage when a new
                // image must be fetched, as some of the right
                // image quality is present right away.
                if (isSimple) {
                    // Sign as better when next image comes.
                    drawImage = bufferedImage.getScaledInstance(w, h, Image.SCALE_FAST);//While scrolling
                    imageSimple = true;
                } else {
                    drawImage = bufferedImage.getScaledInstance(w, h, Image.SCALE_SMOOTH);//AT release
                    imageSimple = false;
                }
            }
        }
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g2.drawImage(drawImage, 0, 0, w, h, null);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        } catch (ImagingOpException exc) {
            exc.printStackTrace();
        }
        return DrawingResult.NORMAL;
    }

    /**
     * Add axes
     */
    public void addAxes() {
        if (frameParts != null) {
            removeChild(frameParts);
        }
        frameParts = new ChildDrawingNode();


        esnName = new EditableStringNode(dp.getTitle(), 0.5, 0, editor.getScrollPane(), editor.getTextLayoutModel(), editor) {
            private static final String[] strings;

            @Override
            public void handleUpdate() {
                dp.startUndoBlock(strings[0]);
                HistoryEntry entry = new HistoryEntry(strings[1]);

                entry.addParameterEntry(strings[3], dp.getTitle());
                entry.addParameterEntry(strings[2], getString());

                dp.addHistory(entry);

                dp.setTitle(getString());
                dp.endUndoBlock();
            }

            static {
                String[] decoded = new String[4];
                char[] chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'z';
                            break;
                        case 1:
                            chars[i] ^= '\u001B';
                            break;
                        case 2:
                            chars[i] ^= 'e';
                            break;
                        case 3:
                            chars[i] ^= '.';
                            break;
                        default:
                            chars[i] ^= 'o';
                    }
                }
                decoded[0] = new String(chars).intern();
                chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'z';
                            break;
                        case 1:
                            chars[i] ^= '\u001B';
                            break;
                        case 2:
                            chars[i] ^= 'e';
                            break;
                        case 3:
                            chars[i] ^= '.';
                            break;
                        default:
                            chars[i] ^= 'o';
                    }
                }
                decoded[1] = new String(chars).intern();
                chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'z';
                            break;
                        case 1:
                            chars[i] ^= '\u001B';
                            break;
                        case 2:
                            chars[i] ^= 'e';
                            break;
                        case 3:
                            chars[i] ^= '.';
                            break;
                        default:
                            chars[i] ^= 'o';
                    }
                }
                decoded[2] = new String(chars).intern();
                chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'z';
                            break;
                        case 1:
                            chars[i] ^= '\u001B';
                            break;
                        case 2:
                            chars[i] ^= 'e';
                            break;
                        case 3:
                            chars[i] ^= '.';
                            break;
                        default:
                            chars[i] ^= 'o';
                    }
                }
                decoded[3] = new String(chars).intern();
                strings = decoded;
            }
        };

        esnName.setScalableOffset(0.5, 0.0);
        esnName.setOffset(0.0, -20);
        esnName.setActive(editor.isInteractive());

        frameParts.addChild(esnName);


        PathNode l = new PathNode();
        l.setCanScale(false);

        //Horizontal axis
        double y = scaleY;
        offsetX = 0;

        l.moveTo(offsetX, y);
        l.lineTo(offsetX + scaleX, y);
        String endString = "";
        int remove = 0;
        if (xAxis.getMajorTickInterval() >= 999999) {
            remove = 6;
            endString = "";
        } else if (xAxis.getMajorTickInterval() > 999) {
            remove = 3;
            endString = "";
        }
        for (int i = 1; i < xAxis.getTickCount(); i++) {
            int x1 = (int) (offsetX + xAxis.getPosition(i) * scaleX);
            if (xAxis.isMajor(i)) {
                l.moveTo(x1, y);
                l.lineTo(x1, y + 10);
                String label = xAxis.getString(i);
                //strip trailing characters of large tick values
                label = label.substring(0, label.length() - remove) + endString;
                StringNode ln = new StringNode(label, 0.5, 1, editor.getTextLayoutModel(), editor);
                ln.setOffset(x1, y + 10 + 15);
                frameParts.addChild(ln);
            }
        }

        //Vertical axis
        remove = 0;
        endString = "";
        if (yAxis.getMajorTickInterval() >= 999999) {
            remove = 6;
            endString = "";
        } else if (yAxis.getMajorTickInterval() > 999) {
            remove = 3;
            endString = "";
        }
        double x = 0;
        offsetY = scaleY;
        l.moveTo(x, offsetY);
        l.lineTo(x, 0);
        for (int i = 1; i < yAxis.getTickCount(); i++) {
            int y1 = (int) (offsetY
                    - yAxis.getPosition(i) * scaleY);
            if (yAxis.isMajor(i)) {
                l.moveTo(x - 10, y1);
                l.lineTo(x, y1);
                String label = yAxis.getString(i);
                //strip trailing characters of large tick values
                label = label.substring(0, label.length() - remove) + endString;
                StringNode ln = new StringNode(label, 1, 0.5, editor.getTextLayoutModel(), editor);
                ln.setOffset(x - 10 - 5, y1);
                frameParts.addChild(ln);
            }
        }


        frameParts.addChild(l);

        // Horizontal name
        final String hName = dp.getHorizontalName();

        esnHorizontalName = new EditableStringNode(hName, 0.5, 0.5, editor.getScrollPane(), editor.getTextLayoutModel(), editor) {
            private static final String[] strings;

            @Override
            public void handleUpdate() {
                dp.startUndoBlock(strings[0]);
                HistoryEntry entry = new HistoryEntry(strings[3]);

                entry.addParameterEntry(strings[2], dp.getHorizontalName());
                entry.addParameterEntry(strings[1], getString());

                dp.addHistory(entry);

                dp.setHorizontalName(getString());
                dp.endUndoBlock();
            }

            static {
                String[] decoded = new String[4];
                char[] chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'l';
                            break;
                        case 1:
                            chars[i] ^= 'U';
                            break;
                        case 2:
                            chars[i] ^= 'G';
                            break;
                        case 3:
                            chars[i] ^= ' ';
                            break;
                        default:
                            chars[i] ^= 'O';
                    }
                }
                decoded[0] = new String(chars).intern();
                chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'l';
                            break;
                        case 1:
                            chars[i] ^= 'U';
                            break;
                        case 2:
                            chars[i] ^= 'G';
                            break;
                        case 3:
                            chars[i] ^= ' ';
                            break;
                        default:
                            chars[i] ^= 'O';
                    }
                }
                decoded[1] = new String(chars).intern();
                chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'l';
                            break;
                        case 1:
                            chars[i] ^= 'U';
                            break;
                        case 2:
                            chars[i] ^= 'G';
                            break;
                        case 3:
                            chars[i] ^= ' ';
                            break;
                        default:
                            chars[i] ^= 'O';
                    }
                }
                decoded[2] = new String(chars).intern();
                chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'l';
                            break;
                        case 1:
                            chars[i] ^= 'U';
                            break;
                        case 2:
                            chars[i] ^= 'G';
                            break;
                        case 3:
                            chars[i] ^= ' ';
                            break;
                        default:
                            chars[i] ^= 'O';
                    }
                }
                decoded[3] = new String(chars).intern();
                strings = decoded;
            }
        };

        esnHorizontalName.setScalableOffset(0.5, 1.0);
        esnHorizontalName.setOffset(0.0, 40);
        esnHorizontalName.setActive(editor.isInteractive());
        frameParts.addChild(esnHorizontalName);

        // Vertical name
        final String vName = dp.getVerticalName();

        esnVerticalName = new EditableStringNode(vName, 0.5, 0.5, editor.getScrollPane(), editor.getTextLayoutModel(), editor) {
            private static final String[] strings;

            @Override
            public void handleUpdate() {
                dp.startUndoBlock(strings[2]);
                HistoryEntry entry = new HistoryEntry(strings[1]);

                entry.addParameterEntry(strings[3], dp.getVerticalName());
                entry.addParameterEntry(strings[0], getString());

                dp.addHistory(entry);

                dp.setVerticalName(getString());
                dp.endUndoBlock();
            }

            static {
                String[] decoded = new String[4];
                char[] chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'n';
                            break;
                        case 1:
                            chars[i] ^= 'l';
                            break;
                        case 2:
                            chars[i] ^= 'Z';
                            break;
                        case 3:
                            chars[i] ^= 'a';
                            break;
                        default:
                            chars[i] ^= '+';
                    }
                }
                decoded[0] = new String(chars).intern();
                chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'n';
                            break;
                        case 1:
                            chars[i] ^= 'l';
                            break;
                        case 2:
                            chars[i] ^= 'Z';
                            break;
                        case 3:
                            chars[i] ^= 'a';
                            break;
                        default:
                            chars[i] ^= '+';
                    }
                }
                decoded[1] = new String(chars).intern();
                chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'n';
                            break;
                        case 1:
                            chars[i] ^= 'l';
                            break;
                        case 2:
                            chars[i] ^= 'Z';
                            break;
                        case 3:
                            chars[i] ^= 'a';
                            break;
                        default:
                            chars[i] ^= '+';
                    }
                }
                decoded[2] = new String(chars).intern();
                chars = "".toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 5) {
                        case 0:
                            chars[i] ^= 'n';
                            break;
                        case 1:
                            chars[i] ^= 'l';
                            break;
                        case 2:
                            chars[i] ^= 'Z';
                            break;
                        case 3:
                            chars[i] ^= 'a';
                            break;
                        default:
                            chars[i] ^= '+';
                    }
                }
                decoded[3] = new String(chars).intern();
                strings = decoded;
            }
        };

        esnVerticalName.setScalableOffset(0.0, 0.5);
        esnVerticalName.setOffset(-60.0, 0.0);
        esnVerticalName.setRotationAngle(-90);
        esnVerticalName.setActive(editor.isInteractive());

        frameParts.addChild(esnVerticalName);

        addChild(frameParts);
    }

    // Create the color model from the color gradient.
    public IndexColorModel createColorModel(ColorGradientModel cgm) {
        for (int c = 0; c < colorCount; c++) {
            float[] rgb = cgm.getColor(c / (float) (colorCount - 1)).getColorComponents(null);
            red[c] = (byte) (rgb[0] * 255);
            green[c] = (byte) (rgb[1] * 255);
            blue[c] = (byte) (rgb[2] * 255);
        }
        return new IndexColorModel(8, colorCount, red, green, blue);
    }

    /**
     * *********************************************************************************************
     * DotPlotListener implementation *********************************************************************************************
     */

    public void titleChanged(DotPlot dp) {
        esnName.setString(dp.getTitle());
    }

    public void verticalNameChanged(DotPlot dp) {
        esnVerticalName.setString(dp.getVerticalName());
    }

    public void horizontalNameChanged(DotPlot dp) {
        esnHorizontalName.setString(dp.getHorizontalName());
    }
}
