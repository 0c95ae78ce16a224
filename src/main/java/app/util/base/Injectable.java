package app.util.base;

/** Marker interface. */
public interface Injectable {
}
