/*
 * Holds an error text, which toString returns unchanged.
 */
package ads.rendering.params

class ErrorMessage(
    val message: String
) {
    override fun toString(): String {
        return message
    }

    companion object {
        @JvmStatic
        fun fromThrowable(throwable: Throwable): ErrorMessage {
            // A throwable with a null message gets a fixed fallback text.
            return ErrorMessage(throwable.message ?: "Unknown error")
        }
    }
}
