/*
 * Declares an empty abstract class with no members.
 */
package br.com.ralratro.mobitsplaza;

public abstract class BaseHandler {
}
