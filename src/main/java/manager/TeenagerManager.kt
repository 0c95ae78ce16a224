package manager

import app.preferences.PreferenceStore

/** Remembers whether the user has tapped the sign-in guide, so the guide animation stops showing. */
object TeenagerManager : PreferenceStore {
    private var signGuideClickedPref by preference("sign.guide.clicked", false)

    fun setSignGuideClicked(clicked: Boolean) {
        signGuideClickedPref = clicked
    }

    fun isSignGuideClicked(): Boolean = signGuideClickedPref
}
