/*
 * Launches MainActivity with no Device setup and prints the toolbar title plus the title and
 * message of each dialog still showing, asserting nothing. The output therefore reflects whatever
 * the default Robolectric settings trigger at launch.
 */
package com.ralrinia.myfakegps;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the host (Robolectric) launches MainActivity, and this prints its first screen.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // getShownDialogs also keeps dialogs that were dismissed, hence the isShowing filter.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + text(dialog, android.support.v7.appcompat.R.id.alertTitle)
                        + " / " + text(dialog, android.R.id.message));
            }
        }
    }

    private static CharSequence text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Gives an empty string when the dialog has no such view or hides it, e.g. an alert
        // without a message.
        return view == null || view.getVisibility() != android.view.View.VISIBLE ? "" : view.getText();
    }
}
