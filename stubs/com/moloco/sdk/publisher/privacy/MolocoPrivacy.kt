// Stand-in for Moloco's MolocoPrivacy: only the PrivacySettings type is named by the bundled code.
package com.moloco.sdk.publisher.privacy

object MolocoPrivacy {
    class PrivacySettings
}
