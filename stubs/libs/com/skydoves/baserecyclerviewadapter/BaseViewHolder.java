// Stand-in for skydoves BaseRecyclerViewAdapter (not served here): a RecyclerView holder that
// listens to clicks and long clicks on its row and is handed its item in bindData.
package com.skydoves.baserecyclerviewadapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    private final View view;

    public BaseViewHolder(View view) {
        super(view);
        this.view = view;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public abstract void bindData(Object data) throws Exception;

    public final Context context() {
        return view.getContext();
    }

    public final View view() {
        return view;
    }
}
