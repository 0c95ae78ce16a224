package ads.rendering.params

/**
 * Интерфейс для стилей границы.
 * Используется для определения различных типов стилей границы.
 */
interface BorderStyle
