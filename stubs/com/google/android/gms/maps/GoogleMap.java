// Stand-in for Google Play services' map (the maps client only draws on a device): it keeps the
// markers, the camera target, my-location and the click listener, and shows them as text in the
// fragment's view. A tap on the view is a LatLng: its width spans longitude -180 to 180, its
// height latitude 90 to -90.
package com.google.android.gms.maps;

import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private boolean myLocationEnabled;
    private OnMapClickListener clickListener;

    GoogleMap(TextView view) {
        this.view = view;
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
                // Maps the tap linearly over the whole world and ignores the camera, unlike the
                // real map's Mercator projection at its current zoom.
                clickListener.onMapClick(new LatLng(90 - 180.0 * event.getY() / v.getHeight(),
                        360.0 * event.getX() / v.getWidth() - 180));
            }
            return true;
        });
        render();
    }

    public void clear() {
        markers.clear();
        render();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::render);
        markers.add(marker);
        render();
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, while the real map animates.
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        render();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Does no location permission check, unlike the real map, which throws SecurityException
        // without one.
        myLocationEnabled = enabled;
        render();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    private void render() {
        StringBuilder text = new StringBuilder("camera " + cameraTarget);
        text.append(myLocationEnabled ? "\nmy location on" : "\nmy location off");
        for (Marker marker : markers) {
            text.append("\nmarker ").append(marker);
        }
        view.setText(text);
    }
}
