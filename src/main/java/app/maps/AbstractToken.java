/*
 * Empty abstract base type that declares no fields or methods.
 */
package app.maps;

public abstract class AbstractToken {
}
