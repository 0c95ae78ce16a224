/*
 * Builds a new StateGroupWrapper from the template's stateGroups on each invoke.
 */
package io.bidmachine.rendering.internal.controller

import ads.rendering.params.TemplateConfig
import state.StateGroupWrapper

internal class ViewFactoryLambda(private val `$template`: TemplateConfig) : () -> StateGroupWrapper {
    override fun invoke(): StateGroupWrapper {
        return StateGroupWrapper(`$template`.stateGroups)
    }
}
