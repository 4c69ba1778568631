// Stand-in for CameraX (not served here): names one configuration option: its id and the class of its value.
package coreimpl;

public final class ConfigKey {
    public final String id;
    public final Class<?> valueClass;

    public ConfigKey(String id, Class<?> valueClass) {
        this.id = id;
        this.valueClass = valueClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConfigKey && ((ConfigKey) other).id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return this.id;
    }
}
