package br.com.ralratro.mobitsplaza;

/**
 * Marker interface with no members.
 */
public interface ListenerMarker {
}
