/*
 * Collects a template's layout, background color, ad element and control lists, method names,
 * animations, state groups and per-source event tasks. Instances come from Builder, whose add and
 * set calls return the builder for chaining. build passes the builder's own mutable collections to
 * the constructor without copying, so all additions must happen before build, because later
 * additions would change the built config.
 */
package ads.rendering.params

import android.graphics.Color
import app.util.ConversionUtils
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.rendering.model.EventType
import java.util.EnumMap

internal class TemplateConfig(
    val version: Int,
    val layout: StyleParams?,
    val backgroundColor: Int?,
    val adElements: List<AdElementParams>,
    val controls: List<AdElementParams>,
    val methodParams: List<NormalizedName>,
    private val eventTypes: Map<String, Map<EventType, List<EventTaskParams>>>,
    private val customParams: Map<String, String>,
    val animations: Map<AnimationEventType, AnimationSpec>,
    val stateGroups: List<String>
) {

    /**
     * Looks up the event map by exact source string. It returns null for a source that never
     * received a non-empty task list.
     */
    fun getEventTypes(source: String): Map<EventType, List<EventTaskParams>>? {
        return eventTypes[source]
    }

    class Builder(val version: Int) {
        var layout: StyleParams? = null
        val adElements = mutableListOf<AdElementParams>()
        val controls = mutableListOf<AdElementParams>()
        val methodParams = mutableListOf<NormalizedName>()
        /**
         * Two-level index from source string, then EventType, to the accumulated task list. The
         * inner maps are EnumMaps, so EventType entries iterate in enum order.
         */
        val eventTypes = HashMap<String, MutableMap<EventType, MutableList<EventTaskParams>>>()
        val customParams = HashMap<String, String>()
        val animations = EnumMap<AnimationEventType, AnimationSpec>(AnimationEventType::class.java)
        val stateGroups = mutableListOf<String>()
        /**
         * Defaults to opaque black, and the setter takes a non-null Int, so the nullable
         * backgroundColor of a built config is never null.
         */
        var backgroundColor: Int = Color.BLACK

        fun build(): TemplateConfig =
            TemplateConfig(
                version,
                layout,
                backgroundColor,
                adElements,
                controls,
                methodParams,
                eventTypes,
                customParams,
                animations,
                stateGroups
            )

        fun addEvents(eventParams: EventRecord): Builder = apply {
            val tasks = eventParams.tasks
            // Records with no tasks are skipped, so no empty source or type entries are created.
            // Repeated records append: source "a", type X, tasks [t1] and then [t2] give
            // eventTypes["a"][X] = [t1, t2].
            if (tasks.isNotEmpty()) {
                val source = eventParams.source
                val typeMap = eventTypes.getOrPut(source) { EnumMap(EventType::class.java) }
                typeMap.getOrPut(eventParams.type) { ArrayList() }.addAll(tasks)
            }
        }

        fun addAdElement(adElementParams: AdElementParams): Builder = apply {
            adElements += adElementParams
        }

        fun addControl(adElementParams: AdElementParams): Builder = apply {
            controls += adElementParams
        }

        fun addAnimations(specs: Map<AnimationEventType, AnimationSpec>?): Builder = apply {
            ConversionUtils.putAll(animations, specs)
        }

        fun addMethodParam(methodParam: NormalizedName): Builder = apply {
            methodParams += methodParam
        }

        fun setLayout(layout: StyleParams?): Builder = apply {
            this.layout = layout
        }

        fun setBackgroundColor(backgroundColor: Int): Builder = apply {
            this.backgroundColor = backgroundColor
        }

        fun addCustomParams(params: Map<String, String>?): Builder = apply {
            ConversionUtils.putAll(customParams, params)
        }

        fun addStateGroups(groups: List<String>?): Builder = apply {
            ConversionUtils.addAll(stateGroups, groups)
        }
    }
}
