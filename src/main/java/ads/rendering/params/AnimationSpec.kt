package ads.rendering.params

import io.bidmachine.rendering.model.AnimationDirectionType
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.rendering.model.AnimationFunctionType
import io.bidmachine.rendering.model.AnimationStyleType

/**
 * Класс, представляющий спецификацию анимации.
 * Содержит параметры анимации, такие как событие, стиль, функция, длительность и направление.
 *
 * @property event Тип события анимации.
 * @property style Стиль анимации.
 * @property function Функция анимации.
 * @property duration Длительность анимации.
 * @property direction Направление анимации.
 */
class AnimationSpec(
    val event: AnimationEventType,
    val style: AnimationStyleType,
    val function: AnimationFunctionType?,
    val duration: Long,
    val direction: AnimationDirectionType?
) {
    /**
     * Возвращает направление анимации. Если направление не задано, возвращает значение по умолчанию (`Left`).
     *
     * @return Направление анимации.
     */
    fun directionOrDefault() = direction ?: AnimationDirectionType.Left
}
