/*
 * Builds the layout contexts that tell a native-ad adapter which layout to use for AdMob native
 * ads and how to fill it, in list and grid styles for both content ads and app-install ads. Each
 * factory returns an anonymous context tied to one layout resource. Its bind fills the headline,
 * body, image and call-to-action views from the ad, registers each view as the matching asset
 * view, and then calls setNativeAd. The list variants capture showDivider from the call that built
 * them. A null view or ad makes bind return without changes, and a mismatched ad or view type
 * throws ClassCastException.
 */
package net.p4p.arms.engine.ads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.clockbyte.admobadapter.ContentAdLayoutContext
import com.clockbyte.admobadapter.InstallAppAdLayoutContext
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAdView
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import net.p4p.arms.R

object NativeAdsFactory {
    @JvmStatic
    fun buildContentNativeAd(showDivider: Boolean): ContentAdLayoutContext {
        return object : ContentAdLayoutContext(R.layout.view_nativead_list) {
            override fun bind(adView: NativeAdView?, nativeAd: NativeAd?) {

                if (adView == null || nativeAd == null) return

                // A content context must receive a content ad in a content ad view; these checks
                // also smart-cast both values for the code below.
                if (nativeAd !is NativeContentAd || adView !is NativeContentAdView) {
                    throw ClassCastException()
                }

                // Each cast fails if the inflated layout lacks the id or holds a different view
                // type under it.
                val title = adView.findViewById<View>(R.id.native_ad_title) as TextView
                title.text = nativeAd.headline
                adView.headlineView = title

                val text = adView.findViewById<View>(R.id.native_ad_text) as TextView
                text.text = nativeAd.body
                adView.bodyView = text

                // The ad's logo goes into the view with id native_ad_main_image; without a logo
                // the view keeps whatever drawable it already had, but it is still registered as
                // the logo view.
                val image = adView.findViewById<View>(R.id.native_ad_main_image) as ImageView
                if (nativeAd.logo != null) {
                    image.setImageDrawable(nativeAd.logo.drawable)
                }
                adView.logoView = image

                val callView = adView.findViewById<View>(R.id.native_ad_call_to_action) as TextView
                callView.text = nativeAd.callToAction
                adView.callToActionView = callView

                // bind only ever hides the divider; when showDivider is true, the divider keeps
                // the visibility that the layout or an earlier bind gave it.
                val dividerView = adView.findViewById<View>(R.id.divider) as View
                if (!showDivider) {
                    dividerView.visibility = View.GONE
                }

                // Called after every asset view is registered, so the ad view knows which child
                // shows which asset when the ad is attached.
                adView.setNativeAd(nativeAd)
            }
        }
    }

    @JvmStatic
    fun buildGridContentNativeAd(): ContentAdLayoutContext {
        return object : ContentAdLayoutContext(R.layout.view_nativead_grid) {
            override fun bind(adView: NativeAdView?, nativeAd: NativeAd?) {

                if (adView == null || nativeAd == null) return

                if (nativeAd !is NativeContentAd || adView !is NativeContentAdView) {
                    throw ClassCastException()
                }

                val title = adView.findViewById<View>(R.id.native_ad_title) as TextView
                title.text = nativeAd.headline
                adView.headlineView = title

                val text = adView.findViewById<View>(R.id.native_ad_text) as TextView
                text.text = nativeAd.body
                adView.bodyView = text

                val icon = adView.findViewById<View>(R.id.native_ad_icon) as ImageView
                if (nativeAd.logo != null) {
                    icon.setImageDrawable(nativeAd.logo.drawable)
                }
                adView.logoView = icon

                val callView = adView.findViewById<View>(R.id.native_ad_call_to_action) as TextView
                callView.text = nativeAd.callToAction
                adView.callToActionView = callView

                val image = adView.findViewById<View>(R.id.native_ad_main_image) as ImageView
                // Shows images[0] only when the list is non-null and non-empty; otherwise the view
                // is set to GONE, so it takes up no space in the cell.
                if (nativeAd.images != null && nativeAd.images.size > 0) {
                    image.setImageDrawable(nativeAd.images[0].drawable)
                    image.visibility = View.VISIBLE
                } else {
                    image.visibility = View.GONE
                }
                adView.imageView = image

                adView.setNativeAd(nativeAd)
            }
        }
    }

    @JvmStatic
    fun buildGridInstallNativeAd(): InstallAppAdLayoutContext {
        return object : InstallAppAdLayoutContext(R.layout.view_nativead_install_grid) {
            override fun bind(adView: NativeAdView?, nativeAd: NativeAd?) {

                if (adView == null || nativeAd == null) return

                if (nativeAd !is NativeAppInstallAd || adView !is NativeAppInstallAdView) {
                    throw ClassCastException()
                }

                val title = adView.findViewById<View>(R.id.native_ad_title) as TextView
                title.text = nativeAd.headline
                adView.headlineView = title

                val text = adView.findViewById<View>(R.id.native_ad_text) as TextView
                text.text = nativeAd.body
                adView.bodyView = text

                val icon = adView.findViewById<View>(R.id.native_ad_icon) as ImageView
                if (nativeAd.icon != null) {
                    icon.setImageDrawable(nativeAd.icon.drawable)
                }
                adView.iconView = icon

                val callView = adView.findViewById<View>(R.id.native_ad_call_to_action) as TextView
                callView.text = nativeAd.callToAction
                adView.callToActionView = callView

                val image = adView.findViewById<View>(R.id.native_ad_main_image) as ImageView
                if (nativeAd.images != null && nativeAd.images.size > 0) {
                    image.setImageDrawable(nativeAd.images[0].drawable)
                    image.visibility = View.VISIBLE
                } else {
                    image.visibility = View.GONE
                }
                adView.imageView = image

                adView.setNativeAd(nativeAd)
            }
        }
    }

    @JvmStatic
    fun buildInstallNativeAd(showDivider: Boolean): InstallAppAdLayoutContext {
        return object : InstallAppAdLayoutContext(R.layout.view_nativead_install_list) {
            override fun bind(adView: NativeAdView?, nativeAd: NativeAd?) {

                if (adView == null || nativeAd == null) return

                if (nativeAd !is NativeAppInstallAd || adView !is NativeAppInstallAdView) {
                    throw ClassCastException()
                }

                val title = adView.findViewById<View>(R.id.native_ad_title) as TextView
                title.text = nativeAd.headline
                adView.headlineView = title

                val text = adView.findViewById<View>(R.id.native_ad_text) as TextView
                text.text = nativeAd.body
                adView.bodyView = text

                val image = adView.findViewById<View>(R.id.native_ad_main_image) as ImageView
                if (nativeAd.icon != null) {
                    image.setImageDrawable(nativeAd.icon.drawable)
                }
                adView.iconView = image

                val callView = adView.findViewById<View>(R.id.native_ad_call_to_action) as TextView
                callView.text = nativeAd.callToAction
                adView.callToActionView = callView

                val dividerView = adView.findViewById<View>(R.id.divider) as View
                if (!showDivider) {
                    dividerView.visibility = View.GONE
                }
                adView.setNativeAd(nativeAd)
            }
        }
    }

}
