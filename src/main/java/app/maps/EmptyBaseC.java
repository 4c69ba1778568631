package app.maps;

public abstract class EmptyBaseC {
}
