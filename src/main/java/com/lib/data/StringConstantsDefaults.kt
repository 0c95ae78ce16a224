package com.lib.data

import constants.strings.StringConstants

/** Default for a bean's text fields that the server may leave out. */
val StringConstants.DEFAULT_VALUE: String
    get() = ""
