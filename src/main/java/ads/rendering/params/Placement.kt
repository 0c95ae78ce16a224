package ads.rendering.params

import io.bidmachine.rendering.model.CacheType
import io.bidmachine.rendering.model.Orientation
import ad.overlay.AdOverlayTemplate
import util.putAllFrom
import java.util.HashMap
import java.util.LinkedList
import java.util.Queue

/**
 * Класс, представляющий информацию о размещении рекламы.
 * Содержит параметры, связанные с кэшированием, ориентацией, видимостью и фазами отображения.
 *
 * @property cacheType Тип кэширования.
 * @property phaseQueue Очередь фаз отображения.
 * @property visibility Параметры видимости.
 * @property currentPhase Текущая фаза отображения.
 * @property orientation Ориентация экрана.
 * @property borderParams Параметры границы.
 * @property customParams Пользовательские параметры размещения.
 */
class Placement(
    val cacheType: CacheType,
    val phaseQueue: Queue<TemplateConfig>,
    val visibility: VisibilityParams,
    val currentPhase: TemplateConfig?,
    val orientation: Orientation?,
    val borderParams: BorderParams?,
    val customParams: Map<String, String>
) {
    /**
     * Класс-построитель для создания экземпляров `Placement`.
     */
    class Builder {
        private var visibility: VisibilityParams? = null
        private var cacheType: CacheType? = null
        private var orientation: Orientation? = null
        private var phase: TemplateConfig? = null
        /**
         * build() passes this same queue to the Placement, so phases added through the builder
         * after build() also show up in every Placement already built from it.
         */
        private val phaseQueue: Queue<TemplateConfig> = LinkedList()
        private var borderParams: BorderParams? = null
        /**
         * Also handed to the Placement without a copy; as a HashMap it keeps no key order.
         */
        private val customParams: MutableMap<String, String> = HashMap()

        /**
         * Добавляет пользовательские параметры.
         *
         * @param params Пользовательские параметры в формате "ключ-значение".
         * @return Экземпляр `Builder` для продолжения настройки.
         */
        fun addCustomParams(params: Map<String, String>?) = apply {
            customParams.putAllFrom(params)
        }

        /**
         * Устанавливает параметры границы.
         *
         * @param params Параметры границы.
         * @return Экземпляр `Builder` для продолжения настройки.
         */
        fun setBorderParams(params: BorderParams?) = apply {
            borderParams = params
        }

        /**
         * Добавляет фазу в очередь.
         *
         * @param config Конфигурация фазы.
         * @return Экземпляр `Builder` для продолжения настройки.
         */
        fun addPhase(config: TemplateConfig) = apply {
            // Phases stay in the order added, first in first out; duplicates are kept.
            phaseQueue.add(config)
        }

        /**
         * Создает экземпляр `Placement` с указанными параметрами.
         *
         * @return Экземпляр `Placement`.
         */
        fun build(): Placement {
            // Without setCacheType, the default is read from AdOverlayTemplate.defaults at each
            // build(), not when the builder is created.
            val actualCacheType = cacheType ?: AdOverlayTemplate.defaults.cacheType
            // A null or unset visibility becomes the VisibilityParams.Builder defaults: area ratio
            // 0.5, not clickable, not hidden.
            val actualVisibility = visibility ?: VisibilityParams.Builder().build()

            return Placement(
                actualCacheType,
                phaseQueue,
                actualVisibility,
                phase,
                orientation,
                borderParams,
                customParams
            )
        }

        /**
         * Устанавливает ориентацию экрана.
         *
         * @param orientation Ориентация экрана.
         * @return Экземпляр `Builder` для продолжения настройки.
         */
        fun setOrientation(orientation: Orientation?) = apply {
            this.orientation = orientation
        }

        /**
         * Устанавливает тип кэширования.
         *
         * @param type Тип кэширования.
         * @return Экземпляр `Builder` для продолжения настройки.
         */
        fun setCacheType(type: CacheType) = apply {
            cacheType = type
        }

        /**
         * Устанавливает текущую фазу отображения.
         *
         * @param config Конфигурация фазы.
         * @return Экземпляр `Builder` для продолжения настройки.
         */
        fun setPhase(config: TemplateConfig?) = apply {
            // The current phase is separate from the queue; setting it neither enqueues nor
            // removes anything.
            phase = config
        }

        /**
         * Устанавливает параметры видимости.
         *
         * @param params Параметры видимости.
         * @return Экземпляр `Builder` для продолжения настройки.
         */
        fun setVisibility(params: VisibilityParams?) = apply {
            // Passing null returns to the default used in build().
            visibility = params
        }
    }
}
