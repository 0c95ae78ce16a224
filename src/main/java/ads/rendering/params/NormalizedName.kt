/*
 * Holds a name lowercased under English locale rules, so it does not depend on the default locale.
 */
package ads.rendering.params

import java.util.Locale

class NormalizedName(
    name: String
) {
    val value: String = name.lowercase(Locale.ENGLISH)

}
