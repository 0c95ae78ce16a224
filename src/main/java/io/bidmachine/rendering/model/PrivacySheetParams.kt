package io.bidmachine.rendering.model

/**
 * Model type of the bundled ad renderer: what the privacy sheet of an ad shows. Carried through
 * the ad callbacks as it is.
 */
class PrivacySheetParams
