/*
 * Playback contract that adds a data source, prepare, play, pause and release, a listener,
 * duration, volume and a display View to the IntegerCallback, Refreshable and MediaAudio
 * interfaces.
 */
package app.player

import ad.overlay.IntegerCallback
import ad.overlay.MediaAudio
import ad.overlay.Refreshable
import android.net.Uri
import android.view.View

interface Player : IntegerCallback, Refreshable, MediaAudio {
    fun setDataSource(uri: Uri)

    fun play()

    fun pause()

    fun release()

    fun prepare()

    fun setListener(listener: PlayerListener?)

    fun getDuration(): Long

    fun getVolume(): Float

    fun getView(): View
}
