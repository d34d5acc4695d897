package ellario.photovideomaker.statusmaker.Activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's ads: an interstitial before screens opened through startMyActivity, and banner and
 * native slots that are hidden while they have no ad.
 */
public class GoogleAdTool {

    /**
     * The app's own ad unit ids are not in its sources, so the ad network's published test ids
     * are the ones in use.
     */
    public static boolean testMode = true;
    private static final String FULL_AD_ID = "";
    private static final String BANNER_AD_ID = "";
    private static final String NATIVE_AD_ID = "";
    private static final String TEST_FULL_AD_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String TEST_BANNER_AD_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String TEST_NATIVE_AD_ID = "ca-app-pub-3940256099942544/2247696110";
    /** Marks an intent whose screen shows the interstitial as it opens. */
    private static final String EXTRA_SHOW_FULL = "showFullAd";
    /**
     * The one interstitial. Each startMyActivity replaces it, so an earlier one that was never
     * shown is dropped and only the latest load can appear.
     */
    private static InterstitialAd fullAd;

    public static String getFullAdId() {
        return FULL_AD_ID;
    }

    public static String getTest_fullAdId() {
        return TEST_FULL_AD_ID;
    }

    /**
     * Starts the screen of the intent, marked so that its showFull(getIntent()) shows an
     * interstitial, and loads that interstitial.
     */
    public static void startMyActivity(Activity activity, Intent intent) {
        // The application context keeps the ad from referring to the starting screen.
        fullAd = new InterstitialAd(activity.getApplicationContext());
        fullAd.setAdUnitId(testMode ? TEST_FULL_AD_ID : FULL_AD_ID);
        fullAd.loadAd(new AdRequest.Builder().build());
        // The load has only begun when the screen starts. showFull shows nothing unless the load
        // has finished by the time the new screen calls it.
        intent.putExtra(EXTRA_SHOW_FULL, true);
        activity.startActivity(intent);
    }

    /** Shows the interstitial when the screen was opened through startMyActivity and it has loaded. */
    public static void showFull(Intent intent) {
        // All three must hold. If the screen was not opened through startMyActivity, if no
        // interstitial exists, or if it is still loading, nothing shows, and the call never waits.
        if (intent.getBooleanExtra(EXTRA_SHOW_FULL, false) && fullAd != null && fullAd.isLoaded()) {
            fullAd.show();
        }
    }

    /** Loads a banner into the view bannerId; the view containerId is hidden while it has none. */
    public static void loadBanner(Activity activity, int bannerId, int containerId) {
        // The container may differ from the slot, so a view wrapping the banner can be hidden
        // along with it. Banners have no replacement view.
        loadAd(activity, bannerId, testMode ? TEST_BANNER_AD_ID : BANNER_AD_ID, activity.findViewById(containerId), null);
    }

    /** Loads a banner into the view bannerId, which is hidden while it has none. */
    public static void loadBanner(Activity activity, int bannerId) {
        // The slot is its own container, so the slot itself is hidden while it has no banner.
        loadBanner(activity, bannerId, bannerId);
    }

    /** Loads a native ad into the view nativeId; while it has none, replacementId shows in its place. */
    public static void loadNative(Activity activity, int nativeId, int replacementId) {
        // The slot is both where the ad goes and what is hidden.
        loadAd(activity, nativeId, testMode ? TEST_NATIVE_AD_ID : NATIVE_AD_ID, activity.findViewById(nativeId), activity.findViewById(replacementId));
    }

    /**
     * slotId must name a ViewGroup in the activity's layout, or the cast below fails. Until a load
     * answers, the views keep the visibility their layout gives them.
     */
    private static void loadAd(Activity activity, int slotId, String adUnitId, final View hiddenWithoutAd, final View replacement) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        // The listener is set before loadAd, so neither answer can be missed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                hiddenWithoutAd.setVisibility(View.VISIBLE);
                if (replacement != null) {
                    replacement.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure hides the slot and shows the replacement. No further load is tried
                // here.
                hiddenWithoutAd.setVisibility(View.GONE);
                if (replacement != null) {
                    replacement.setVisibility(View.VISIBLE);
                }
            }
        });
        ((ViewGroup) activity.findViewById(slotId)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
