/*
 * Describes a screen entry by text, icon, title and target activity class, but equality and
 * hashing use only the target class's simple name.
 */
package app.util;

public final class ScreenKey {
    public final String text;
    public final int iconRes;
    public final int titleRes;
    public final Class targetClass;

    public ScreenKey(String text, int iconRes, int titleRes, Class targetClass) {
        this.text = text;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.targetClass = targetClass;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ScreenKey other = (ScreenKey) obj;
        // Classes from different packages with the same simple name compare equal; two null
        // classes also count as equal.
        if (targetClass == null) {
            if (other.targetClass != null) {
                return false;
            }
        } else if (other.targetClass == null
                || !targetClass.getSimpleName().equals(other.targetClass.getSimpleName())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash is 31 plus the simple name's hash, or 31 when the class is null, matching equals.
        result = prime * result
                + ((targetClass == null) ? 0 : targetClass.getSimpleName().hashCode());
        return result;
    }
}
