/*
 * Adds nothing to TextureView's surface texture listener contract beyond naming it.
 */
package app.player;

import android.view.TextureView;

public interface SurfaceListener extends TextureView.SurfaceTextureListener {}
