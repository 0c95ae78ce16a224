package ads.rendering.params

import io.bidmachine.rendering.model.AdElementType
import io.bidmachine.rendering.model.AnimationEventType
import java.util.EnumMap
import java.util.HashMap
import java.util.Locale

/**
 * Класс, представляющий элемент рекламы.
 * Содержит информацию о типе элемента, источнике и параметрах.
 *
 * @property elementType Тип элемента.
 * @param name Имя элемента (сохраняется в нижнем регистре).
 * @property adSource Источник ресурса.
 * @property url URL ресурса.
 * @property title Заголовок элемента.
 * @param url2 Предпочтительный URL ресурса.
 * @property layout Параметры макета элемента.
 * @property appearance Параметры внешнего вида.
 * @property customParams Пользовательские параметры элемента.
 * @property animationParams Параметры анимации для событий.
 * @property placement Информация о размещении элемента.
 * @property steps Шаги элемента.
 * @property callbacks Конфигурация детектора.
 */
class AdElement(
    // Тип элемента
    val elementType: AdElementType,

    // Имя элемента
    name: String,

    // Источник ресурса
    val adSource: ResourceHolder? = null,

    // URL ресурса
    val url: String? = null,

    // Заголовок элемента
    val title: String? = null,

    // Предпочтительный URL ресурса
    url2: String? = null,

    // Параметры макета элемента
    val layout: AdLayoutParams,

    // Параметры внешнего вида
    val appearance: TextStyleParams,

    // Пользовательские параметры элемента
    val customParams: Map<String, String> = HashMap(),

    // Параметры анимации для событий
    val animationParams: Map<AnimationEventType, AnimationSpec> = EnumMap(AnimationEventType::class.java),

    // Информация о размещении элемента
    val placement: Placement? = null,

    // Шаги элемента
    val steps: List<RequestParams>? = null,

    // Конфигурация детектора
    val callbacks: DetectorConfig? = null
) {
    /**
     * Нормализованное имя элемента (в нижнем регистре).
     */
    val normalizedName: String = name.lowercase(Locale.ENGLISH)

    /**
     * Итоговый URL ресурса.
     * Если `url2` не задан, используется `url`.
     */
    val resolvedUrl: String? = url2 ?: url

    /**
     * Возвращает значение пользовательского параметра по ключу.
     *
     * @param key Ключ параметра.
     * @return Значение параметра или null, если ключ отсутствует.
     */
    fun getCustomParam(key: String) = customParams[key]
}
