package com.ralrinia.myfakegps;

/**
 * Fires the owner's click listener on the pressed view and schedules itself
 * again after the owner's interval.
 */
class RepeatingClickRunnable implements Runnable {

    private final RepeatTouchListener owner;

    RepeatingClickRunnable(RepeatTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Rescheduled before the click runs, so the chain goes on until something removes it from
        // owner.handler.
        owner.handler.postDelayed(this, owner.interval); // Run again after the interval
        owner.listener.onClick(owner.pressedView); // run the click event
    }
}
