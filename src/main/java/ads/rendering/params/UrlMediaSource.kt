package ads.rendering.params

import io.bidmachine.rendering.model.MediaSource

/**
 * Класс, представляющий медиа-источник, доступный по URL.
 *
 * @property url URL медиа-источника.
 * @property deliveryType Тип доставки медиа-источника.
 */
class UrlMediaSource(
    val url: String,
    override val deliveryType: MediaSource.DeliveryType
) : MediaSource(deliveryType) {

    /**
     * Переопределение метода сравнения объектов.
     * Проверяет равенство двух объектов типа `UrlMediaSource`.
     *
     * @param other Объект для сравнения.
     * @return True, если объекты равны, иначе false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlMediaSource) return false

        if (url != other.url) return false
        // The same url with a different delivery type counts as a different source.
        if (deliveryType != other.deliveryType) return false

        return true
    }

    /**
     * Переопределение метода для генерации хэш-кода.
     * Хэш-код основан на значениях свойств `url` и `deliveryType`.
     *
     * @return Хэш-код объекта.
     */
    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal sources hash alike;
        // multiplying by 31 keeps the url part apart from the delivery type part.
        var result = url.hashCode()
        result = 31 * result + deliveryType.hashCode()
        return result
    }

    /**
     * Строковое представление объекта.
     *
     * @return Строка с данными объекта.
     */
    override fun toString(): String {
        return "UrlMediaSource(url=$url, deliveryType=$deliveryType)"
    }
}
