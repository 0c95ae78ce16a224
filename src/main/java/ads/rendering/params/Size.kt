package ads.rendering.params

/**
 * Класс, представляющий размер.
 * Содержит информацию о высоте и ширине.
 *
 * @property heightValue Высота.
 * @property widthValue Ширина.
 */
class Size(
    val heightValue: Int,
    val widthValue: Int
) {
    /**
     * Возвращает высоту.
     *
     * @return Высота.
     */
    fun heightValue() = heightValue

    /**
     * Возвращает ширину.
     *
     * @return Ширина.
     */
    fun widthValue() = widthValue
}
