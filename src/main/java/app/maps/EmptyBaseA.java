package app.maps;

public abstract class EmptyBaseA {
}
