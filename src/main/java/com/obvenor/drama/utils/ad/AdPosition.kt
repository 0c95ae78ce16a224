package com.obvenor.drama.utils.ad

/**
 * The ad placements the app shows rewarded ads at. position is the placement name reported with
 * every ad event (maxad_adPlacement) and passed to the ad SDKs.
 */
enum class AdPosition(val position: String) {
    AD_AGAIN_ALBUM("ad_again_album"),
    CHECK_VIDEO("check_video"),
    COINS_CLAIMING_POPUP("coins_claiming_popup"),
    RECHARGE_RETENTION_POPUP("recharge_retention_popup"),
    RECHARGE_RETENTION_VIPPOPUP("recharge_retention_vippopup"),
    TASK_VIDEO("task_video"),
    UNLOCK_PROMPT_PAGE("unlock_prompt_page"),
    UNLOCK_PROMPT_VIPPAGE("unlock_prompt_vippage"),
}
