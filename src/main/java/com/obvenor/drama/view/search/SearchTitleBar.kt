/*
 * Runs the search page's title bar: a back button, a text field and a clear button, inflated
 * through data binding and reported to a Listener that the host sets with setListener. Typing, the
 * keyboard's search action, history picks through setKeyword and the clear button all end in
 * Listener calls. A search with a non-blank keyword is also saved through the search repository on
 * the IO dispatcher. Focus and the soft keyboard change together in setFocusState, which a global
 * layout listener also calls when it finds the keyboard closed on the suggestion page. Most
 * handlers cast the context to SearchActivity to read or switch its page status, so the bar must
 * be hosted in that activity.
 */
package com.obvenor.drama.view.search

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import api.ApiProvider
import com.mbridge.msdk.splash.common.util.constants.SjZkizR
import com.obvenor.drama.R
import com.obvenor.drama.activity.SearchActivity
import com.obvenor.drama.activity.SearchPageStatus
import com.obvenor.drama.databinding.ViewSearchTitleBarBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.setThrottledClickListener
import app.dimen.DimenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util3.ScreenUtils
import locator.ServiceLocator

class SearchTitleBar(
    context: Context, attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    private lateinit var binding: ViewSearchTitleBarBinding
    private var screenHeight = 0
    private var keyboardHeight = 0
    /**
     * Last keyword set by setKeyword or taken from the hint on a search action. onTextChanged
     * compares new text against it so that echoes of those programmatic setText calls are not
     * reported.
     */
    private var keyword: String = ""
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Stays null until setListener is called; every callback uses a safe call, so earlier events
     * are dropped.
     */
    private var listener: Listener? = null
    /**
     * The first focus gain is not logged as a tap on the field; only later gains are.
     */
    private var firstFocus: Boolean = true

    /**
     * Inflation must run before initView and initListener, since both use binding.
     */
    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_search_title_bar,
            this, true
        )
        initView()
        initListener()
    }

    private fun initListener() {
        binding.ivBack.setThrottledClickListener {
            listener?.onBackClick()
        }

        // Emptying the field also runs onTextChanged, which reopens the keyboard and reports an
        // empty keyword through onTextChange.
        binding.ivSearchDelete.setThrottledClickListener {
            SensorLog.getLazyInstance().logElementEvent(
                sec_id = when((context as SearchActivity).getPageStatus()){
                    SearchPageStatus.SUGGEST_RESULT -> "search_sug"
                    SearchPageStatus.SEARCH_RESULT,
                    SearchPageStatus.NO_RESULT_RECOMMEND -> "search_result"
                    else -> "search_home"
                },
                ele_name = "搜索框删除",
                action_id = "删除",
            )
            binding.etSearch.setText("")
            binding.ivSearchDelete.visibility = View.GONE
            setFocusState(true)
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s.toString()
                // Clearing the text, whether typed or programmatic, refocuses the field and shows
                // the keyboard.
                if (keyword == "") {
                    setFocusState(true)
                }
                binding.ivSearchDelete.visibility = if (keyword.isEmpty()) View.GONE else View.VISIBLE
                // For example, after setKeyword("abc") the echoed text "abc" is not reported, but
                // "ab" or "abcd" is. While the stored keyword is empty, every change is reported.
                if (this@SearchTitleBar.keyword == "" || this@SearchTitleBar.keyword != keyword) {
                    listener?.onTextChange(keyword)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Only IME_ACTION_SEARCH is consumed by returning true; other actions return false and
        // keep their default handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The logged keyword is the text if non-empty, else the hint, else "". sec_tit is
                // true only when the text is empty and the hint is not, meaning the hint is what
                // gets searched.
                SensorLog.getLazyInstance().logElementEvent(
                    sec_id = when((context as SearchActivity).getPageStatus()){
                        SearchPageStatus.SUGGEST_RESULT -> "search_sug"
                        SearchPageStatus.HOME -> "search_home"
                        else -> "search_result"
                    },
                    ele_name = "搜索",
                    action_id =
                        if (binding.etSearch.text != null && binding.etSearch.text.toString().isNotEmpty()) {
                            binding.etSearch.text.toString()
                        } else if (binding.etSearch.hint != null && binding.etSearch.hint.toString().isNotEmpty()) {
                            binding.etSearch.hint.toString()
                        } else {
                            ""
                        },
                    sec_tit =
                        if (binding.etSearch.text != null && binding.etSearch.hint != null && binding.etSearch.text.toString().isEmpty() && binding.etSearch.hint.toString().isNotEmpty()) {
                            true
                        } else false,
                    ref_pg_id =
                        if (binding.etSearch.text != null && binding.etSearch.text.toString().isNotEmpty()) {
                            binding.etSearch.text.toString()
                        } else if (binding.etSearch.hint != null && binding.etSearch.hint.toString().isNotEmpty()) {
                            binding.etSearch.hint.toString()
                        } else {
                            ""
                        }
                )
                var keyword = binding.etSearch.text.toString()
                var isSearchHome = false
                // An empty input searches for the hint keyword instead
                if (keyword == "" && binding.etSearch.hint != null && binding.etSearch.hint.toString() != "") {
                    keyword = binding.etSearch.hint.toString()
                    // The field is stored before setText, so the resulting onTextChanged sees
                    // equal strings and does not call onTextChange.
                    this.keyword = keyword
                    binding.etSearch.setText(keyword)
                    isSearchHome = true
                }
                // A blank keyword such as "  " leaves focus and the keyboard alone and is not
                // saved, but onSearch below is still called with it.
                if (keyword != "" && keyword.trim() != "") {
                    setFocusState(false)
                    // With no lifecycle owner in the view tree, the safe call skips the save
                    // entirely.
                    findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.IO) {
                        ServiceLocator.getService(ApiProvider::class.java)?.getSearchRepository()
                            ?.saveKeyword(keyword)
                    }
                }
                // pageType is search_home when the hint was substituted for empty input, otherwise
                // search_sug.
                listener?.onSearch(
                    keyword,
                    if (isSearchHome) "search_home" else "search_sug",
                    "搜索按钮"
                )
                true
            } else
                false
        }
        binding.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.etSearch.isCursorVisible = true
                // On either result page, regaining focus re-sends the current text, so the host
                // can refresh its suggestions.
                if ((context as SearchActivity).getPageStatus() == SearchPageStatus.SEARCH_RESULT ||
                    (context as SearchActivity).getPageStatus() == SearchPageStatus.NO_RESULT_RECOMMEND)
                    listener?.onTextChange(binding.etSearch.text.toString())
                if (firstFocus)
                    firstFocus = false
                else
                    SensorLog.getLazyInstance().logElementEvent(
                        sec_id = when((context as SearchActivity).getPageStatus()){
                            SearchPageStatus.SUGGEST_RESULT -> "search_sug"
                            SearchPageStatus.HOME -> "search_home"
                            else -> "search_result"
                        },
                        ele_name = "搜索框",
                        action_id =
                            if (binding.etSearch.text != null && binding.etSearch.text.toString().isNotEmpty()) {
                                binding.etSearch.text.toString()
                            } else if (binding.etSearch.hint != null && binding.etSearch.hint.toString().isNotEmpty()) {
                                binding.etSearch.hint.toString()
                            } else {
                                ""
                            },
                        sec_tit =
                            if (binding.etSearch.text != null && binding.etSearch.hint != null && binding.etSearch.text.toString().isEmpty() && binding.etSearch.hint.toString().isNotEmpty()) {
                                true
                            } else false,
                    )
            }
        }
        // Runs on every layout pass of the field's view tree, so keyboardHeight follows the
        // keyboard opening and closing.
        binding.etSearch.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboardState()
        }
    }

    private fun initView() {
        setPaddingRelative(0, DimenUtils.dpToPx(context, 2.5f),
            0, DimenUtils.dpToPxInt(context, 6))
        // Read once at construction, so later size changes are not reflected in keyboardHeight.
        screenHeight = ScreenUtils.getRealHeight()
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus and the keyboard are requested 200 ms after construction rather than at once.
        TaskManager.delayTask(200) {
            setFocusState(true)
        }
        SensorLog.getLazyInstance().reportModuleSync(
            moduleName = "搜索历史",
            from = "search_home",
            i = 0,
        )
    }

    /**
     * Passing true focuses the field and shows the keyboard. Passing false clears focus and hides
     * the keyboard; on the suggestion page it can also switch the page status back.
     */
    fun setFocusState(isFocus: Boolean) {
        if (isFocus) {
            binding.etSearch.isCursorVisible = true
            binding.etSearch.requestFocus()
            inputMethodManager?.showSoftInput(binding.etSearch, 0)
        } else {
            binding.etSearch.clearFocus()
            binding.etSearch.isCursorVisible = false
            inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
            if (context is SearchActivity) {
                // For example, a user on NO_RESULT_RECOMMEND who starts typing moves to
                // SUGGEST_RESULT. Losing focus there restores NO_RESULT_RECOMMEND, while any other
                // last status leaves the page unchanged.
                if ((context as SearchActivity).getPageStatus() == SearchPageStatus.SUGGEST_RESULT) {
                    val lastPageStatus = (context as SearchActivity).getLastPageStatus()
                    if (lastPageStatus == SearchPageStatus.NO_RESULT_RECOMMEND) {
                        (context as SearchActivity).switchPageStatus(SearchPageStatus.NO_RESULT_RECOMMEND)
                    }
                }
            }
        }
    }

    fun isKeyboardShowing(): Boolean {
        // keyboardHeight is the pixel height hidden below the visible frame. For example, a screen
        // height of 2400 and a frame bottom of 1500 give 900, so the keyboard counts as shown. Gaps
        // of 300 px or less, such as a navigation bar, do not count.
        return keyboardHeight > 300
    }

    fun clearText() {
        // The guard keeps an already empty field from refocusing itself and sending
        // onTextChange("") through onTextChanged.
        if (binding.etSearch.text.toString().isNotEmpty()) {
            binding.etSearch.setText("")
        }
    }

    fun setHintKeyword(hintKeyword: String) {
        binding.etSearch.hint = hintKeyword
    }

    /**
     * Runs the history path: it stores the keyword first so the text echo is not reported, moves
     * the cursor to the end and saves the keyword. It then calls onSearch with source "his" and
     * hides the keyboard last.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
        binding.etSearch.setText(keyword)
        binding.etSearch.setSelection(binding.etSearch.text.length)
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.IO) {
            ServiceLocator.getService(ApiProvider::class.java)?.getSearchRepository()
                ?.saveKeyword(keyword)
        }
        listener?.onSearch(
            keyword,
            SjZkizR.jQWrfMKi,
            "his"
        )
        setFocusState(false)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Requires SearchActivity as context. For example, a screen height of 2400 and a frame bottom
     * of 2400 give 0, so the keyboard counts as closed. On the suggestion page this unfocuses the
     * field on that and on each later layout pass.
     */
    private fun checkKeyboardState() {
        val rect = Rect()
        (context as SearchActivity).window.decorView.getWindowVisibleDisplayFrame(rect)
        // Height covered below the visible frame, i.e. the soft keyboard
        keyboardHeight = screenHeight - rect.bottom
        if (!isKeyboardShowing() && (context as SearchActivity).getPageStatus() == SearchPageStatus.SUGGEST_RESULT) {
            setFocusState(false)
        }
    }

    /**
     * Implemented by the host to receive back clicks, text changes and searches; setListener must
     * be called for any of them to arrive.
     */
    interface Listener {
        /**
         * source is "搜索按钮" for the keyboard search action and "his" for setKeyword. pageType comes
         * from the search action's choice or from the constant used in setKeyword.
         */
        fun onSearch(
            keyword: String, pageType: String?,
            source: String
        )

        fun onBackClick()
        /**
         * Receives the field's full text after each reported change, including "" when it is
         * cleared.
         */
        fun onTextChange(keyword: String)
    }
}
