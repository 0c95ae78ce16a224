package com.obvenor.drama.push.local

/** What the app graph hands out for push handling (LocalPushManager, PushManager). */
abstract class BasePushManager
