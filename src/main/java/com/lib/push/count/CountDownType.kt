/*
 * Chooses the icon source: CUSTOM loads a url, DEFAULT uses bundled coins.
 */
package com.lib.push.count

enum class CountDownType {
    DEFAULT,
    CUSTOM
}
