package Xd

import app.http.HttpCallExecutor

class SenderHolder(httpSendSender: HttpCallExecutor) {
    @JvmField
    val executor: HttpCallExecutor = httpSendSender
}
