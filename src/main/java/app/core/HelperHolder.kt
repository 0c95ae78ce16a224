package app.core

import app.helper.Helper
import app.holder.Holder
import adpresenter.ToggleableView

/**
 * 用于关联帮助类和视图的持有类
 */
class HelperHolder<F, P : ToggleableView<F>>(
    val helper: F,
    val view: P?
) : Holder where F : Helper
