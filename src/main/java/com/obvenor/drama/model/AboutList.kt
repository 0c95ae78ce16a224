/*
 * Wraps a nullable list of AboutInfo entries, so a missing list stays null rather than empty.
 */
package com.obvenor.drama.model

data class AboutList(
	var aboutList: List<AboutInfo>?
)
