package com.dzlib.abroad

// @Autowired 参数自动注入代理类
object LoginDispatchActivity__TheRouter__Autowired {
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.2"

    /** LoginDispatchActivity has no @Autowired fields, so there is nothing to inject. */
    @JvmStatic
    fun autowiredInject(obj: Any) {
    }
}
