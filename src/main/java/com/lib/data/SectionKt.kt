@file:JvmName("SectionKt")

package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

fun hasDiscount(select: Select): Boolean = TODO()

fun isLastSection(section: Section): Boolean = TODO()

fun isNormalSection(section: Section): Boolean = TODO()

fun needPay(select: Select): Boolean = TODO()

fun tobeSelected(section: Section): Boolean = TODO()

// Runs in the file class's static initializer
private val sectionKtInit = run {
    // Both calls run once, when SectionKt is first loaded, before any function in it executes.
    modder.registerNativesForClass(159, Class.forName("com.lib.data.SectionKt"))
    Hidden0.special_clinit_159_50(Class.forName("com.lib.data.SectionKt"))
}
