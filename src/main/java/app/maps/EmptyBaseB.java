package app.maps;

public abstract class EmptyBaseB {
}
