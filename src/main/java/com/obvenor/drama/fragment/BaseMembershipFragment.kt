package com.obvenor.drama.fragment

import androidx.databinding.ViewDataBinding
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.base.BaseViewModel

/**
 * Base of the pages shown inside the membership and gift centre: a [BaseFragment] that its host
 * can ask to [close].
 */
abstract class BaseMembershipFragment<V : ViewDataBinding, VM : BaseViewModel> : BaseFragment<V, VM>() {

    /** Leaves the page (its host decides how). */
    abstract fun close()
}
