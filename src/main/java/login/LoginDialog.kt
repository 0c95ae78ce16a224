package login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import app.base.BaseDialog
import com.obvenor.drama.R
import com.obvenor.drama.utils.JumpUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Asks the user to log in. Confirm opens the login page; [callback] runs once a sign-in succeeds
 * while the dialog is up (the album page reloads its data then). [type] names the scene it was
 * shown for.
 */
class LoginDialog(
    private val activity: Activity,
    val type: Int,
    private val callback: () -> Unit
) : BaseDialog(activity) {

    init {
        setContentView(R.layout.dialog_confirm)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var confirmView: View? = null
    private var cancelView: View? = null

    private val loginListener = object : LoginListener {
        override fun success(
            token: String,
            userName: String,
            cover: String,
            type: Int,
            email: String,
            from: String?,
            source: String?
        ) {
            // LoginManager is still walking its listeners here, so the dialog lets go of its
            // listener (onStop) only after this pass.
            mainHandler.post {
                if (isShowing) dismiss()
                callback()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // A dismissed dialog no longer waits for a sign-in.
        LoginManager.getInstance().removeListener(loginListener)
    }

    override fun setupDialog() {
        setCanceledOnTouchOutside(false)
    }

    override fun bindViews() {
        confirmView = findViewById(R.id.btn_confirm)
        cancelView = findViewById(R.id.btn_cancel)
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
    }

    override fun setupListeners() {
        confirmView?.setOnClickListener {
            LoginManager.getInstance().removeListener(loginListener)
            LoginManager.getInstance().addListener(loginListener)
            JumpUtils.openLogin(activity)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        cancelView?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
