/*
 * Holds one module name; getInstance builds a new holder on every call, so two calls with the same
 * name give distinct objects that are compared by identity.
 */
package app.maps;

/**
 * Names the module a detector comes from (the bundled one or the Play services one).
 */
public final class ModuleInfo {
    public final String name;

    private ModuleInfo(String name) {
        this.name = name;
    }

    public static ModuleInfo getInstance(String name) {
        return new ModuleInfo(name);
    }
}
