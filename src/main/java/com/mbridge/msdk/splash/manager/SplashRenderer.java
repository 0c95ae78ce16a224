/*
 * Turns a splash ad's parameters into a view and reports the outcome through a
 * SplashRenderListener. render chooses between renderFromZip and createNativeView; because every
 * exception from the zip route is caught, the zip route also ends in createNativeView, which
 * reports either the built native view or an error. bindFeedback and reportClick forward
 * feedback-state changes and clicks to a SplashEventReporter. The class holds no fields, so calls
 * share no state.
 */
package com.mbridge.msdk.splash.manager;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.dycreator.bridge.MBSplashData;
import com.mbridge.msdk.dycreator.viewdata.base.BaseViewData;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.feedback.FeedbackListener;
import com.mbridge.msdk.foundation.feedback.FeedbackManager;
import com.mbridge.msdk.foundation.feedback.bean.FeedbackBean;
import com.mbridge.msdk.foundation.tools.ResourceUtils;
import com.mbridge.msdk.splash.common.SplashParams;
import com.mbridge.msdk.splash.common.util.SplashUtils;
import com.mbridge.msdk.splash.inter.SplashRenderListener;
import com.mbridge.msdk.splash.middle.SplashEventReporter;
import com.mbridge.msdk.splash.view.MBSplashNativeView;
import com.mbridge.msdk.splash.view.MBSplashView;

import java.util.ArrayList;
import java.util.List;

public class SplashRenderer {

    /**
     * throw null raises a NullPointerException, which the catch of Exception in render handles.
     */
    public void renderFromZip(List<String> mUnZipFilePath, MBSplashView mbSplashView, SplashParams params, SplashRenderListener mOnSplashRenderListener) {
        // always fails; the caller falls back to the native view
        throw null;
    }

    /**
     * to show the splash view
     *
     * @param mbSplashView
     * @param splashParams
     */
    public void render(MBSplashView mbSplashView, SplashParams splashParams, SplashRenderListener mOnSplashRenderListener) {
        // fall back to the SDK context when the view has none
        Context context = mbSplashView.getContext();
        if (context == null) {
            context = SdkController.getInstance().getContext();
        }

        // para check
        if (splashParams == null && mOnSplashRenderListener != null) {
            // This path is taken only when a listener exists. With null params and no listener,
            // the method falls through: unZipPath stays empty and createNativeView receives null
            // params.
            mOnSplashRenderListener.onError("The render parameters is unavailable.");
            return;
        }

        // local path of the unzipped ad resource
        String unZipPath = "";
        // TextUtils.isEmpty treats both null and "" as empty, so a missing unzip path for the
        // campaign's zip also selects the native view.
        if (splashParams != null && splashParams.getCampaign() != null)
            unZipPath = ResourceUtils.getUnzipPath(splashParams.getCampaign().getAdZip());

        if (TextUtils.isEmpty(unZipPath)) {
            createNativeView(context, mbSplashView, splashParams, mOnSplashRenderListener);
        } else {
            if (splashParams != null && splashParams.getCampaign() != null) {
                // A non-empty unzip path with an empty ad zip value still goes to the native view.
                if (!TextUtils.isEmpty(splashParams.getCampaign().getAdZip())) {
                    try {
                        List<String> mUnZipFilePath = new ArrayList<>();
                        mUnZipFilePath.add(unZipPath);
                        renderFromZip(mUnZipFilePath, mbSplashView, splashParams, mOnSplashRenderListener);
                    } catch (Exception e) {
                        // Only Exception is caught here; an Error from renderFromZip propagates
                        // out of render.
                        createNativeView(context, mbSplashView, splashParams, mOnSplashRenderListener);
                    }
                } else {
                    createNativeView(context, mbSplashView, splashParams, mOnSplashRenderListener);
                }
            }
        }
    }

    /**
     * 绑定反馈数据
     */
    public void bindFeedback(final SplashEventReporter splashEventReporter, CampaignEx campaign, BaseViewData baseViewData) {
        // With a null campaign, nothing is reported and no feedback is shown.
        if (campaign != null) {
            String unitId = campaign.getCampaignUnitId();
            String requestId = campaign.getRequestId();
            // The countdown is taken from the view data's effect data, or 0 when there is no view
            // data.
            int rewardCountdown = baseViewData != null ? baseViewData.getEffectData().getCurrentCountDown() : 0;
            // State 1 is sent before the bean lookup, so it is reported whether or not a feedback
            // bean exists.
            splashEventReporter.onFeedbackStateChanged(1, rewardCountdown);
            // The lookup key joins the unit and request ids, e.g. "u1" and "r9" give "u1_r9"; the
            // listener below is registered under the same key.
            FeedbackBean bean = FeedbackManager.getInstance().getFeedbackBean(unitId + "_" + requestId);
            if (bean != null) {
                bean.setCampaign(campaign);
                final int countDownCopy = rewardCountdown;
                FeedbackManager.getInstance().setFeedbackListener(unitId + "_" + requestId, new FeedbackListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void close() {
                        // Closing and submitting both report state 2 with the countdown captured
                        // when feedback opened.
                        splashEventReporter.onFeedbackStateChanged(2, countDownCopy);
                    }

                    @Override
                    public void onSubmit(String id) {
                        splashEventReporter.onFeedbackStateChanged(2, countDownCopy);
                    }

                });
                // The bean is shown only after its listener is registered.
                bean.show();
            }
        }
    }

    public void reportClick(BaseViewData data, final SplashEventReporter splashEventReporter,
                               CampaignEx campaign) {
        // Coordinates and click type stay 0 unless the data is an MBSplashData; instanceof is
        // already false for null.
        float xInScreen = 0;
        float yInScreen = 0;
        int clickType = 0;
        if (data != null && data instanceof MBSplashData) {
            MBSplashData mbSplashData = (MBSplashData) data;
            xInScreen = mbSplashData.getxInScreen();
            yInScreen = mbSplashData.getyInScreen();
            clickType = mbSplashData.getClickType();
        }
        if (splashEventReporter != null) {
            try {
                // Click info built from the type and screen coordinates is attached to the
                // campaign before it is reported.
                splashEventReporter.onAdClicked(SplashUtils.applyClickInfo(SplashUtils.buildClickInfo(clickType, xInScreen, yInScreen), campaign));
            } catch (Throwable e) {
                e.printStackTrace();
                // If building or applying the click info throws, the bare campaign is reported
                // instead, so a click is still counted.
                splashEventReporter.onAdClicked(campaign);
            }
        }
    }

    /**
     * create native view
     *
     * @param context
     * @param mbSplashView
     * @param splashParams
     * @param mOnSplashRenderListener
     */
    public void createNativeView(Context context, MBSplashView mbSplashView, SplashParams splashParams, SplashRenderListener mOnSplashRenderListener) {
        try {
            // Any Throwable during construction is reported as a render error rather than thrown;
            // with no listener, success and failure are both silent.
            MBSplashNativeView nativeView = new MBSplashNativeView(context, mbSplashView, splashParams);
            if (mOnSplashRenderListener != null) {
                mOnSplashRenderListener.onRenderSuccess(nativeView);
            }
        } catch (Throwable e) {
            if (mOnSplashRenderListener != null) {
                mOnSplashRenderListener.onError("View render error.");
            }
        }

    }

}
