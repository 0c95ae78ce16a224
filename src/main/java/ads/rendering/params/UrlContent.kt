package ads.rendering.params

/**
 * Класс, представляющий ресурс, доступный по URL.
 *
 * @property url URL ресурса.
 */
class UrlContent(val url: String) : Resource
