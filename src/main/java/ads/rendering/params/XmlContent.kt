package ads.rendering.params

/**
 * Класс, представляющий ресурс в формате XML.
 * Используется для передачи данных в формате XML.
 *
 * @property xml Строка, содержащая данные в формате XML.
 */
class XmlContent(val xml: String) : Resource
