package io.bidmachine.rendering.model

/**
 * Model type of the bundled ad renderer (io.bidmachine.rendering); only the values its callers
 * in this app name.
 */
enum class EventType {
    OnStart,
    OnImpression,
    OnProgress,
    OnFirstQuartile,
    OnMidpoint,
    OnThirdQuartile,
    OnComplete,
    OnClick,
    OnNavigate,
    OnPause,
    OnResume,
    OnMute,
    OnUnMute,
    OnSkip,
    OnClose,
    OnScheduled,
    OnUseCustomClose,
}
