package ads.rendering.params

/**
 * Класс, представляющий заливку с однотонным цветом.
 *
 * @property color Заливка с указанным цветом.
 */
class SolidFill2(
    val color: Fill
) : Source
