package ads.rendering.params

import io.bidmachine.rendering.model.GradientDirection
import io.bidmachine.rendering.model.GradientType

/**
 * Класс, представляющий градиент.
 * Содержит информацию о типе, направлении и цветах градиента.
 *
 * @property type Тип градиента.
 * @property direction Направление градиента.
 * @property colors Список цветов градиента.
 */
class Gradient(
    val type: GradientType,
    val direction: GradientDirection,
    val colors: List<Int>
)
