/*
 * Mutable list-row holder pairing a download model with its position and its selection and
 * corruption flags.
 */
package download.list

import com.lib.data.download.DownloadModel

data class DownloadedItem(
    var position: Int? = 0,
    var model: DownloadModel? = null,
    var isSelected: Boolean = false,
    var isInSelect: Boolean = false,
    var isCorrupted: Boolean = false
) {
    /**
     * Replaces the generated toString only to print the label DownloadedModel.
     */
    override fun toString(): String {
        return "DownloadedModel(position=$position, model=$model, isSelected=$isSelected, isInSelect=$isInSelect, isCorrupted=$isCorrupted)"
    }
}
