// Replacement for sectionedrecyclerviewadapter (not served; README.md, "Stand-ins"): the
// notifications of one section, given in the section's item positions and passed to the whole
// adapter at the section's place.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionAdapter {
    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    /** The adapter position of the section's item at [position]. */
    public int getPositionInAdapter(int position) {
        return adapter.getSectionPosition(section) + (section.hasHeader() ? 1 : 0) + position;
    }

    public void notifyItemRangeInserted(int position, int count) {
        adapter.notifyItemRangeInserted(getPositionInAdapter(position), count);
    }

    public void notifyItemRangeRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(getPositionInAdapter(position), count);
    }

    public void notifyItemMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(getPositionInAdapter(fromPosition), getPositionInAdapter(toPosition));
    }

    public void notifyItemChanged(int position, Object payload) {
        adapter.notifyItemChanged(getPositionInAdapter(position), payload);
    }

    public void notifyItemRangeChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(getPositionInAdapter(position), count, payload);
    }
}
