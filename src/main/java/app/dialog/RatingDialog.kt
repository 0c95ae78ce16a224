/*
 * Shows a small, non-modal star-rating panel that floats over the host activity. configureDialog
 * looks up the views and wires the star control. Each star change updates the title, enables or
 * disables the two action buttons, stores the value in rating and forwards it to the
 * PlayerCallback. showWithConfig shows the panel with a configured title and starts with both
 * buttons disabled. The close, submit and confirm buttons report back through the same callback.
 */
package app.dialog

import android.app.Activity
import android.text.Layout
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseDialog
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import com.lib.data.RatingConf
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.DramaTextView
import com.obvenor.drama.view.RatingStarView

class RatingDialog(context: Activity,val listener: PlayerCallback) : BaseDialog(context) {

    private var closeView: ImageView? = null
    private var titleView: DramaTextView? = null
    private var submitView: DramaTextView? = null
    private var confirmView: DramaTextView? = null
    private var ratingStar: RatingStarView? = null
    /**
     * Holds the last star value, which the submit and confirm buttons pass to the callback. It is
     * 0 until the user picks a star.
     */
    private var rating = 0
    private var ratingContainer: ConstraintLayout? = null

    init {
        setContentView(R.layout.dialog_comment_rating)
    }

    override fun applyMaxHeight() {

    }

    override fun configureDialog() {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        // bindClicks reaches these references through safe calls. A view that is not found here
        // gets no click listener.
        closeView = findViewById(R.id.iv_close)
        titleView = findViewById(R.id.tv_title)
        submitView = findViewById(R.id.tv_submit)
        confirmView = findViewById(R.id.tv_confirm)
        ratingContainer = findViewById(R.id.ll_rating_area)
        ratingStar = findViewById(R.id.ratingStar)
        ratingStar?.setOnRatingChangedListener(object : RatingStarView.OnRatingChangedListener{
            override fun onRatingStart() {

            }

            override fun onRatingChanged(value: Int) {
                // Values 1 to 5 each pick their own title. 0 and anything outside that range fall
                // back to the fifth title.
                titleView?.text = when(value){
                    1 -> getActivityContext().getString(R.string.playlet_rating_comment_title_1)
                    2 -> getActivityContext().getString(R.string.playlet_rating_comment_title_2)
                    3 -> getActivityContext().getString(R.string.playlet_rating_comment_title_3)
                    4 -> getActivityContext().getString(R.string.playlet_rating_comment_title_4)
                    5 -> getActivityContext().getString(R.string.playlet_rating_comment_title_5)
                    else -> getActivityContext().getString(R.string.playlet_rating_comment_title_5)
                }
                // A value of 0 dims both buttons to 0.4 and makes them not clickable. Any other
                // value enables them.
                submitView?.alpha = if (value == 0) 0.4f else 1f
                submitView?.isClickable = value != 0
                confirmView?.alpha = if (value == 0) 0.4f else 1f
                confirmView?.isClickable = value != 0
                rating = value
                listener.onRatingChanged(value)
            }
        })

    }

    /**
     * The host must be a MultiAlbumActivity. Back presses go to that activity and do not dismiss
     * the dialog here.
     */
    override fun onBackPressed() {
        (getActivityContext() as MultiAlbumActivity).onBackPressed()
    }

    override fun initWindow() {
        window?.let {
            // START in RTL and END in LTR both resolve to the right edge, so the panel stays on
            // the same side in either layout direction.
            if (ThemeHelper.isRtlLayout()) {
                it.setGravity(Gravity.START or Gravity.BOTTOM)
            } else {
                it.setGravity(Gravity.END or Gravity.BOTTOM)
            }
            val lp = it.attributes
            // The width is fixed, and the offsets are measured from the corner chosen by the
            // gravity: 8 dp in from the side and 201 dp up from the bottom.
            lp.width = dipIntToPx(193)
            lp.y = dipIntToPx(201)
            lp.x = dipIntToPx(8)
            it.attributes = lp
            // The not-touch-modal flag passes touches outside the panel to the activity behind it.
            // A dim of 0 leaves that activity fully visible.
            it.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            it.setDimAmount(0f)
        }
    }

    override fun bindClicks() {
        closeView?.setOnClickListener {
            listener.onClose()
            dismiss()
        }
        submitView?.let {
            it.setThrottledClickListener {
                // Submit reports the rating with an empty second argument and leaves the panel
                // open.
                listener.onErrorReport(rating,"")
            }
        }

        confirmView?.let {
            it.setThrottledClickListener {
                // Confirm dismisses the panel before it passes the rating to the callback.
                dismiss()
                listener.onIndexSelected(rating)
            }

        }
    }

    fun showWithConfig(data: RatingConf?) {
        super.show()
        listener.onShow()
        // A null config or title clears the title text.
        titleView?.text = data?.popupTitle
        titleView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // The listener runs once the title has a text layout. It fixes the view's height to
            // that layout's height and then removes itself, so the height is set only once per
            // call.
            override fun onGlobalLayout() {
                val layout: Layout? = titleView?.layout
                if (layout != null) {
                    val params: ViewGroup.LayoutParams? = titleView?.layoutParams
                    params?.height = layout.height
                    titleView?.layoutParams = params
                    titleView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        })
        // Both buttons start disabled, and the star listener enables them once a value other than
        // 0 is picked.
        submitView?.alpha = 0.4f
        submitView?.isClickable = false
        confirmView?.alpha = 0.4f
        confirmView?.isClickable = false
    }
}
