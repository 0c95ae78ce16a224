package jsbridge

/**
 * The calls the in-app web pages make on the "WebApi" JavaScript bridge. Each argument is the JSON
 * text the page passes; the implementation (WebManager) marks its methods @JavascriptInterface.
 */
interface BaseJsInterface {
    fun getSkuCurrencyPrice(json: String): String

    fun getSignHeader(json: String): String

    fun isHasLogin(json: String): Boolean

    fun openMarket()

    fun openRechargeList(json: String)

    fun openMainPage(json: String)

    fun openLoginPage(json: String)

    fun openBook(json: String)

    fun openSearch(json: String)

    fun openReadRecord(json: String)

    fun logClick(json: String)

    fun logEvent(json: String)

    fun logExposureClick(json: String)

    fun logPv(json: String)

    fun sensorsLogMethod(json: String)

    fun showRightTitle(json: String)

    fun toAmountRecharge(json: String)

    fun toLogin(json: String)

    fun toastAlone(json: String)

    fun exitApp(json: String)

    fun callClient(json: String)

    fun closePage()

    fun dialogWebShow(json: String)

    fun closeDialog(json: String)

    fun openToSign(json: String)

    fun chooseBrowserOpen(json: String)

    fun signSuccess(json: String)
}
