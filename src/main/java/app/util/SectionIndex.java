/*
 * Identifies a list position as a section plus an item, with item -1 standing for the section
 * itself.
 */
package app.util;

public final class SectionIndex {
    public final int section;
    public final int item;

    public SectionIndex(int section) {
        this.section = section;
        this.item = -1;
    }

    public SectionIndex(int section, int item) {
        this.section = section;
        this.item = item;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SectionIndex)) return false;
        SectionIndex other = (SectionIndex) obj;
        return this.section == other.section && this.item == other.item;
    }

    @Override
    public int hashCode() {
        // Example: section 2, item -1 hashes to 61; section 1, item 30 also hashes to 61, and
        // equals tells them apart.
        return 31 * section + item;
    }

    @Override
    public String toString() {
        if (item == -1) {
            return "SectionIndex[" + section + "]";
        }
        return "SectionIndex[" + section + "," + item + "]";
    }
}
