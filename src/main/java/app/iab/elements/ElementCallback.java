/*
 * Callback interface with two no-argument hooks, one for showing an element and one for hiding it.
 */
package app.iab.elements;

public interface ElementCallback {

    void onShow();

    void onHide();
}
