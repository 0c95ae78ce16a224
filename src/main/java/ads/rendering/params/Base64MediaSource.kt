package ads.rendering.params

import io.bidmachine.rendering.model.MediaSource

/**
 * Класс, представляющий медиа-источник в формате Base64.
 * Используется для передачи данных, закодированных в Base64.
 *
 * @property base64 Строка, содержащая данные в формате Base64.
 */
class Base64MediaSource(val base64: String) : MediaSource(MediaSource.DeliveryType.PRELOAD) {

    /**
     * Переопределение метода сравнения объектов.
     * Проверяет равенство двух объектов типа `Base64MediaSource`.
     *
     * @param other Объект для сравнения.
     * @return True, если объекты равны, иначе false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only this exact type matches; another MediaSource holding the same data is never equal.
        if (other !is Base64MediaSource) return false

        // The delivery type is always PRELOAD here, so the base64 string alone decides equality
        // and the hash.
        return base64 == other.base64
    }

    /**
     * Переопределение метода для генерации хэш-кода.
     * Хэш-код основан на значении свойства `base64`.
     *
     * @return Хэш-код объекта.
     */
    override fun hashCode() = base64.hashCode()

    /**
     * Строковое представление объекта.
     *
     * @return Строка с данными объекта.
     */
    override fun toString() = "Base64MediaSource(base64=$base64)"
}
