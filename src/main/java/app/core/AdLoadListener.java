/*
 * Receives a loaded native ad and stores it in the static MainPage.nativeAd, so code reading that
 * field sees the latest ad. It then attaches an unconfirmed-click listener whose callbacks do
 * nothing.
 */
package app.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.project.fiveminutesdate.MainPage;

public class AdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final MainPage page;
    public AdLoadListener(MainPage pager)
    {
        page =  pager;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

        // The field is static, so each new load replaces the reference for every MainPage
        // instance.
        MainPage.nativeAd = ad;
        // Unconfirmed clicks are not handled
        UnifiedNativeAd.UnconfirmedClickListener contentAdListener = new UnifiedNativeAd.UnconfirmedClickListener()
        {
            @Override
            public void onUnconfirmedClickReceived(String assetName) {
            }

            @Override
            public void onUnconfirmedClickCancelled() {
            }
        };
        ad.setUnconfirmedClickListener(contentAdListener);

        return;
    }
}
