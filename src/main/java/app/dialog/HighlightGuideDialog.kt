/*
 * Overlays the screen with a mask that has a circular hole around `targetView`, with a content
 * card placed just below the hole. All geometry is computed once in `init`, when the dialog is
 * constructed, from the target's screen position minus the dialog window's offset. `onCreate`
 * makes the window transparent and full-screen, including the display cutout, so that window
 * coordinates line up with the screen. `show` records that the points guide was shown and logs an
 * exposure. Confirm runs the caller's callback, reports a click and dismisses; close only
 * dismisses.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseDialog
import settings.AppSettings
import app.util3.dpToPx
import util.dpToPx
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.guide.HighlightMaskView

/**
 * 高亮引导弹窗
 * 全屏遮罩 + 镂空圆形高亮 + 内容卡片
 */
class HighlightGuideDialog(
    context: Context,
    private val targetView: View
) : BaseDialog(context, R.style.FullScreenGuideDialogTheme) {

    private var closeButton: ImageView? = null
    private var confirmButton: TextView? = null
    private var onConfirmListener: (() -> Unit)? = null

    /**
     * Runs at construction, so `targetView` must already be laid out; a zero width and height give
     * a zero hole radius.
     */
    init {
        // 1. 获取 targetView 在屏幕上的位置
        val location = IntArray(2)
        targetView.getLocationOnScreen(location)

        // 2. 获取 Dialog 窗口在屏幕上的位置（减去窗口偏移 = 窗口内坐标）
        val windowLocation = IntArray(2)
        window?.decorView?.getLocationOnScreen(windowLocation)

        // 3. 窗口内中心 = 屏幕坐标 - 窗口偏移 + 宽高的一半
        val holeCenterX = (location[0] - windowLocation[0]) + targetView.width / 2f + 2.dpToPx()
        val holeCenterY = (location[1] - windowLocation[1]) + targetView.height / 2f
        // Half the larger side, so the circle's diameter spans the target's longer dimension.
        val holeRadius = maxOf(targetView.width, targetView.height) / 2f

        // 4. 全屏FrameLayout容器
        val container = FrameLayout(context)

        // 5. 高亮遮罩（全屏，自带镂空）
        val maskView = HighlightMaskView(context, holeCenterX, holeCenterY, holeRadius)
        container.addView(maskView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // 6. 弹窗内容卡片
        val cardView = LayoutInflater.from(context).inflate(R.layout.dialog_highlight_guide_popup, container, false)
        val cardParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // The card starts at the hole's bottom edge; in the example above that is 1230 + 40 =
            // 1270 px.
            topMargin = (holeCenterY + holeRadius).toInt()
        }
        container.addView(cardView, cardParams)

        // The built container is the whole content view, so `initView` finds its buttons inside
        // the inflated card layout.
        setContentView(container)
    }

    override fun initConfig() {
    }

    override fun initView() {
        closeButton = findViewById(R.id.guideCloseView)
        confirmButton = findViewById(R.id.confirmButton)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogWindow = window!!
        // A transparent window background leaves only the mask's own shading visible.
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = dialogWindow.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Available only from API 28; it lets the window extend into a short-edge display
            // cutout.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        dialogWindow.attributes = layoutParams
        // Lays content out behind the status bar so the full-screen mask also covers it.
        dialogWindow.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    override fun initListener() {
        closeButton?.setThrottledClickListener {
            onCloseClicked()
        }
        confirmButton?.setThrottledClickListener {
            onConfirmClicked()
        }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun onConfirmClicked() {
        // The caller's callback runs before the report and the dismiss.
        onConfirmListener?.invoke()
        SensorLog.lazyInstance.reportOperationPosition(
            "Home页",
            "积分通知弹窗"
        )
        dismiss()
    }

    override fun show() {
        super.show()
        // The flag is set on every `show`, before the exposure event is logged.
        AppSettings.setPointsGuideShown(true)
        SensorLog.lazyInstance.logGenericEvent(
            page = "Home页",
            position = "积分通知弹窗"
        )
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirmListener = listener
    }
}
