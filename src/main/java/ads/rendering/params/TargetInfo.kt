/*
 * Pairs a SideType with a target name stored in lowercase.
 */
package ads.rendering.params

import io.bidmachine.rendering.model.SideType
import java.util.Locale

class TargetInfo(val targetSideType: SideType, targetName: String) {

    /**
     * Lowercasing with Locale.ENGLISH keeps the result independent of the device locale, so
     * "TITLE" always becomes "title" even under locales with special casing rules.
     */
    val targetName: String = targetName.lowercase(Locale.ENGLISH)
}
