package com.obvenor.drama.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.AccountService
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.therouter.TheRouter
import io.reactivex.disposables.Disposable
import locator.ServiceLocator

/**
 * Base of the app's data-bound fragments, the fragment side of [BaseActivity]: the binding is
 * inflated from [initContentView] with the view model of [initViewModel] set as variable
 * [initVariableId]; once the view exists, [initViewObservable], [initData] and [initListener] run
 * and the fragment receives the app bus's events in [dealWithAction]. Its @Autowired fields are
 * filled from its arguments on create. Page enter/leave is reported unless [isSensorLog] says no.
 */
abstract class BaseFragment<V : ViewDataBinding, VM : BaseViewModel> : Fragment() {

    lateinit var mActivity: FragmentActivity

    lateinit var mBinding: V

    val mViewModel: VM by lazy { initViewModel() }

    private var mFragmentProvider: ViewModelProvider? = null

    private var mActivityProvider: ViewModelProvider? = null

    private var mDispose: Disposable? = null

    val tagName: String
        get() = javaClass.simpleName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // route parameters (arguments) into the @Autowired fields, as BaseActivity does
        TheRouter.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(inflater, initContentView(), container, false)
        mBinding.setVariable(initVariableId(), mViewModel)
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewObservable()
        initData()
        initListener()
        registerRxBus()
    }

    fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T {
        if (mFragmentProvider == null) {
            mFragmentProvider = ViewModelProvider(this)
        }
        return mFragmentProvider!![modelClass]
    }

    fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        if (mActivityProvider == null) {
            mActivityProvider = ViewModelProvider(requireActivity())
        }
        return mActivityProvider!![modelClass]
    }

    abstract fun initVariableId(): Int

    abstract fun initContentView(): Int

    abstract fun initViewModel(): VM

    abstract fun initData()

    abstract fun initListener()

    abstract fun initViewObservable()

    /** Events of the app bus; pages override what they handle. */
    open fun dealWithAction(event: BusEvent?) {
    }

    /** Back pressed while this page shows: true when the page consumed it. */
    open fun onBackPressed(): Boolean = false

    /** Whether the base reports this page's enter and leave. */
    open fun isSensorLog(): Boolean = true

    open fun isCustomPv(): Boolean = false

    private fun registerRxBus() {
        mDispose?.dispose()
        mDispose = RxBus.getDefault().take().subscribe { o ->
            if (isAdded) dealWithAction(o as BusEvent)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isSensorLog()) {
            ServiceLocator.getService(AccountService::class.java)?.onPageEnter(tagName, isCustomPv())
        }
    }

    override fun onPause() {
        super.onPause()
        if (isSensorLog()) {
            ServiceLocator.getService(AccountService::class.java)?.onPageLeave()
        }
    }

    override fun onDestroyView() {
        mDispose?.dispose()
        mDispose = null
        RxBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
