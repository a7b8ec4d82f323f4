/*
 * Lets the user drag the floating control panel by moving its overlay window with the finger.
 * ACTION_DOWN records where the window and the finger started, and each ACTION_MOVE places the
 * window at that start plus the finger's travel. The five control buttons are shown again on every
 * touch event and hidden only while a move is under way.
 */
package com.ralrinia.myfakegps;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {

    /**
     * Window and finger positions saved at ACTION_DOWN; ACTION_MOVE measures every offset from
     * them.
     */
    private int startX;
    private int startY;
    private float startRawX;
    private float startRawY;
    final MockGpsProvider provider;

    DragTouchListener(MockGpsProvider mockGpsProvider) {
        provider = mockGpsProvider;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // This runs before the switch, so the buttons reappear on any event (for example
        // ACTION_UP) after a drag has hidden them.
        provider.leftButton.setVisibility(View.VISIBLE);
        provider.rightButton.setVisibility(View.VISIBLE);
        provider.topButton.setVisibility(View.VISIBLE);
        provider.bottomButton.setVisibility(View.VISIBLE);
        provider.exitButton.setVisibility(View.VISIBLE);




        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // To change position of view
                startX = provider.overlayParams.x;
                startY = provider.overlayParams.y;
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                return true;
            }

            case MotionEvent.ACTION_UP: {
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // Change apperance of Control Panel
                provider.leftButton.setVisibility(View.GONE);
                provider.rightButton.setVisibility(View.GONE);
                provider.topButton.setVisibility(View.GONE);
                provider.bottomButton.setVisibility(View.GONE);
                provider.exitButton.setVisibility(View.GONE);
                // To move position of Control Panel
                provider.overlayParams.x = startX + (int) (event.getRawX() - startRawX);
                provider.overlayParams.y = startY + (int) (event.getRawY() - startRawY);
                provider.windowManager.updateViewLayout(provider.overlayLayout, provider.overlayParams);
                return true;
            }

            // With no return here, cancel falls through to the next case and reports false.
            case MotionEvent.ACTION_CANCEL: {

            }

            case MotionEvent.ACTION_BUTTON_PRESS: {
                return false;
            }

        }
        return false;
    }
}
