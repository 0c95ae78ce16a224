/*
 * Turns a claim-benefit status into user feedback. The claim type and the status choose a message
 * resource and a tracking label from a nested table. A centred toast, an analytics event and a log
 * line then follow. An unknown type or status produces no feedback at all.
 */
package app.share.info

import android.content.Context
import android.view.Gravity
import app.dimen.ToastUtils
import com.lib.data.ClaimBenefitStatus
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.R

object ClaimBenefitUtils {
    /**
     * Keyed first by claim type, then by the integer value of a ClaimBenefitStatus. Each entry
     * pairs a string resource with the label reported to SensorLog. LINK_REDEEM_LIMIT_REACHED and
     * ALREADY_CLAIMED both report "fail_claimed", so analytics cannot tell them apart.
     */
    val messagesByType = mapOf(
        "memberGift" to mapOf(
            ClaimBenefitStatus.SUCCESS.value to (R.string.claim_member_success to "success"),
            ClaimBenefitStatus.LINK_EXPIRED.value to (R.string.claim_member_fail_timeout to "fail_timeout"),
            ClaimBenefitStatus.LINK_REDEEM_LIMIT_REACHED.value to (R.string.claim_member_fail_limit to "fail_claimed"),
            ClaimBenefitStatus.MEMBERSHIP_POINTS.value to (R.string.claim_member_fail_member to "fail_member"),
            ClaimBenefitStatus.ALREADY_CLAIMED.value to (R.string.claim_fail_claimed to "fail_claimed"),
            ClaimBenefitStatus.SAME_PERSON.value to (R.string.claim_member_fail_self to "fail_self")
        ),
        "freeDrama" to mapOf(
            ClaimBenefitStatus.SUCCESS.value to (R.string.claim_free_success to "success"),
            ClaimBenefitStatus.LINK_EXPIRED.value to (R.string.claim_free_fail_timeout to "fail_timeout"),
            ClaimBenefitStatus.LINK_REDEEM_LIMIT_REACHED.value to (R.string.claim_fail_claimed to "fail_claimed"),
            ClaimBenefitStatus.ALREADY_CLAIMED.value to (R.string.claim_fail_claimed to "fail_claimed"),
            ClaimBenefitStatus.MEMBERSHIP_POINTS.value to (R.string.claim_free_fail_member to "fail_member"),
            ClaimBenefitStatus.SAME_PERSON.value to (R.string.claim_free_fail_self to "fail_self")
        )
    )

    fun handleClaimStatus(context: Context, type: String, status: String?) {
        try {
            // Returns silently when status is null, is not an integer (for example "abc"), or has
            // no entry for this type. A numeric string is parsed with toIntOrNull before the
            // lookup.
            val (messageRes, sensorStatus) = messagesByType[type]?.get(status?.toIntOrNull() ?: return) ?: return
            ToastUtils.show(context.getString(messageRes), Gravity.CENTER)
            SensorLog.lazyInstance.reportClaimPrivilege(type, sensorStatus)
            XlogUtils.log("ClaimBenefitUtils", "handleClaimStatus = ${context.getString(messageRes)}")
        } catch (e: Exception) {
            XlogUtils.logError(e)
        }
    }
}
