// Stand-in for the device's GPS status reports, which Robolectric lacks at API 35: its
// LocationManager refuses GpsStatus listeners there, while a device keeps them for apps that
// target below 31, as this one does. This shadow keeps the listeners and reports an event to them.
package oops.ledspeedometer;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(LocationManager.class)
public class DeviceGpsStatus extends ShadowLocationManager {

    private final List<GpsStatus.Listener> listeners = new CopyOnWriteArrayList<>();

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return listeners.add(listener);
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<GpsStatus.Listener> getGpsStatusListeners() {
        return listeners;
    }

    /** Reports a GpsStatus event, such as GpsStatus.GPS_EVENT_FIRST_FIX, to each listener. */
    public void report(int event) {
        // Calls each listener directly on the caller's thread. The platform instead delivers GPS
        // status callbacks through a Handler on a Looper.
        for (GpsStatus.Listener listener : listeners) {
            listener.onGpsStatusChanged(event);
        }
    }
}
