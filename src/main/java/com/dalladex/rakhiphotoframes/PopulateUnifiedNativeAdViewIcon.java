/*
 * Binds a loaded native ad to its view. The constructor finds the headline, body, icon and
 * call-to-action children of the ad view and registers each one with it. It then fills them from
 * the ad and copies the ad's icon onto a separate image button, so building the object is the
 * whole job.
 */
package com.dalladex.rakhiphotoframes;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Fills layout/ad_app_install's ad view from a native ad that arrived, and shows the ad's icon on
 * the eraser's ad button.
 */
public class PopulateUnifiedNativeAdViewIcon {

    public PopulateUnifiedNativeAdViewIcon(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, ImageButton adButton) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setIconView(icon);
        adView.setCallToActionView(callToAction);

        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        NativeAd.Image adIcon = nativeAd.getIcon();
        // An ad may arrive without an icon, and then both the icon view and the button keep
        // whatever image they already had.
        if (adIcon != null) {
            icon.setImageDrawable(adIcon.getDrawable());
            adButton.setImageDrawable(adIcon.getDrawable());
        }
        // setNativeAd comes last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
