package ads.rendering.params

/**
 * Класс, представляющий заливку с градиентом.
 *
 * @property gradient Заливка с градиентом.
 */
class GradientFill(
    val gradient: Gradient
) : FillSource
