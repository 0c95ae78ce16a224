package app.binding

import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter

object LayoutBindings {

    @JvmStatic
    @BindingAdapter("android:layout_height")
    fun setLayoutHeight(view: View, height: Int) {
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        layoutParams.height = height
        view.layoutParams = layoutParams
    }

}
