/*
 * Callback a video surface uses to report that it was destroyed.
 */
package mediaplayer;

public interface SurfaceListener {
    void onSurfaceDestroyed();
}
