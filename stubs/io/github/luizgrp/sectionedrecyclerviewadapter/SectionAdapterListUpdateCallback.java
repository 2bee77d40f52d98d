// Replacement for sectionedrecyclerviewadapter (not served; README.md, "Stand-ins"): hands a
// DiffUtil result for one section's items on to that section's place in the adapter.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import androidx.recyclerview.widget.ListUpdateCallback;

public class SectionAdapterListUpdateCallback implements ListUpdateCallback {
    private final SectionAdapter sectionAdapter;

    public SectionAdapterListUpdateCallback(SectionAdapter sectionAdapter) {
        this.sectionAdapter = sectionAdapter;
    }

    @Override
    public void onInserted(int position, int count) {
        sectionAdapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        sectionAdapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        sectionAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        sectionAdapter.notifyItemRangeChanged(position, count, payload);
    }
}
