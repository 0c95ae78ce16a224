/*
 * Mutable data holder for the fields of one error report, covering the error itself, its source,
 * the book and chapter, order and transaction ids, and playback state.
 */
package app.analytics3

/**
 * Text fields default to empty strings and numbers to zero, so a caller sets only the fields that
 * apply.
 */
data class AppErrorBean(
    var error_type: String? = "",
    var error_code: String? = "",
    var error_detail: String? = "",
    var from: String? = "",
    var url: String? = "",
    var play_time: Int = 0,
    var position: Float = 0f,
    var book_id: String? = "",
    var book_name: String? = "",
    var chapter_id: String? = "",
    var chapter_number: String? = "",
    var params: String? = "",
    var product_id: String? = "",
    var error_position: String? = "",
    var order_id: String? = "",
    var transaction_id: String? = "",
    var origin_transaction_id: String? = "",
    var params_type: String? = "",
    var sdk_name: String? = "",
    var quality: String? = "",
    var play_address: String? = "",
)
