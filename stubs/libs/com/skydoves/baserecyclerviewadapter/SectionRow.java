// Stand-in for skydoves BaseRecyclerViewAdapter (not served here): a position in a sectioned
// adapter, as a section index and a row index inside it.
package com.skydoves.baserecyclerviewadapter;

public final class SectionRow {
    private final int section;
    private final int row;

    public SectionRow(int section, int row) {
        this.section = section;
        this.row = row;
    }

    public int section() {
        return section;
    }

    public int row() {
        return row;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SectionRow && ((SectionRow) o).section == section && ((SectionRow) o).row == row;
    }

    @Override
    public int hashCode() {
        return 31 * section + row;
    }

    @Override
    public String toString() {
        return "SectionRow(section=" + section + ", row=" + row + ")";
    }
}
