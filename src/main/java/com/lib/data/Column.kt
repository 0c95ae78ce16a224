/*
 * Parcelable store column that carries an id, titles, a style, its StoreItem books and display
 * settings; several fields get empty or random defaults.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.random.Random

/**
 * recommendTempId gets a fresh random value in 0..99 whenever it is omitted, so two Columns built
 * from the same arguments may not be equal.
 */
@Parcelize
data class Column(
    val columnId: Int,
    val title: String?,
    val subTitle: String?,
    val style: String,
    var bookList: List<StoreItem>,
    var viewType: Int?,    //卡片样式配置
    var columnPos: Int = 0,
    var recommendTitle: String? = "",
    var recommendTempId: Int? = Random.nextInt(0, 100),
    var route: String? = "",
    var bgUrl: String? = ""
)  : Parcelable{
    /**
     * Draws columnId at random from 0..99 and passes the other arguments through, while the
     * remaining fields keep their defaults.
     */
    constructor(title: String, subTitle: String, style: String, bookList: List<StoreItem>,
                viewType: Int) : this(
                        Random.nextInt(0, 100),
                        title, subTitle, style, bookList,
                        viewType)
}
