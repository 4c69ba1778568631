/*
 * Empty abstract class declaring no members; it can't be instantiated directly.
 */
package app.cookie;

public abstract class ReportBaseC {}
