/*
 * Declares the tracking contract used by implementations such as SensorsTracker. Every member
 * except track has a default body that does nothing, or returns true for isTrackingEnabled, so an
 * implementation overrides only what it supports.
 */
package com.lib.tracker.core

import android.content.Context
import java.util.HashMap
import org.json.JSONObject

/**
 * 统一的埋点接口。
 */
interface TrackerApi {

    fun init(context: Context) {}

    // ---------- 用户身份 ----------
    fun login(userId: String?) {}
    fun logout() {}

    fun handleLaunchCount(type: Int) {}

    // ---------- 会话 ----------
    fun onSessionStart() {}
    fun onSessionEnd() {}

    // ---------- 事件追踪 ----------
    fun trackPageView(pageTagName: String, isManual: Boolean) {}
    fun trackScene(scene: String) {}
    fun trackNamedEvent(name: String, map: HashMap<String, Any?>?) {}
    fun trackAdEvent(module: String, zone: String, adid: String, map: HashMap<String, Any?>) {}
    /**
     * The only member without a default, so every implementation must provide it.
     */
    fun track(event: String, properties: JSONObject?)
    fun trackLaunch(appSource: String, from: Int) {}
    fun trackPageJump(startType: String, targetPage: String) {}

    // ---------- 属性注册 ----------
    fun registerProperties(props: JSONObject?) {}

    fun setEnabled(enabled: Boolean) {}
    /**
     * By default this returns true whatever setEnabled was given, since the default setEnabled
     * stores nothing.
     */
    fun isTrackingEnabled(): Boolean = true

    fun registerSessionId() {}
    fun registerCurrentLanguage() {}
    fun registerUserLanguage(currentLanguage: String) {}
    fun registerGaid() {}
    fun registerChannelProperties() {}
    fun registerMemStatus(memStatus: Int?) {}
    fun registerMembershipType(membershipType: Int?) {}
    fun registerDeviceSession() {}
}
