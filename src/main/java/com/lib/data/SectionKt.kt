/*
 * Declares extension functions on Select and Section. Because of JvmName they compile into the
 * class SectionKt, and sectionKtInit, evaluated in that class's static initializer, passes it to
 * modder and Hidden0 by that name.
 */
@file:JvmName("SectionKt")

package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

fun Select.hasDiscount(): Boolean = TODO()

fun Section.isLastSection(): Boolean = TODO()

fun Section.isNormalSection(): Boolean = TODO()

fun Select.needPay(): Boolean = TODO()

fun Section.tobeSelected(): Boolean = TODO()

// Runs in the file class's static initializer
private val sectionKtInit = run {
    modder.registerNativesForClass(159, Class.forName("com.lib.data.SectionKt"))
    Hidden0.special_clinit_159_50(Class.forName("com.lib.data.SectionKt"))
}
