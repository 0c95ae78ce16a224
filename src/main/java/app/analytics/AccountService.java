/*
 * Declares the tracking calls an analytics implementation must supply, plus default methods that
 * rename calls or fill in arguments and then forward to them. The defaults end in a few targets:
 * dispatchToEnabled for name-plus-JSON events, trackScene for refreshes and loads,
 * setCurrentChannel for channel changes, registerMemStatus for membership status, and login for
 * account changes. The defaults call through the interface, so an implementation that overrides a
 * target method changes every alias that forwards to it. Outside state enters only through
 * getUserId (UserPrefs) and refreshLanguage (the default Locale).
 */
package app.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import prefs.UserPrefs;

/**
 * The analytics service (provided through the router by app.tracking.TrackingReporter and reached
 * with ServiceLocator): page views, exposures, clicks and events to the tracking platforms, and the
 * user properties they carry. The default methods are the names the callers use for the same work.
 */
public interface AccountService {
    /**
     * An implementation must supply everything from here to reportPageShow; the defaults further
     * down only forward to these.
     */
    void registerProperties(JSONObject superProperties);
    void onSessionStart();
    void trackCardExposure(String cardName, List<String> expBookList, String from, String feedFrom, Integer contentPos, String channelId, String channelName, Integer channelPos, String columnId, String columnName, String tagName, Boolean reportBigdata);
    void trackModuleExposure(String moduleName, String from, String moduleId, String feedFrom, String channelId, String channelName, Integer channelPos, int position, String channelType, Boolean reportBigdata);
    String getCurrentPageName();
    void handleLaunchCount(int launchCount);
    void trackListClick(ListClickParam clickParam);
    void setEnabled(boolean enabled);
    void trackAdEvent(String module, String zone, String adid, HashMap<String, Object> map);
    void registerSessionId();
    String mappedName(String oldName);
    void onSessionEnd();
    void trackStartPage(String startType, String targetPage);
    void init(Context context);
    void registerUserLanguage(String currentLanguage);
    void trackPageView(String pageTagName, boolean isStartPage);
    void registerGaid();
    void registerChannelProperties();
    void trackScene(String scene);
    void trackListImp(ListImpParam listParam);
    void registerMemStatus(Integer memStatus);
    void registerDeviceSession();
    void login(String userId);
    void reportListImp(String from, String bookId, String bookName, Integer bookPos, String channelId, String channelName, String channelType, Integer channelPos, String score, String currencyPlaySource, String currencyPlaySourceName, String columnId, String columnName, Integer columnPos, Boolean onShelf, String popName, String origin, String originName, String markType, String markName, String algorithmRecomDot);
    void trackButtonClick(ButtonClickParam clickParam);
    void trackListImpSimple(String from, String feedFrom, String bookId, Integer bookPos, String score, String currencyPlaySource, String currencyPlaySourceName);
    void trackAppLaunch(String appSource, int isBkg);
    void registerMembershipType(Integer membershipType);
    void setCurrentChannel(String channelId);
    void trackEventBigdata(String event, JSONObject properties);
    void trackListImpFull(String from, String feedFrom, String query, String bookId, Integer position, String currencyPlaySource, String currencyPlaySourceName, String markType, String markName, String channelId, String channelName, String columnId, String columnName, String tagName, Boolean reportBE);
    void trackPageVisit(String pageTagName, boolean reportDB, boolean reportDotSqlPageShow);
    void trackEventSensor(String event, JSONObject properties);
    void trackPerf(PerfParams perfParams);
    /**
     * This is the single target of every default that takes an event name and a JSONObject, so
     * overriding it changes logEvent, trackEvent, reportError and the other aliases together.
     */
    void dispatchToEnabled(String event, JSONObject properties);
    void reportPageShow(PageShowParam pageShowParam);

    // ---- the callers' names for the calls above ----

    /** A page came to the front; pages that report their own view pass isCustomPv. */
    default void onPageEnter(String pageTagName, boolean isCustomPv) {
        // Pages with isCustomPv true are skipped entirely; every other page reports a view with
        // isStartPage false.
        if (!isCustomPv) {
            trackPageView(pageTagName, false);
        }
    }

    /** A page left the front; the platforms need nothing for it. */
    default void onPageLeave() {
    }

    /**
     * Gives the same result as mappedName for the same tag.
     */
    default String getPageName(String tagName) {
        return mappedName(tagName);
    }

    default void setTrackingEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    default void setMemberType(Integer memberType) {
        registerMembershipType(memberType);
    }

    default void setMembershipStatus(Integer status) {
        registerMemStatus(status);
    }

    /**
     * Identical to setMembershipStatus; both register the status through registerMemStatus.
     */
    default void updateMembershipStatus(Integer status) {
        registerMemStatus(status);
    }

    default void refreshAttribution() {
        registerChannelProperties();
    }

    /**
     * Takes the language of the JVM default locale at the time of the call, for example "en" when
     * the default is English (United States), rather than a language stored by the app.
     */
    default void refreshLanguage() {
        registerUserLanguage(Locale.getDefault().getLanguage());
    }

    /**
     * Goes through getUserId, so an implementation that overrides getUserId also changes the id
     * sent here.
     */
    default void refreshAccount() {
        login(getUserId());
    }

    /**
     * Logging in with null is how the account is cleared, so implementations of login receive null
     * here.
     */
    default void clearAccount() {
        login(null);
    }

    /**
     * Reads from UserPrefs on every call; nothing is cached.
     */
    default String getUserId() {
        return UserPrefs.getUserId();
    }

    /**
     * An alias of getUserId that follows any override of it.
     */
    default String getUid() {
        return getUserId();
    }

    default void logEvent(String eventName, JSONObject params) {
        dispatchToEnabled(eventName, params);
    }

    default void trackEvent(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void logKeyEvent(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    /**
     * Sent under the fixed event name appError, with the given params as its properties.
     */
    default void reportError(JSONObject errorParams) {
        dispatchToEnabled("appError", errorParams);
    }

    /**
     * Passes its four arguments to trackAdEvent unchanged.
     */
    default void trackClick(String module, String zone, String adid, HashMap<String, Object> map) {
        trackAdEvent(module, zone, adid, map);
    }

    /** A list page was refreshed: reported as the scene of that page. */
    default void onPageRefresh(String page) {
        // The page name itself becomes the scene; notifyRefresh, onRankRefresh and
        // onWatchHistoryLoaded do the same with their argument.
        trackScene(page);
    }

    default void notifyRefresh(String page) {
        trackScene(page);
    }

    default void onRankRefresh(String rankName) {
        trackScene(rankName);
    }

    /** The page whose list the user sees now, as the current channel. */
    default void setSource(String source) {
        // Sets the channel the same way onChannelRefreshed does.
        setCurrentChannel(source);
    }

    /** A page's list was loaded: reported as the scene of that page. */
    default void onWatchHistoryLoaded(String source) {
        trackScene(source);
    }

    default void onChannelRefreshed(String channelId) {
        setCurrentChannel(channelId);
    }

    // event name and properties, sent to every enabled platform

    default void reportEvent(String event, JSONObject properties) {
        // From here to logClick, the methods differ only in name; each passes its arguments
        // straight to dispatchToEnabled.
        dispatchToEnabled(event, properties);
    }

    default void trackStandard(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void trackDefault(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void postEvent(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void logExposure(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void trackPrimary(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void trackSecondary(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void logTaskEvent(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void sendEvent(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void reportExtraEvent(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void logRecommendEvent(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    default void logClick(String event, JSONObject properties) {
        dispatchToEnabled(event, properties);
    }

    /**
     * This and logListImp are renamed pass-throughs to reportPageShow and trackListImp, with the
     * same parameter objects.
     */
    default void trackPageShow(PageShowParam pageShowParam) {
        reportPageShow(pageShowParam);
    }

    default void logListImp(ListImpParam listParam) {
        trackListImp(listParam);
    }
}
