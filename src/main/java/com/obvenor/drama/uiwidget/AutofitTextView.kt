/*
 * Shrinks a TextView's text size until the text fits the view's content width and line limit, and
 * can also change the view's layout width to match the fitted text. Each instance wraps one
 * TextView and watches its text and layout changes. Every change calls autofit, which passes the
 * instance's size bounds, line limit and precision to the companion's autofitText. autofitText
 * measures the text at the maximum size and picks a target width from padding and maxWidth. It
 * runs the bisection in findFittingTextSize when the text overflows, then clamps the result to the
 * minimum and applies it. The companion flags autofitEnabled, relayouting and widthLimited are
 * shared by every instance, so one view's pass can change what another view sees.
 */
package com.obvenor.drama.uiwidget

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.text.Editable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.SingleLineTransformationMethod
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.obvenor.drama.R

import java.util.ArrayList

/**
 * The class drives the TextView passed in rather than drawing anything itself. enabled starts
 * false, so text and layout changes refit only after setEnabled(true) attaches the watcher and the
 * layout listener.
 */
class AutofitTextView(val textView: TextView) {
    val textPaint = TextPaint()
    /**
     * Created by addListener on first use, so notifyListeners returns early until a listener has
     * been added.
     */
    private var listeners: ArrayList<OnTextSizeChangeListener>? = null
    private var enabled = false
    private var fitWidth = false
    /**
     * True only while autofitText runs inside autofit.
     */
    private var resizing = false
    private var maxLines = 0
    /**
     * Pixel text size captured in init; setEnabled(false) puts the view back to this size.
     */
    private var originalTextSize: Float = 0f
    var minTextSize = 0f
        private set
    var maxTextSize = 0f
        private set
    var precision = 0f
        private set
    private val textWatcher: TextWatcher = AutofitWatcher()
    private val layoutListener: View.OnLayoutChangeListener = AutofitLayoutListener()
    companion object {
        // These live in the companion, so they are process-wide and shared by all instances rather
        // than kept per view.
        private var autofitEnabled = false
        private var relayouting = false
        private var widthLimited = false
        fun setAutofitEnabled(value: Boolean) {
            autofitEnabled = value
        }
        fun setRelayouting(value: Boolean) {
            relayouting = value
        }
        fun isAutofitEnabled(): Boolean = autofitEnabled
        fun isRelayouting(): Boolean = relayouting
        // Caps the width at maxWidth and reassigns layoutParams only when the value differs, so an
        // unchanged width does not request a new layout.
        fun applyFittedWidth(textView: TextView, newTextWidth: Int, maxWidth: Int) {
            val layoutParams = textView.layoutParams
            val adjustedWidth = newTextWidth.coerceAtMost(maxWidth)
            if (layoutParams.width != adjustedWidth) {
                layoutParams.width = adjustedWidth
                textView.layoutParams = layoutParams
                Log.d("AutoFit", "Applied new width 111: ${layoutParams.width}")
            }
        }
        fun createFromAttributes(textView: TextView, attrs: AttributeSet?, defStyleAttr: Int): AutofitTextView {
            val autofit = AutofitTextView(textView)

            // Use defaults for attributes not present
            var enabled = true // Enabled by default
            // Truncates the default minimum from init to whole pixels; it is the fallback when the
            // styled dimension is absent.
            var minTextSizePx = autofit.minTextSize.toInt() // Default min size
            var precision = autofit.precision // Default precision

            if (attrs != null) {
                val context: Context = textView.context
                val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView,
                    defStyleAttr, 0)

                // Styleable index 3 switches only this instance on or off. Index 2 overwrites the
                // shared autofitEnabled flag for every instance.
                enabled = ta.getBoolean(3, enabled)
                setAutofitEnabled(ta.getBoolean(2, isAutofitEnabled()))
                val presetMinSize = ta.getDimensionPixelSize(0,
                    minTextSizePx)

                precision = ta.getFloat(1, precision)
                ta.recycle()

                // Each setter calls autofit when its value changes, so a fit pass can run here
                // before setEnabled attaches the listeners.
                autofit.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, presetMinSize.toFloat())
                    .setPrecision(precision)
            }

            autofit.setEnabled(enabled)
            // fitWidth copies the global flag at creation, while autofitText itself reads the
            // global flag each time.
            autofit.setFitWidth(isAutofitEnabled())
            return autofit
        }
        fun autofitText(textView: TextView, textPaint: TextPaint, minTextSize: Float, maxTextSize: Float, maxLines: Int, precision: Float) {
            // Int.MAX_VALUE is TextView's unlimited-lines default, so views with no line limit, or
            // a non-positive one, keep their current size.
            if (maxLines <= 0 || maxLines == Int.MAX_VALUE) return

            // Content width is 0 before the first layout; the pass is skipped and the layout
            // listener retries once the view has a size.
            val textWidth = textView.width - textView.paddingLeft - textView.paddingRight
            if (textWidth <= 0) return

            val charSequence = textView.text
            val transformation = textView.transformationMethod
            // Measures the displayed form produced by the transformation method, not the raw text.
            val originalText = transformation?.getTransformation(charSequence, textView) ?: charSequence

            val baseContext: Context = textView.context
            val res = baseContext?.resources ?: Resources.getSystem()
            val displayMetrics = res.displayMetrics

            // Copies the view's paint so typeface and flags match, then measures at the largest
            // allowed size.
            textPaint.set(textView.paint)
            textPaint.textSize = maxTextSize

            // 计算文本实际宽度
            val textRealWidth = textPaint.measureText(originalText, 0, originalText.length)

            // 处理最大宽度限制
            val maxWidth = textView.maxWidth
            // Example with 300px content width: maxWidth 0 gives a target of 300. maxWidth 400
            // with real width 200 sets the layout width to 200 plus padding and gives a target of
            // 200. Real width 500 sets the layout width to 400 and gives a target of 400.
            val adjustedWidth = (textRealWidth.toInt().coerceAtMost(textWidth)).let {
                if (maxWidth > 0) {
                    if (textRealWidth <= maxWidth) {
                        // 如果文本宽度未超过最大宽度，设置为文本的实际宽度
                        val layoutParams = textView.layoutParams
                        val viewWidth = it + textView.paddingLeft + textView.paddingRight
                        if (layoutParams.width != viewWidth) {
                            layoutParams.width = viewWidth  // 将TextView宽度设置为文本宽度
                            textView.layoutParams = layoutParams
                        }
                        widthLimited = false
                        it  // 获取文本宽度
                    } else {
                        // 如果文本宽度超过最大宽度，设置为最大宽度
                        val layoutParams = textView.layoutParams
                        if (layoutParams.width != maxWidth) {
                            layoutParams.width = maxWidth  // 将TextView宽度设置为最大宽度
                            textView.layoutParams = layoutParams
                        }
                        // Read later by autofit and handed to listeners as their third argument.
                        widthLimited = true
                        maxWidth  // 获取最大宽度
                    }
                } else {
                    // Without a maxWidth the measured width is ignored and the whole content width
                    // is the target.
                    textWidth  // 使用可用宽度
                }
            }

            // Single-line text is searched whenever its width differs from the target, so text
            // that has shrunk can grow back toward maxTextSize. Multi-line text is searched only
            // when it wraps into more lines than allowed at maxTextSize.
            val size = if (maxLines == 1 && textRealWidth.toInt() != adjustedWidth) {
                findFittingTextSize(originalText, textPaint, adjustedWidth.toFloat(), maxLines, 0f, maxTextSize, precision, displayMetrics)
            } else {
                // 首先检查文本是否已适应
                if (countLines(originalText, textPaint, maxTextSize, adjustedWidth.toFloat(), displayMetrics) > maxLines) {
                    findFittingTextSize(originalText, textPaint, adjustedWidth.toFloat(), maxLines, 0f, maxTextSize, precision, displayMetrics)
                } else maxTextSize
            }

            // 应用确定的文本大小
            val finalSize = if (size < minTextSize) minTextSize else size
            // The search's lower bound is 0, so minTextSize is applied only here, after the
            // search, even if the text then overflows.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSize)

            // 计算最终宽度
            textPaint.textSize = finalSize
            // Re-measured at the final size so the posted width matches the drawn text.
            val finalTextWidth = textPaint.measureText(originalText, 0, originalText.length).toInt()
            Log.d("AutoFit", " relayout ")
            // 计算并调整视图宽度
            val paddingHorizontal = textView.paddingLeft + textView.paddingRight
            val newViewWidth = finalTextWidth + paddingHorizontal
            Log.d("AutoFit", "Final text width: $finalTextWidth, new view width: $newViewWidth")

            // The width change is posted rather than applied during this pass. relayouting is set
            // before posting so that a pass which sees the flag set does not post again.
            if (isAutofitEnabled()) {
                if (!isRelayouting()) {
                    setRelayouting(true)
                    textView.post {
                        applyFittedWidth(textView, newViewWidth, maxWidth)
                    }
                }
            }
        }

        // Bisection over [size0, size1]. Example: bounds 0 and 40 try 20 first; too many lines
        // narrows the range to [0, 20], then 10, and so on. With precision 0.5 the search stops
        // once the range is narrower than 0.5 and returns its lower bound.
        fun findFittingTextSize(text: CharSequence, paint: TextPaint, textWidth: Float, maxLines: Int,
                        size0: Float, size1: Float, precision: Float, metrics: DisplayMetrics): Float {
            val newSize = (size0 + size1) / 2
            // applyDimension with COMPLEX_UNIT_PX returns newSize unchanged, so every size in this
            // search is in pixels.
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, newSize, metrics)
            var needsRedo: Boolean
            var linesCount = 1
            var layout: StaticLayout? = null
            // Single-line text skips StaticLayout: needsRedo stays false and linesCount stays 1,
            // so control falls through to the width comparison.
            if (maxLines != 1) {
                layout = StaticLayout(text, paint, textWidth.toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true)
                linesCount = layout.lineCount
                needsRedo = linesCount > maxLines
            } else needsRedo = false

            // Too many lines: continue in the lower half, or settle on size0 once the range is
            // within precision.
            return if (needsRedo) {
                // 检查精度并继续
                if (size1 - size0 < precision) size0 else findFittingTextSize(text, paint, textWidth, maxLines, size0, newSize, precision, metrics)
            } else if (linesCount < maxLines) {
                // 尝试更大的字体
                findFittingTextSize(text, paint, textWidth, maxLines, newSize, size1, precision, metrics)
            } else {
                // The line count matches here, so the widest line decides whether to shrink or
                // grow.
                val maxElementWidth = if (maxLines == 1) paint.measureText(text, 0, text!!.length) else {
                    // 查找最大元素宽度
                    var maxWidth = 0f
                    for (i in 0 until linesCount) if (layout!!.getLineWidth(i) > maxWidth) maxWidth = layout.getLineWidth(i)
                    maxWidth
                }
                // A widest line exactly equal to the target width ends the search at newSize.
                if (size1 - size0 < precision) size0 else if (maxElementWidth > textWidth)
                // 尝试更小的字体
                    findFittingTextSize(text, paint, textWidth, maxLines, size0, newSize, precision, metrics) else if (maxElementWidth < textWidth)
                // 尝试更大的字体
                    findFittingTextSize(text, paint, textWidth, maxLines, newSize, size1, precision, metrics) // 完美契合

                // Perfect fit
                else newSize
            }
        }

        // Sets paint's textSize as a side effect; autofitText overwrites it before its final
        // measurement.
        fun countLines(text: CharSequence?, paint: TextPaint, size: Float, textWidth: Float, metrics: DisplayMetrics): Int {
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, metrics)
            val layout = StaticLayout(text, paint, textWidth.toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true)
            return layout.lineCount
        }

        // Returns 1 for a single-line transformation and view.maxLines otherwise; autofitText's
        // early return depends on this value.
        fun getEffectiveMaxLines(view: TextView): Int {
            val transformationMethod = view.transformationMethod
            return if (transformationMethod != null && transformationMethod is SingleLineTransformationMethod) 1 else view.maxLines
        }
    }

    interface OnTextSizeChangeListener {
        fun onTextSizeChanged(newSize: Float, oldSize: Float, pos: Boolean)
    }

    fun notifyListeners(newSize: Float, oldSize: Float, pos: Boolean) {
        val listeners = listeners ?: return
        for (listener in listeners) {
            listener.onTextSizeChanged(newSize, oldSize, pos)
        }
    }

    /**
     * Compares textSize before and after the pass, so listeners fire only when the size actually
     * changed.
     */
    fun autofit() {
        val before = textView.textSize
        resizing = true
        autofitText(textView, textPaint, minTextSize, maxTextSize, maxLines, precision)
        resizing = false
        val after = textView.textSize
        if (after != before) {
            notifyListeners(after, before, widthLimited)
        }
    }

    inner class AutofitWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        /**
         * Refits on every text change; the other two callbacks do nothing.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            autofit()
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    inner class AutofitLayoutListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // A width written by autofitText changes the layout and can bring the pass back here.
            autofit()
        }
    }

    init {
        val metrics = textView.context.resources.displayMetrics
        setOriginalTextSize(textView.textSize)
        maxLines = getEffectiveMaxLines(textView)
        // Eight scaled pixels, e.g. 24px at scaledDensity 3.
        minTextSize = metrics.scaledDensity * 8
        // The starting size is the upper bound, so fitting never makes the text larger than it was
        // at construction.
        maxTextSize = originalTextSize
        precision = .5f
    }
    /**
     * Does nothing when the state is unchanged, so repeated calls do not register the listeners
     * twice.
     */
    fun setEnabled(enabled: Boolean): AutofitTextView {
        if (this.enabled != enabled) {
            this.enabled = enabled
            if (enabled) {
                textView.addTextChangedListener(textWatcher)
                textView.addOnLayoutChangeListener(layoutListener)
                autofit()
            } else {
                textView.removeTextChangedListener(textWatcher)
                textView.removeOnLayoutChangeListener(layoutListener)
                // Restores the captured size but leaves any layout width written earlier.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize)
            }
        }
        return this
    }

    /**
     * Converts to pixels with the view's display metrics, e.g. 12 in COMPLEX_UNIT_SP at
     * scaledDensity 2 becomes 24.
     */
    fun setMinTextSize(unit: Int, size: Float): AutofitTextView {
        val context: Context = textView.context
        val r = context?.resources ?: Resources.getSystem()
        val minSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        setMinTextSizePx(minSize)
        return this
    }

    fun setMinTextSizePx(minSize: Float) {
        if (minSize != minTextSize) {
            minTextSize = minSize
            autofit()
        }
    }

    fun setPrecision(precision: Float): AutofitTextView {
        if (this.precision != precision) {
            this.precision = precision
            autofit()
        }
        return this
    }

    /**
     * Refits right away on change, whether or not the instance is enabled.
     */
    fun setMaxTextSizePx(maxSize: Float) {
        if (maxTextSize != maxSize) {
            maxTextSize = maxSize
            autofit()
        }
    }

    fun setMaxTextSize(unit: Int, size: Float): AutofitTextView {
        val context: Context = textView.context
        val r = context?.resources ?: Resources.getSystem()
        val maxSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        setMaxTextSizePx(maxSize)
        return this
    }

    fun setMaxTextSizeSp(size: Float): AutofitTextView {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    /**
     * Only changes the size restored on disable; it neither refits nor touches maxTextSize.
     */
    fun setOriginalTextSize(size: Float) {
        if (originalTextSize != size) {
            originalTextSize = size
        }
    }

    fun setFitWidth(fitWidth: Boolean): AutofitTextView {
        this.fitWidth = fitWidth
        return this
    }

    /**
     * No duplicate check, so adding a listener twice notifies it twice.
     */
    fun addListener(listener: OnTextSizeChangeListener): AutofitTextView {
        if (listeners == null) listeners = ArrayList<OnTextSizeChangeListener>()
        listeners!!.add(listener)
        return this
    }
}
