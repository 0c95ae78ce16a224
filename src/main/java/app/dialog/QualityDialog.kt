/*
 * Bottom sheet that lists playback qualities in a RecyclerView. The adapter receives the
 * QualityClickListener directly, so item taps go from SelectQualityAdapter to the caller without
 * passing through the dialog. setQualities hands the adapter the list along with the current user
 * quality from QualityUtils. It also sets how much the background is dimmed, depending on whether
 * an ad can play. The list shape follows AppConfig.layoutMode and is chosen once, when the views
 * are set up.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.QualityUtils
import app.base.BaseDialog
import config.AppConfig
import app.util3.dipIntToPx
import com.lib.data.QualityBean
import com.obvenor.drama.R
import com.obvenor.drama.adapter.SelectQualityAdapter
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.itemdecoration.SelectQualityDecoration

class QualityDialog(
    context: Context,
    private val listener: QualityClickListener
) : BaseDialog(context, R.style.ToastDpDialog) {

    private var container: ConstraintLayout? = null
    private var bottomPanel: ConstraintLayout? = null
    private var titleView: TextView? = null
    private var closeButton: ImageView? = null
    private var qualityList: RecyclerView? = null
    private var adapter: SelectQualityAdapter? = null

    /**
     * 播放器画质点击接口
     */
    interface QualityClickListener {
        /**
         * Returns the ad state, the chosen quality, the account id and a preload percent to the
         * caller.
         */
        fun onQualityClick(adCanPlay: Boolean, quality: Int, accountId: Int, preloadPercent: Int)
    }

    init {
        setContentView(R.layout.dialog_quality)
        // Gives the window the bottom-sheet enter and exit animation from the BottomDialogAnim
        // style.
        window?.setWindowAnimations(R.style.BottomDialogAnim)
    }

    override fun onPreInit() {

    }

    override fun initViews() {
        container = findViewById(R.id.container)
        bottomPanel = findViewById(R.id.panel)

        titleView = findViewById(R.id.title)
        closeButton = findViewById(R.id.iv_close)

        qualityList = findViewById(R.id.list_clarity)

        // 0 为四列网格布局
        if (AppConfig.layoutMode == 0) {
            qualityList?.layoutManager = GridLayoutManager(context, 4)
        } else {
            // Any layoutMode other than 0 gives a single vertical column with a 20dp bottom
            // margin. The params are assigned back so that the margin takes effect.
            qualityList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val layoutParams =
                qualityList?.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.bottomMargin = 20.dipIntToPx()
            qualityList?.layoutParams = layoutParams
        }
        // The same decoration, built with 4, is added in both grid and list mode.
        qualityList?.addItemDecoration(SelectQualityDecoration(4))
        // With no item animator, items that are rebound after updateQualities redraw in place
        // without change animations.
        qualityList?.itemAnimator = null
        adapter = SelectQualityAdapter(getOwnerContext(), listener)
        qualityList?.adapter = adapter
    }

    /**
     * 展示画质数据
     */
    fun setQualities(
        list: List<QualityBean>,
        adCanPlay: Boolean,
        accountId: Int?
    ) {
        // The user quality is read from QualityUtils on each call, so the highlighted choice
        // reflects its value at that moment.
        adapter?.updateQualities(
            list,
            QualityUtils.instance.getUserQuality(),
            adCanPlay,
            accountId
        )
        // Dims the content behind the sheet to 0.6 when no ad can play, and clears the dim
        // otherwise.
        if (!adCanPlay) {
            window?.setDimAmount(0.6f)
        } else {
            window?.setDimAmount(0f)
        }
    }

    /**
     * Same placement as the other sheets: bottom gravity, full display width.
     */
    override fun adjustWindow() {
        window?.setGravity(Gravity.BOTTOM)
        val display = window?.windowManager?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes
        if (display != null) {
            lp?.width = display.width
        }
        window?.attributes = lp
    }

    override fun bindEvents() {
        closeButton?.setThrottledClickListener {
            dismiss()
        }
    }

}
