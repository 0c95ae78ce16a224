package app.util3

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.TextView

/* TextViewUtils' setters in the extension form some views call them in. */

fun TextView?.setStringIfNotEmpty(content: String?) = TextViewUtils.setStringIfNotEmpty(this, content)

fun TextView?.setSpannableIfNotEmpty(content: SpannableString?) = TextViewUtils.setSpannableIfNotEmpty(this, content)

fun TextView?.setTextIfNotEmpty(content: SpannableStringBuilder?) = TextViewUtils.setTextIfNotEmpty(this, content)
