/*
 * Stand-in for the chart library's chart renderer, written from this app's calls. The pie uses
 * the background colour, the margins, the label size and the series renderers; the legend, title,
 * scroll, click, pan and zoom settings are accepted and change nothing, as the stand-in pie has
 * none of those.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private int backgroundColor;
    private int[] margins = {0, 0, 0, 0};
    private float labelsTextSize = 10;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** Top, left, bottom and right margins in pixels. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setShowLegend(boolean show) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setInScroll(boolean inScroll) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean enabled) {
    }
}
