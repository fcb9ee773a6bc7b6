// Stand-in for the mediation ad SDK, which no registry serves: what its ad loaders share. A load
// answers at once: an empty ad unit ID fails, any other gets one ad.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public abstract class MMAdLoader {

    /** Placeholder colours of the ads that show in the game's own views. */
    public static final int BANNER_COLOR = Color.rgb(33, 150, 243);
    public static final int TEMPLATE_COLOR = Color.rgb(76, 175, 80);
    public static final int SPLASH_COLOR = Color.rgb(255, 152, 0);

    private final String adId;

    protected MMAdLoader(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
    }

    /** The error of a load with this loader's ID, or null when it gets an ad. */
    protected MMAdError loadError() {
        return TextUtils.isEmpty(adId) ? new MMAdError(-1, "no ad unit id") : null;
    }

    /** Adds the plain solid view that stands for an ad's art to container; a click reaches onClick. */
    public static View showPlaceholder(ViewGroup container, int width, int height, int color,
                                       View.OnClickListener onClick) {
        View view = new View(container.getContext());
        view.setBackgroundColor(color);
        view.setOnClickListener(onClick);
        container.addView(view, new ViewGroup.LayoutParams(width, height));
        return view;
    }
}
