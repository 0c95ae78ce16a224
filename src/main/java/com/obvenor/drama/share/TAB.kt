/*
 * Declares the two values COIN and FILM, whose ordinals are 0 and 1.
 */
package com.obvenor.drama.share

enum class TAB {
    COIN, FILM
}
