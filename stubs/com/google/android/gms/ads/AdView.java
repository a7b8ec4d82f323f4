// Stand-in for Google Play services' banner view (the ads client can't run here): a view that a
// layout can hold; once loadAd takes a request it shows "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Shows fixed text instead of fetching an ad over the network like the real view.
        setText("Ad");
    }
}
