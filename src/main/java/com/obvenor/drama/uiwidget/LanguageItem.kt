package com.obvenor.drama.uiwidget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView

/**
 * One language row of the language settings: its text is the language name, and it shows the
 * check mark (android:checkMark) while checked.
 */
class LanguageItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.checkedTextViewStyle
) : AppCompatCheckedTextView(context, attrs, defStyleAttr)
