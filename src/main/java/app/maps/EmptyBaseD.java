package app.maps;

public abstract class EmptyBaseD {
}
