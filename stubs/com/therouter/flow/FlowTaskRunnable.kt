// Stands in for TheRouter's FlowTaskRunnable (com.therouter.flow.FlowTaskRunnable; cn.therouter:router
// is not served here): a flow task's body, and the text logged for it.
package com.therouter.flow

interface FlowTaskRunnable : Runnable {
    fun log(): String
}
