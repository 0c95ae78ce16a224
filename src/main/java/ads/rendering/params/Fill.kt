package ads.rendering.params

/**
 * Класс, представляющий заливку.
 * Используется для описания источника заливки.
 *
 * @property source Источник заливки.
 */
class Fill(
    val source: FillSource
)
