// Replacement for sectionedrecyclerviewadapter (not served; README.md, "Stand-ins"): one section
// of a SectionedRecyclerViewAdapter: an optional header row followed by its item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class Section {
    final SectionParameters parameters;

    public Section(SectionParameters sectionParameters) {
        parameters = sectionParameters;
    }

    public final boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    /** The number of item rows, the header not counted. */
    public abstract int getContentItemsTotal();

    /** The number of rows, the header counted. */
    public final int getSectionItemsTotal() {
        // Counts only the header and the item rows; the library's section can also add a footer,
        // shows one row while loading, failed or empty, and counts zero when hidden.
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("the section has a header layout but makes no header view holder");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Binds with change payloads; by default it binds the whole row. */
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        onBindItemViewHolder(holder, position);
    }
}
