package router

import android.content.Context
import app.share.info.ClaimBenefitUtils

/**
 * Handles a page opened from a link with its parameters; for a claimed benefit ("freeDrama",
 * "memberGift") the parameter is the claim status, which is shown and reported.
 */
object PageRouter {

    @JvmStatic
    fun open(context: Context, type: String, params: String?) {
        ClaimBenefitUtils.handleClaimStatus(context, type, params)
    }
}
