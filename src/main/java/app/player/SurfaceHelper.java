/*
 * Static surface size-change and update hooks; both bodies are empty, so calls do nothing.
 */
package app.player;

import android.graphics.SurfaceTexture;

public final class SurfaceHelper {
    public static void sizeChanged(SurfaceListener l, SurfaceTexture surface, int width, int height) {
    }

    public static void updated(SurfaceListener l, SurfaceTexture surface) {
    }
}
