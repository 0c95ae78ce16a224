package sharing

/** Result listener of the share dialog, under the name the album page uses. */
typealias ShareListener = app.share.info.ShareResultListener
