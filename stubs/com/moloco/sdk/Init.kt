// Stand-in for Moloco's generated Init protobuf classes (the SDK is bundled only in part): the init
// response the bundled init storage keeps, as bytes in and out.
package com.moloco.sdk

class Init private constructor() {

    class SDKInitResponse private constructor(private val bytes: ByteArray) {
        fun toByteArray(): ByteArray = bytes.copyOf()

        companion object {
            @JvmStatic
            fun parseFrom(bytes: ByteArray): SDKInitResponse = SDKInitResponse(bytes.copyOf())
        }
    }
}
