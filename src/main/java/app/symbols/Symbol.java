/*
 * equals is not overridden, so two symbols with the same name stay distinct. kind does not affect
 * printing: new Symbol("EMPTY", 0) prints "<EMPTY>".
 */
package app.symbols;

/**
 * A named marker object, compared by identity; prints as its name in angle brackets.
 */
public final class Symbol {
    public final String symbol;
    public final int kind;

    public Symbol(String symbol, int kind) {
        this.symbol = symbol;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + symbol + '>';
    }
}
