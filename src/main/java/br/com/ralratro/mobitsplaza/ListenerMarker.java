/*
 * An interface with no methods, carrying only its type.
 */
package br.com.ralratro.mobitsplaza;

public interface ListenerMarker {
}
