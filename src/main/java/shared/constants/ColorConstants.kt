package shared.constants

/** Text pieces used when model objects print themselves. */
object ColorConstants {
    const val RANK_ITEM_TEXT = ", rankVo="

    /** The from of the AppsFlyer start-success SDK error report. */
    const val ON_SUCCESS_SOURCE = "ON_SUCCESS_SOURCE"
}
