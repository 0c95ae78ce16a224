/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package ad.overlay;

public final class RenderUtils {
}
