/*
 * Holds the text, images, rating and overlay metadata of one native ad as a mutable bean whose
 * setters return the same instance for chaining. isValid requires a non-empty title, description
 * and call-to-action. createOverlay builds a full-size overlay view only when a label or privacy
 * sheet is present.
 */
package app.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.bidmachine.ImageData;
import io.bidmachine.LabelData;
import io.bidmachine.PrivacySheetData;
import io.bidmachine.nativead.view.NativeAdOverlayContainer;
import io.bidmachine.nativead.view.NativeMediaView;

import java.util.Set;

public class NativeAdData implements NativeAdContent {

    public String title;
    public String description;
    public String body;
    public String advertiser;
    public String sponsoredBy;
    public String callToAction;
    /**
     * Rating starts at -1 and keeps that value until setRating is called; setRating accepts any
     * float, negatives included.
     */
    public float rating = -1f;

    /**
     * Defaults to true; it changes only through setEnabled or a direct write to this public field.
     */
    public boolean enabled = true;

    public ImageData icon;
    public ImageData mainImage;
    public LabelData label;
    public PrivacySheetData privacySheet;

    public String getTitle() {
        return title;
    }

    /**
     * Each setter mutates this object and returns it, so calls chain, e.g. new
     * NativeAdData().setTitle(t).setDescription(d).
     */
    public NativeAdData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public NativeAdData setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAdData setCallToAction(String callToAction) {
        this.callToAction = callToAction;
        return this;
    }

    public NativeAdData setRating(float rating) {
        this.rating = rating;
        return this;
    }

    @Override
    public ImageData getIcon() {
        return icon;
    }

    public NativeAdData setIcon(ImageData icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public ImageData getMainImage() {
        return mainImage;
    }

    public NativeAdData setMainImage(ImageData mainImage) {
        this.mainImage = mainImage;
        return this;
    }

    // Always throws a NullPointerException.
    @Override
    public boolean hasVideo() {
        throw null;
    }

    @Override
    public LabelData getLabel() {
        return label;
    }

    public NativeAdData setLabel(LabelData label) {
        this.label = label;
        return this;
    }

    @Override
    public PrivacySheetData getPrivacySheet() {
        return privacySheet;
    }

    public NativeAdData setPrivacySheet(PrivacySheetData privacySheet) {
        this.privacySheet = privacySheet;
        return this;
    }

    @Override
    public String getAdvertiser() {
        return advertiser;
    }

    public NativeAdData setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
        return this;
    }

    @Override
    public String getSponsoredBy() {
        return sponsoredBy;
    }

    public NativeAdData setSponsoredBy(String sponsoredBy) {
        this.sponsoredBy = sponsoredBy;
        return this;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one in any of the three fields makes
     * this false; body, advertiser, images and rating are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getTitle())
                && !TextUtils.isEmpty(getDescription())
                && !TextUtils.isEmpty(getCallToAction());
    }

    public String getBody() {
        return body;
    }

    public NativeAdData setBody(final String body) {
        this.body = body;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public NativeAdData setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public View createOverlay(Context context) {
        // With neither a label nor a privacy sheet there is nothing to overlay, so callers get
        // null instead of an empty container and must handle that.
        if (label == null && privacySheet == null) {
            return null;
        }
        NativeAdOverlayContainer container = new NativeAdOverlayContainer(context);
        container.dramaboxapp(this);
        // MATCH_PARENT in both directions sizes the overlay to its whole parent, so it can cover
        // the ad layout it is added to.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    public View createOverlayView(Context context) {
        return null;
    }

    public void registerViews(final ViewGroup container, final ImageView iconView, final NativeMediaView mediaView, final Set<View> clickableViews) {
    }

    public void trackImpression() {

    }

    public void trackClick() {

    }

}
