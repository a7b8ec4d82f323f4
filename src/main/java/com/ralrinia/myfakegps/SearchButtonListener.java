package com.ralrinia.myfakegps;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SearchButtonListener implements View.OnClickListener {
    final MainActivity activity;
    final EditText addressText;
    SearchButtonListener(MainActivity activity,EditText addressText) {
        this.activity = activity;
        this.addressText=addressText;
    }
    @Override
    public void onClick(View view) {
        // Hiding the keyboard and the search share one try. The address field's window is the
        // activity's, so its token serves whether or not a view has focus.
        try {
            InputMethodManager imm = (InputMethodManager) activity.
                    getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(addressText
                            .getWindowToken(),
                    0);
            String location = addressText.getText().toString();
            activity.searchLocation(view, location);
        }catch (Exception e){

        }
    }
}
