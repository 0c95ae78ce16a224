/*
 * Final class declaring no fields or methods of its own.
 */
package app.drm;

public final class DrmConstants {
}
