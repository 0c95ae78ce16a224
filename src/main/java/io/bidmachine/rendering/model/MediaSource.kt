package io.bidmachine.rendering.model

/**
 * Model type of the bundled ad renderer: where a media file comes from and how it is delivered.
 */
abstract class MediaSource(open val deliveryType: DeliveryType) {

    enum class DeliveryType {
        PRELOAD,
    }
}
