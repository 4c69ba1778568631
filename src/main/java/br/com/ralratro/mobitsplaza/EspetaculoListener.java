/*
 * Declares an empty interface with no methods, constants or supertypes.
 */
package br.com.ralratro.mobitsplaza;

public interface EspetaculoListener {

}
