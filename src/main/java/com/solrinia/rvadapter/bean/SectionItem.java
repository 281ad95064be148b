package com.solrinia.rvadapter.bean;

/**
 * One row of a sectioned list: either a section header carrying S, or a data item carrying D.
 */
public class SectionItem<S, D> {
    private final boolean isSection;
    private final S section;
    private final D data;

    public SectionItem(boolean isSection, S section, D data) {
        this.isSection = isSection;
        this.section = section;
        this.data = data;
    }

    public boolean isSection() {
        return isSection;
    }

    public S getSection() {
        return section;
    }

    public D getData() {
        return data;
    }
}
