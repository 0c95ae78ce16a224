/*
 * Marks a type that can be refreshed on demand through one no-argument method.
 */
package app.nativead;

public interface Refreshable {

    void refresh();

}
