package shared.constants

/** Text pieces used when model objects print themselves. */
object ColorConstants {
    const val RANK_ITEM_TEXT = ", rankVo="
}
