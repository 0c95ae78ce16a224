/*
 * Mutable level hint; built with no arguments, it has type NONE and every other field null.
 */
package model

import com.obvenor.drama.view.albumdetail.level.AlbumLevelType

data class LevelHintData(
    var type: AlbumLevelType = AlbumLevelType.NONE,
    var grade: Int? = null,
    var desc: String? = null,
    var approvedDate: String? = null,
    var tvStation: String? = null,
)
