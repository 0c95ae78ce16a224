package com.obvenor.drama.view

import android.content.Context

/**
 * Pull-to-refresh header of the Discover page: the app's loading animation header. It takes no
 * page name, because the Discover page reports its pull-to-refresh itself (logPullRefresh).
 */
class DiscoverRefreshLottieHeader(context: Context) : SmartRefreshLottieHeader(context)
