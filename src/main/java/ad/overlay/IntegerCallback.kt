/*
 * Reports an optional Int result; both success and failure may carry null.
 */
package ad.overlay

interface IntegerCallback {
    fun onSuccess(value: Int?)
    fun onFailure(value: Int?)
}
