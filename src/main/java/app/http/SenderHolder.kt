/*
 * Holds one HttpCallExecutor, set at construction and never reassigned.
 */
package app.http

class SenderHolder(httpSendSender: HttpCallExecutor) {
    /**
     * Java callers see a public final field instead of a getter.
     */
    @JvmField
    val executor: HttpCallExecutor = httpSendSender
}
