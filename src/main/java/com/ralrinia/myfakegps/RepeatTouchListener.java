/*
 * Turns a press and hold into repeated clicks. ACTION_DOWN fires the wrapped listener once, then
 * schedules a runnable after intervalDelay ms that fires the listener again every interval ms.
 * ACTION_UP or ACTION_CANCEL removes the runnable and clears the pressed state.
 */
package com.ralrinia.myfakegps;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatTouchListener implements View.OnTouchListener {


    /**
     * A no-argument Handler uses the looper of the thread that builds this listener, so repeats
     * run on that thread.
     */
    Handler handler = new Handler();
    final int interval;
    final View.OnClickListener listener;
    private int intervalDelay;
    private Runnable repeatRunnable = new Runnable() {
        public void run() {
            // Posting itself again before each click keeps the chain going until removeCallbacks
            // is called.
            handler.postDelayed(this, interval);
            listener.onClick(pressedView);
        }
    };

    View pressedView;

    public RepeatTouchListener(int intervalDelay, int interval, View.OnClickListener listener) {
        if (listener == null) throw new IllegalArgumentException("null runnable");
        // Zero is allowed, which repeats as fast as the handler gets to it.
        if (intervalDelay < 0 || interval < 0) throw new IllegalArgumentException("negative interval");
        this.intervalDelay = intervalDelay;
        this.interval = interval;
        this.listener = listener;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Clears any pending run so that a second down event cannot start a second chain.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, intervalDelay);
                pressedView = v;
                pressedView.setPressed(true);
                listener.onClick(v);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                // Requires an earlier ACTION_DOWN to have set pressedView.
                pressedView.setPressed(false);
                pressedView = null;
                return true;
        }
        return false;
    }

}
