/*
 * Stand-in for the chart library's factory, written from this app's calls: a pie chart view whose
 * slices are in proportion to the series values, each in its series renderer's colour, on the
 * renderer's background colour.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    /**
     * Unlike the chart library, which rejects a null series or renderer, or a series whose item
     * count differs from its number of series renderers, with an IllegalArgumentException here,
     * this stub checks nothing when the view is created.
     */
    public static View getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
        return new PieChartView(context, series, renderer);
    }

    static class PieChartView extends View {

        private final CategorySeries series;
        private final DefaultRenderer renderer;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
            super(context);
            this.series = series;
            this.renderer = renderer;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(renderer.getBackgroundColor());
            int[] m = renderer.getMargins();
            float size = Math.min(getWidth() - m[1] - m[3], getHeight() - m[0] - m[2]);
            RectF oval = new RectF(m[1], m[0], m[1] + size, m[0] + size);
            double total = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                total += series.getValue(i);
            }
            if (total <= 0) {
                return;
            }
            paint.setTextSize(renderer.getLabelsTextSize());
            float start = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float sweep = (float) (360 * series.getValue(i) / total);
                paint.setColor(renderer.getSeriesRendererAt(i).getColor());
                canvas.drawArc(oval, start, sweep, true, paint);
                double middle = Math.toRadians(start + sweep / 2);
                paint.setColor(Color.BLACK);
                canvas.drawText(series.getCategory(i),
                        (float) (oval.centerX() + size / 3 * Math.cos(middle)),
                        (float) (oval.centerY() + size / 3 * Math.sin(middle)), paint);
                start += sweep;
            }
        }
    }
}
