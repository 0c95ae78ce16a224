package model

/**
 * One failed request as the error report sends it.
 */
class ErrorBean {
    var errorType: String? = null
    var errorCode: String? = null
    var errorDetail: String? = null
    var url: String? = null
}
