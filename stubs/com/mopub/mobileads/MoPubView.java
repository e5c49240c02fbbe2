// Stand-in for MoPub's banner view, inflated from the tab layouts: it fetches and shows nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The real view fetches a banner here.
     */
    public void loadAd() {
    }
}
