/*
 * Holds the store page's top bar under one of two generated view bindings and hands out its views,
 * so callers need not know which layout was inflated. Every getter prefers the V2 binding and
 * falls back to the older one, returning null when neither is set.
 */
package topbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.obvenor.drama.databinding.LayoutStoreTitlebarBinding
import com.obvenor.drama.databinding.LayoutStoreTitlebarV2Binding
import com.obvenor.drama.view.store.StoreTabLayout

/**
 * The store page's top bar. [inflate] adds the V2 or the older title bar layout to the page root;
 * the getters hand out that layout's views, or null before [inflate].
 */
class TopBarBinding {

    private var binding: LayoutStoreTitlebarBinding? = null

    private var bindingV2: LayoutStoreTitlebarV2Binding? = null

    /**
     * Attaches the inflated layout to parent at once (attachToRoot is true). Calling it again with
     * the other flag sets the second binding as well, and from then on the getters return the V2
     * views.
     */
    fun inflate(isV2: Boolean, inflater: LayoutInflater, parent: ViewGroup) {
        if (isV2) {
            bindingV2 = LayoutStoreTitlebarV2Binding.inflate(inflater, parent, true)
        } else {
            binding = LayoutStoreTitlebarBinding.inflate(inflater, parent, true)
        }
    }

    /**
     * The same V2-then-older fallback is used by every getter below.
     */
    fun root(): View? = bindingV2?.root ?: binding?.root

    fun titleBarBg(): View? = bindingV2?.titleBarBg ?: binding?.titleBarBg

    fun tabLayout(): StoreTabLayout? = bindingV2?.tabLayout ?: binding?.tabLayout

    fun searchSwitcher(): TextSwitcher? = bindingV2?.searchSwitcher ?: binding?.searchSwitcher

    fun lavWelfare(): LottieAnimationView? = bindingV2?.lavWelfare ?: binding?.lavWelfare

    fun searchView(): View? = bindingV2?.searchView ?: binding?.searchView

    fun memberIcon(): ImageView? = bindingV2?.memberIcon ?: binding?.memberIcon

    fun memberDiscountText(): TextView? = bindingV2?.memberDiscountText ?: binding?.memberDiscountText

    fun welfareCoinsText(): TextView? = bindingV2?.welfareCoinsText ?: binding?.welfareCoinsText

    fun welfareDot(): View? = bindingV2?.welfareDot ?: binding?.welfareDot
}
