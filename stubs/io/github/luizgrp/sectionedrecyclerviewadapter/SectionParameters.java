// Replacement for sectionedrecyclerviewadapter (not served; README.md, "Stand-ins"): the layouts
// a Section inflates for its rows; a section without a header layout has no header row.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import androidx.annotation.LayoutRes;

public final class SectionParameters {
    final int itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId;
        private Integer headerResourceId;

        private Builder() {
        }

        public Builder itemResourceId(@LayoutRes int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(@LayoutRes int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        /**
         * Builds with no checks, while the library's builder rejects a layout id set together with
         * the matching view-will-be-provided flag.
         */
        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
