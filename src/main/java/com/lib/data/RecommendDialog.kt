package com.lib.data

/**
 * The hot-book recommendation dialogs an operation can open (RecommendDialogFactory builds them).
 * OperationActivity names them by the book source's style: Dialog1 (no or another style),
 * Dialog2 (style 1), Dialog3 (style 2); the factory has a dialog for two of them, so style 2
 * opens the hot dialog as the others do.
 */
enum class RecommendDialog {
    PersonalizedRecommend,
    HitRecommend;

    companion object {
        @JvmField val Dialog1 = HitRecommend
        @JvmField val Dialog2 = PersonalizedRecommend
        @JvmField val Dialog3 = HitRecommend
    }
}
