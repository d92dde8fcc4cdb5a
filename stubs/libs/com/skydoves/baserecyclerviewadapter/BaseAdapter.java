// Stand-in for skydoves BaseRecyclerViewAdapter (not served here): a RecyclerView adapter whose
// items sit in sections (lists); each row's layout comes from layout(sectionRow) and its holder
// from viewHolder(layout, view).
package com.skydoves.baserecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions run through the sections in order, so sectionRowFromPosition walks them subtracting
 * sizes: with sections of 2 and 3 rows, position 3 is section 1, row 1. Layout ids serve as view
 * types.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<List<Object>> sections = new ArrayList<>();

    protected abstract int layout(SectionRow sectionRow);

    protected abstract BaseViewHolder viewHolder(int layout, View view);

    public <T> void addSection(List<T> section) {
        sections.add(new ArrayList<Object>(section));
    }

    public void addItemOnSection(int section, Object item) {
        sections.get(section).add(item);
    }

    public <T> void addItemListOnSection(int section, List<T> items) {
        sections.get(section).addAll(items);
    }

    public void clearSection(int section) {
        sections.get(section).clear();
    }

    public SectionRow sectionRowFromPosition(int position) {
        int remaining = position;
        for (int s = 0; s < sections.size(); s++) {
            int size = sections.get(s).size();
            if (remaining < size) {
                return new SectionRow(s, remaining);
            }
            remaining -= size;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    public Object objectFromSectionRow(SectionRow sectionRow) {
        return sections.get(sectionRow.section()).get(sectionRow.row());
    }

    public Object objectFromPosition(int position) {
        return objectFromSectionRow(sectionRowFromPosition(position));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (List<Object> section : sections) {
            count += section.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return layout(sectionRowFromPosition(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return viewHolder(viewType, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        try {
            holder.bindData(objectFromPosition(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
