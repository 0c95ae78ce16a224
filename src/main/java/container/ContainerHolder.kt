/*
 * Implemented by anything that can supply a FrameLayout to host other views.
 */
package container

import android.widget.FrameLayout

interface ContainerHolder {
    fun getContainerView(): FrameLayout
}
