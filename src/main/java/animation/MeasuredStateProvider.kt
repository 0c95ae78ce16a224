/*
 * Computes the start and end ViewState used to animate a whole ad phase, taking slide offsets from
 * the view's measured size. Appear runs from a style-derived state to full opacity at zero
 * translation. Disappear runs from a state built from the view to a style-derived state. Style and
 * direction come from the config's animationParams entry for the event. A missing entry, a missing
 * style or an unhandled style falls back to a state built from the view.
 */
package animation

import android.view.View

import ads.rendering.params.TemplateConfig

import io.bidmachine.rendering.model.AnimationDirectionType
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.rendering.model.AnimationStyleType

/**
 * [StateProvider] for ad phases defined by [TemplateConfig].
 */
internal class MeasuredStateProvider(
    private val config: TemplateConfig,
) : StateProvider<TemplateConfig> {

    override fun startState(view: View, eventType: AnimationEventType): ViewState {
        return when (eventType) {
            AnimationEventType.Appear -> {
                val spec = config.animationParams[eventType]
                stateForStyle(
                    view = view,
                    style = spec?.style,
                    direction = spec?.direction
                )
            }

            AnimationEventType.Disappear -> {
                ViewState(view)
            }
        }
    }

    override fun endState(view: View, eventType: AnimationEventType): ViewState {
        return when (eventType) {
            AnimationEventType.Appear -> {
                ViewState(alpha = 1.0f, translationX = 0f, translationY = 0f)
            }

            AnimationEventType.Disappear -> {
                // The disappear animation uses the inverse of the configured direction.
                val spec = config.animationParams[eventType]
                stateForStyle(
                    view = view,
                    style = spec?.style,
                    direction = spec?.direction?.inverted()
                )
            }
        }
    }

    private fun stateForStyle(
        view: View,
        style: AnimationStyleType?,
        direction: AnimationDirectionType?
    ): ViewState {
        return when (style) {
            AnimationStyleType.Fade -> fadeState(view)
            AnimationStyleType.Slide -> {
                direction?.let { directionOffset(view, it) } ?: ViewState(view)
            }

            else -> {
                ViewState(view)
            }
        }
    }

    /**
     * Only alpha changes, and the current translations are kept, so a fade does not also move the
     * view.
     */
    private fun fadeState(view: View): ViewState {
        return ViewState(
            alpha = 0f,
            translationX = view.translationX,
            translationY = view.translationY
        )
    }

    /**
     * Offsets the view by one full measured size, so it starts or ends just outside its own
     * bounds. With measuredWidth 300, Left gives translationX 300 and Right gives -300. Only the
     * axis named by the direction changes, and the other axis keeps its current translation.
     * Measured sizes are 0 until a measure pass has run, so before that the offset is 0.
     */
    private fun directionOffset(view: View, direction: AnimationDirectionType): ViewState {
        return ViewState(
            alpha = view.alpha,
            translationX = when (direction) {
                AnimationDirectionType.Left -> view.measuredWidth.toFloat()
                AnimationDirectionType.Right -> -view.measuredWidth.toFloat()
                else -> view.translationX
            },
            translationY = when (direction) {
                AnimationDirectionType.Top -> view.measuredHeight.toFloat()
                AnimationDirectionType.Bottom -> -view.measuredHeight.toFloat()
                else -> view.translationY
            }
        )
    }
}
