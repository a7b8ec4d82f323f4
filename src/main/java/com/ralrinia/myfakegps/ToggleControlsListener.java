/*
 * On each click, shows a hint toast and flips the four direction buttons and navButton together
 * between GONE and VISIBLE, taking leftButton's current visibility as the state of the whole
 * group.
 */
package com.ralrinia.myfakegps;

import android.view.View;
import android.widget.Toast;

class ToggleControlsListener
        implements View.OnClickListener {

    final MockGpsProvider provider;
    /**
     * Raised to 1 on each click and reset to 0 in both branches, so every click reaches the
     * toggle.
     */
    int clickCount;

    ToggleControlsListener(MockGpsProvider mockGpsProvider) {
        provider = mockGpsProvider;
        clickCount = 0;
    }

    @Override
    public void onClick(View v) {
        // each click toggles the visibility of the control buttons
        Toast.makeText(provider.getBaseContext(), "Hold the button to Close", Toast.LENGTH_LONG).show();

        clickCount++;
        if (clickCount == 1) {
            // Any visibility other than GONE, including INVISIBLE, counts as shown and leads to
            // hiding.
            if (provider.leftButton.getVisibility() != View.GONE) {
                provider.leftButton.setVisibility(View.GONE);
                provider.rightButton.setVisibility(View.GONE);
                provider.topButton.setVisibility(View.GONE);
                provider.bottomButton.setVisibility(View.GONE);
                provider.navButton.setVisibility(View.GONE);
                clickCount = 0;
            } else {

                provider.leftButton.setVisibility(View.VISIBLE);
                provider.rightButton.setVisibility(View.VISIBLE);
                provider.topButton.setVisibility(View.VISIBLE);
                provider.bottomButton.setVisibility(View.VISIBLE);
                provider.navButton.setVisibility(View.VISIBLE);
                clickCount = 0;

            }
        }
    }
}
