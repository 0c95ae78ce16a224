package com.obvenor.drama.binding

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ActivityGiftCenterBinding
import com.obvenor.drama.databinding.CategoryTabItemBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Layouts inflated through DataBindingUtil, as the screens inflate them, with their views bound. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingTest {

    private val inflater get() = LayoutInflater.from(RuntimeEnvironment.getApplication().also { it.setTheme(R.style.AppTheme) })

    @Test
    fun activityAndListItemLayoutsAreBoundThroughTheMapper() {
        val screen = DataBindingUtil.inflate<ActivityGiftCenterBinding>(inflater, R.layout.activity_gift_center, null, false)
        assertSame(screen.root.findViewById(R.id.view_pager), screen.viewPager)
        assertSame(screen.root.findViewById(R.id.tab_layout), screen.tabLayout)
        assertNotNull(screen.ivBack)

        val item = DataBindingUtil.inflate<CategoryTabItemBinding>(inflater, R.layout.category_tab_item, FrameLayout(RuntimeEnvironment.getApplication()), false)
        assertSame(item.root.findViewById(R.id.tab_text), item.tabText)
        assertSame(item, DataBindingUtil.getBinding(item.root))
    }
}
