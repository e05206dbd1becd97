/*
 * Stand-in for the chart library's category series, written from this app's calls: named values
 * in the order they are added.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

    final List<String> categories = new ArrayList<String>();
    final List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    public int getItemCount() {
        return values.size();
    }

    public String getCategory(int index) {
        return categories.get(index);
    }

    public double getValue(int index) {
        return values.get(index);
    }
}
