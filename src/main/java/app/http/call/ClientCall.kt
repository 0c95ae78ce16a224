/*
 * Holds a call whose whole response body is kept as a byte array; its constructor installs a
 * CallRequest and an HttpClientResponse, both pointing back to this call.
 */
package app.http.call

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel

/**
 * 自定义的客户端调用
 */
class ClientCall(
    client: HttpClient,
    request: de.dramaboxapp,
    response: fe.O_2,
    @JvmField val responseBody: ByteArray,
) : HttpClientCall(client) {


    init {
        // The wrappers are built while this object is still being constructed; they only store the
        // reference.
        ppo(CallRequest(this,request))
        pos(HttpClientResponse(this,responseBody,response))
    }


    // 每次都基于已保存的响应字节创建新的通道
    override suspend fun IO(): ByteReadChannel {
        return ve.O_2.dramabox(responseBody)
    }

    /**
     * Declared after the init block, so it is assigned only once that block has run.
     */
    @JvmField
    val completed: Boolean = true

    override fun l(): Boolean = completed

}
