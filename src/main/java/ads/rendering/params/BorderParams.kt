package ads.rendering.params

/**
 * Класс, представляющий параметры границы.
 * Используется для описания ширины, стиля и цвета границы.
 *
 * @property width Ширина границы.
 * @property style Стиль границы.
 * @property color Цвет границы.
 */
class BorderParams(
    // Ширина границы.
    val width: Float,

    // Стиль границы.
    val style: BorderStyle? = null,

    // Цвет границы.
    val color: SourceHolder? = null
)
