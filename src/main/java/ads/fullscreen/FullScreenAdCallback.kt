package ads.fullscreen

import ads.rendering.callback.AdCallback

/**
 * AD对外回调，统一使用AD作为参数传递
 * */
interface FullScreenAdCallback : AdCallback<FullScreenAd>
