/*
 * Builds AdAnimator instances for two kinds of target: whole ad phases configured by a
 * TemplateConfig, and single elements configured by an AdElement. Each public method picks a tag,
 * the animation map from its params and a matching StateProvider. It then passes all three to
 * create, which wraps the map in a PropertyAnimatorBuilder.
 */
package animation

import params.AdElement
import ads.rendering.params.AnimationSpec
import ads.rendering.params.TemplateConfig

import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.util.Tag

internal object AnimatorFactory {

    fun createPhaseAnimator(
        params: TemplateConfig
    ): AdAnimator {
        return create(
            tag = Tag("AdPhaseAnimator"),
            map = params.animationParams,
            stateProvider = MeasuredStateProvider(params)
        )
    }

    fun createElementAnimator(
        params: AdElement,
        startHidden: Boolean,
    ): AdAnimator {
        // The element's normalizedName goes into the tag, so animators for different elements get
        // different tags.
        return create(
            tag = Tag("AdElementAnimator (${params.normalizedName})"),
            map = params.animationParams,
            stateProvider = StyledStateProvider(params, startHidden)
        )
    }

    private fun <Params> create(
        tag: Tag,
        map: Map<AnimationEventType, AnimationSpec>,
        stateProvider: StateProvider<Params>
    ): AdAnimator {
        return AdAnimator(
            tag = tag,
            builder = PropertyAnimatorBuilder(map),
            stateProvider = stateProvider
        )
    }
}
