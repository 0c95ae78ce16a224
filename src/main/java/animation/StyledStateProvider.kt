/*
 * Computes the start and end ViewState used to animate one ad element. Slide offsets come from the
 * layout's spacing on the side the element is anchored to, not from its measured size. Appear
 * starts from the style state for the element's Appear spec. Disappear starts from the view's
 * current state, which reports alpha 0 when startHidden is set. A missing spec, a missing style,
 * or Slide without a direction falls back to that current state.
 */
package animation

import android.view.View

import params.AdElement
import ads.rendering.params.AdLayoutParams

import io.bidmachine.rendering.model.AnimationDirectionType
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.rendering.model.AnimationStyleType
import io.bidmachine.rendering.model.SideType

/**
 * [StateProvider] for individual UI elements defined by [AdElement].
 */
internal class StyledStateProvider(
    private val element: AdElement,
    /**
     * When true, [currentState] reports an alpha of 0 instead of the view's current alpha.
     */
    private val startHidden: Boolean
) : StateProvider<AdElement> {


    override fun startState(view: View, eventType: AnimationEventType): ViewState {
        return when (eventType) {
            AnimationEventType.Appear -> {
                val spec = element.animationParams[eventType]
                stateForStyle(
                    view = view,
                    layout = element.layout,
                    style = spec?.style,
                    direction = spec?.direction
                )
            }

            AnimationEventType.Disappear -> currentState(view)
        }
    }

    /**
     * Appear ends at the element's configured alpha, or 1 when unset, with translations reset to
     * zero. Disappear ends at the style state with the direction inverted, mirroring Appear.
     */
    override fun endState(view: View, eventType: AnimationEventType): ViewState {
        return when (eventType) {
            AnimationEventType.Appear -> {
                ViewState(
                    alpha = element.appearance.alpha ?: 1.0f,
                    translationX = 0f,
                    translationY = 0f,
                )
            }

            AnimationEventType.Disappear -> {
                val spec = element.animationParams[eventType]
                stateForStyle(
                    view = view,
                    layout = element.layout,
                    style = spec?.style,
                    direction = spec?.direction?.inverted()
                )
            }
        }
    }

    private fun stateForStyle(
        view: View,
        layout: AdLayoutParams,
        style: AnimationStyleType?,
        direction: AnimationDirectionType?
    ): ViewState {
        return when (style) {
            // Fade ignores startHidden and always targets alpha 0 at the current translations.
            AnimationStyleType.Fade -> fadeState(view)
            AnimationStyleType.Slide -> {
                direction?.let { slideOffset(view, layout, it) } ?: currentState(view)
            }

            else -> {
                currentState(view)
            }
        }
    }

    private fun fadeState(view: View): ViewState {
        return ViewState(
            alpha = 0f,
            translationX = view.translationX,
            translationY = view.translationY
        )
    }

    /**
     * startHidden only forces alpha, and the translations always come from the view, so a hidden
     * element keeps its current position.
     */
    private fun currentState(view: View): ViewState {
        return ViewState(
            alpha = if (startHidden) 0.0f else view.alpha,
            translationX = view.translationX,
            translationY = view.translationY
        )
    }

    /**
     * Returns the offset that moves the element by the layout's spacing on its anchored side.
     * Example: anchored Left with marginLeft 16 and paddingLeft 8, direction Left gives
     * translationX -24 and Right gives 24. Anchored Top with marginTop 10 and paddingTop 4,
     * direction Top gives translationY -14. Alpha stays at the view's current alpha, and only the
     * axis named by the direction changes.
     */
    private fun slideOffset(
        view: View,
        layout: AdLayoutParams,
        direction: AnimationDirectionType
    ): ViewState {
        // The view's context is needed to read the layout's spacing values.
        val context = view.context

        val paddingTop = layout.getPaddingTopPx(context)
        val paddingBottom = layout.getMarginBottomPx(context)
        val paddingLeft = layout.getPaddingLeftPx(context)
        val paddingRight = layout.getMarginRightPx(context)
        val marginTop = layout.getMarginTopPx(context)
        val marginLeft = layout.getMarginLeftPx(context)

        return ViewState(
            alpha = view.alpha,
            // The horizontal offset depends on the side the layout is anchored to.
            translationX = when (direction) {
                // When the element is anchored Right, only paddingRight is used and no margin is
                // added. Any other resolved side leaves translationX unchanged.
                AnimationDirectionType.Left -> when (SideResolver.resolveHorizontalSide(layout)) {
                    SideType.Left -> -marginLeft - paddingLeft
                    SideType.Right -> -paddingRight
                    else -> view.translationX
                }

                AnimationDirectionType.Right -> when (SideResolver.resolveHorizontalSide(layout)) {
                    SideType.Left -> marginLeft + paddingLeft
                    SideType.Right -> paddingRight
                    else -> view.translationX
                }

                else -> view.translationX
            },
            // The vertical offset applies only when the layout is anchored to the top or bottom.
            translationY = when (direction) {
                // Top and bottom anchoring use the spacing on their own side; any other vertical
                // side keeps the current translationY.
                AnimationDirectionType.Top -> when (SideResolver.resolveVerticalSide(layout)) {
                    SideType.Top -> -marginTop - paddingTop
                    SideType.Bottom -> -paddingBottom
                    else -> view.translationY
                }

                // Mirrors the Top case with the signs flipped, so Top and Bottom give opposite
                // offsets for the same anchoring.
                AnimationDirectionType.Bottom -> when (SideResolver.resolveVerticalSide(layout)) {
                    SideType.Top -> marginTop + paddingTop
                    SideType.Bottom -> paddingBottom
                    else -> view.translationY
                }

                else -> view.translationY
            }
        )
    }
}
