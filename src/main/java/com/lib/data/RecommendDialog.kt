package com.lib.data

/**
 * The hot-book recommendation dialogs an operation can open (RecommendDialogFactory builds them).
 */
enum class RecommendDialog {
    PersonalizedRecommend,
    HitRecommend
}
