/*
 * Adds no members to ErrorAwareCallback; it only re-exposes it in this package.
 */
package ad.overlay;

import app.util.ErrorAwareCallback;

public interface ErrorListener<T> extends ErrorAwareCallback<T> {
}
