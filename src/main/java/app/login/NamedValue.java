/*
 * Contract for values exposing a label, an integer code and a name.
 */
package app.login;

public interface NamedValue {

    String getLabel();

    int getCode();

    String name();
}
