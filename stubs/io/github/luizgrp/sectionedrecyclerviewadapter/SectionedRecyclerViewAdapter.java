// Replacement for sectionedrecyclerviewadapter (not served; README.md, "Stand-ins"): a
// RecyclerView adapter that lays its sections one after another, maps each adapter position to
// a section's header or item, and inflates the rows from each section's SectionParameters.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Each section owns two view types: 2n for its header, 2n + 1 for its items. */
    private static final int VIEW_TYPE_QTY = 2;

    private final List<Section> sections = new ArrayList<>();
    private final List<Integer> viewTypeBases = new ArrayList<>();
    private int nextViewTypeBase = 0;

    /**
     * Returns nothing here, where the library's addSection returns the tag it stores the section
     * under; each section also takes two view types here, not the library's six for header,
     * footer, item, loading, failed and empty rows.
     */
    public void addSection(Section section) {
        sections.add(section);
        viewTypeBases.add(nextViewTypeBase);
        nextViewTypeBase += VIEW_TYPE_QTY;
    }

    public void removeAllSections() {
        sections.clear();
        viewTypeBases.clear();
    }

    public SectionAdapter getAdapterForSection(Section section) {
        if (!sections.contains(section)) {
            throw new IllegalArgumentException("the section is not in this adapter");
        }
        return new SectionAdapter(this, section);
    }

    /** The adapter position of the section's first row (its header, when it has one). */
    int getSectionPosition(Section section) {
        int position = 0;
        for (Section s : sections) {
            if (s == section) {
                return position;
            }
            position += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("the section is not in this adapter");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                boolean header = section.hasHeader() && position == start;
                return viewTypeBases.get(i) + (header ? 0 : 1);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewTypeBases.indexOf(viewType - viewType % VIEW_TYPE_QTY));
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % VIEW_TYPE_QTY == 0) {
            View view = inflater.inflate(section.parameters.headerResourceId, parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.parameters.itemResourceId, parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind(holder, position, null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        bind(holder, position, payloads.isEmpty() ? null : payloads);
    }

    private void bind(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int start = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int inSection = position - start;
                if (section.hasHeader()) {
                    if (inSection == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    inSection--;
                }
                if (payloads == null) {
                    section.onBindItemViewHolder(holder, inSection);
                } else {
                    section.onBindItemViewHolder(holder, inSection, payloads);
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("invalid position " + position);
    }
}
