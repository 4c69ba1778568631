/*
 * Immutable pair of a required tag and an optional value; only the tag is checked for null when
 * constructed.
 */
package util.pair;

import checks.Preconditions;

public final class TagPair {
    public final String tag;
    public final String value;

    public TagPair(String str, String str2) {
        Preconditions.checkNotNullParameter(str, "tag");
        this.tag = str;
        this.value = str2;
    }
}
