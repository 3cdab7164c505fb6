/*
 * Adapts a list of SubContains to a wheel picker through WheelAdapter, showing each item's title.
 * The list can be swapped through the setter, and every later count or item call then reads the
 * new list. A null list counts as empty.
 */
package com.wellatra.loanking.adapter;

import com.wellatra.loanking.entities.model.SubContains;
import com.wellatra.loanking.view.WheelAdapter;

import java.util.List;

/**
 * @Description: 多级联动滚动条适配器
 */
public class SelectMultiWheelViewAdapter implements WheelAdapter {
    private List<SubContains> subContainses;

    public SelectMultiWheelViewAdapter(List<SubContains> subContainses) {
        this.subContainses = subContainses;
    }

    public List<SubContains> getSubContainses() {
        return subContainses;
    }

    /**
     * Stores the given reference without copying it, so the caller's later edits to that list also
     * change what the adapter returns.
     */
    public void setSubContainses(List<SubContains> subContainses) {
        this.subContainses = subContainses;
    }

    @Override
    public int getItemsCount() {
        return subContainses != null ? subContainses.size() : 0;
    }

    @Override
    public String getItem(int index) {
        SubContains subContains = getItemObject(index);
        return subContains != null ? subContains.getTitle() : "";
    }

    public SubContains getItemObject(int index) {
        // Any index outside 0 to size-1, or a null list, gives null rather than an exception.
        // getItem turns that null into an empty title.
        return (subContainses != null && index >= 0 && index < subContainses.size()) ? subContainses.get(index) : null;
    }

    @Override
    public int getMaximumLength() {
        return 3;
    }
}
