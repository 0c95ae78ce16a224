package ads.rendering.params

/**
 * Класс, представляющий ресурс в формате Base64.
 * Используется для передачи данных, закодированных в Base64.
 *
 * @property base64 Строка, содержащая данные в формате Base64.
 */
class Base64Content(val base64: String) : Resource
