/*
 * Declares an empty interface with no methods or constants.
 */
package br.com.ralratro.mobitsplaza;

public interface SelectionMarker {
}
