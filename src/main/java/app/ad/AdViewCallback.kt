/*
 * Ad listener callbacks narrowed to the rendering library's AdView type.
 */
package app.ad

import ads.AdListener
import io.bidmachine.rendering.ad.view.AdView

interface AdViewCallback                : AdListener<AdView>
