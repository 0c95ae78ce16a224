package factories;

/** Marks a class that provides one binding through a static create(). */
public interface Factory {
}
