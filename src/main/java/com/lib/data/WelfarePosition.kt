package com.lib.data

/** Where in the gift center a reward is claimed, as sent with the claim. */
enum class WelfarePosition(val position: String) {
    SIGN("sign"),
    TASK("task"),
    ADVERT("advert")
}
