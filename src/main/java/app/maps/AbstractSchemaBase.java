/*
 * Empty abstract base type with nothing declared beyond the class itself.
 */
package app.maps;

public abstract class AbstractSchemaBase {
}
