/*
 * Declares three boolean queries about an ad: visible, clickable and skippable.
 */
package app.ads;

public interface AdFlags {

    boolean isVisible();

    boolean isClickable();

    boolean isSkippable();

}
