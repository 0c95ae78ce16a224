/*
 * Shows a fixed-size, centered dialog that asks for an email address, shows an award line, and
 * reports show and close events through SensorLog. The constructor inflates the layout and hands
 * it to the overridden setView, which finds the child views, so they exist before any other method
 * runs. bindEmailAward stores the event fields and sets the title, and setListener wires the
 * input, buttons and back key. show resizes the window, clears and focuses the input, opens the
 * keyboard after a delay, and bumps the shared AppSession count before reporting. The submit
 * button's look follows whether the trimmed input is empty.
 */
package com.obvenor.drama.dialog;

import app.dimen.DimenUtils;

import session.AppSession;

import app.util3.SpannableTextUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.obvenor.drama.R;
import com.obvenor.drama.log.SensorLog;
import com.obvenor.drama.view.DramaTextView;

import java.util.Timer;
import java.util.TimerTask;

public class EmailDialog extends AlertDialog {
    private EditText editEmail;
    private TextView tvClaimTitle;
    private DramaTextView tvSubmit;
    private ImageView ivClose;
    /**
     * Records which look the submit button last got. Because it starts at true, a first
     * setStatusBg(true) does nothing, and the setStatusBg(false) call in show is what first
     * switches the button.
     */
    private boolean statusLight = true;
    /**
     * from, amount and purchaseType are read only by the show and close reports. Until
     * bindEmailAward runs they are null, 0.0 and null.
     */
    private String from;
    private double amount;
    private String purchaseType;

    public EmailDialog(Context context) {
        super(context, R.style.EmailDialogTheme);
        setView(LayoutInflater.from(context).inflate(R.layout.dialog_email, null));
        // Outside taps don't cancel the dialog, so the dialog's own ways to close are the close
        // icon and back key handlers wired in setListener.
        setCanceledOnTouchOutside(false);
    }

    private void setStatusBg(boolean open) {
        // Skips the redraw when the requested state already matches statusLight.
        if (statusLight == open) {
            return;
        }
        if (open) {
            tvSubmit.setBackgroundResource(R.drawable.ic_email_submit_bg);
            tvSubmit.setTextColor(ContextCompat.getColor(getContext(), R.color.email_submit_text_enabled));
            statusLight = true;
        } else {
            tvSubmit.setBackgroundResource(R.drawable.ic_email_submited_bg);
            tvSubmit.setTextColor(ContextCompat.getColor(getContext(), R.color.email_submit_text_disabled));
            statusLight = false;
        }
    }

    /**
     * Call this before show so that show's report carries these values. The title is set at once,
     * so tvClaimTitle must already have been found by setView. String.format puts
     * formattedAwardVal into the template's format specifier.
     */
    public void bindEmailAward(String from, double amount, String purchaseType, String formattedAwardVal) {
        this.from = from;
        this.amount = amount;
        this.purchaseType = purchaseType;
        Context appContext = getContext();
        String template = appContext.getString(R.string.email_award_template);
        String fullText = String.format(template, formattedAwardVal);
        // This is a color resource id, not a resolved ARGB value, and it is passed to
        // highlightText in that form.
        int highlightColor = R.color.email_award_highlight;
        SpannableString highlightedContent = SpannableTextUtils.
                highlightText(fullText, formattedAwardVal, highlightColor);
        tvClaimTitle.setText(highlightedContent);
    }

    public void setListener(final EmailListener emailListener) {
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty. For example, "   " gives
                // the disabled look, while " a " becomes "a", length 1, and enables it.
                String inputVal = s.toString().trim();
                if (!TextUtils.isEmpty(inputVal)&&inputVal.length()>=1) {
                    setStatusBg(true);
                } else {
                    setStatusBg(false);
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read without being incremented, so a close reports the same count
                // as the latest show.
                SensorLog.getInstance().reportEmailPopClose(AppSession.INSTANCE.getCount(), from, amount, purchaseType);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SensorLog.getInstance().reportEmailPopClose(AppSession.INSTANCE.getCount(), from, amount, purchaseType);
                    dismiss();
                }
                // Returning false leaves the key event unconsumed, so the dialog's default key
                // handling still runs after this dismiss.
                return false;
            }
        });
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // These ids must exist in dialog_email. The fields are assigned here because the
        // constructor passes the inflated view through this override.
        editEmail = view.findViewById(R.id.edit_email);
        tvSubmit = view.findViewById(R.id.tv_submit);
        tvClaimTitle = view.findViewById(R.id.tv_claim_title);
        ivClose = view.findViewById(R.id.iv_close);
    }

    @Override
    public void show() {
        // super.show() runs first so the window exists before its attributes are changed. For
        // example, 291 by 250 dp becomes 873 by 750 px at a density of 3.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int width = DimenUtils.dpToPx(getContext(), 291);
        int height = DimenUtils.dpToPx(getContext(), 250);
        params.width = width;
        params.height = height;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        if (editEmail != null) {
            // Clearing the text triggers afterTextChanged if setListener has run. The
            // setStatusBg(false) call at the end of show sets the disabled look either way.
            editEmail.setText("");
            editEmail.setFocusable(true);
            editEmail.setFocusableInTouchMode(true);
            editEmail.requestFocus();
            // Show the soft keyboard after a short delay.
            Timer timer = new Timer();
            // The task runs on the Timer's own background thread, not the UI thread, 200 ms after
            // it is scheduled.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) editEmail.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editEmail, 0);
                }
            }, 200);

        }
        // The shared count goes up once per show, before the report. For example, a count of 0
        // becomes 1 in this show event and in any later close report.
        AppSession.INSTANCE.setCount(AppSession.INSTANCE.getCount()+1);
        SensorLog.getInstance().reportEmailPopShow(AppSession.INSTANCE.getCount(), from, amount, purchaseType);
        setStatusBg(false);
    }

    public interface EmailListener {

    }
}
