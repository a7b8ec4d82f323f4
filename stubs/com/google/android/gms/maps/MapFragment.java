// Stand-in for Google Play services' map fragment (the maps client only draws on a device): its
// view is a plain text view that shows the GoogleMap's camera and markers and turns a tap into a
// LatLng.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {

    private GoogleMap map;
    private OnMapReadyCallback pendingCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        map = new GoogleMap(view);
        if (pendingCallback != null) {
            deliver();
        }
        return view;
    }

    /** Hands the map to the callback on the main thread, once the view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Keeps only the latest callback, so earlier pending ones are dropped, while the real
        // fragment delivers every one.
        pendingCallback = callback;
        if (map != null) {
            deliver();
        }
    }

    private void deliver() {
        final OnMapReadyCallback callback = pendingCallback;
        final GoogleMap readyMap = map;
        pendingCallback = null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(readyMap));
    }
}
