// Stand-in for the device's screen surface, which Robolectric lacks: its SurfaceView holder gives
// no canvas. This shadow's holder gives a Canvas over a Bitmap of the display's size and keeps a
// copy of the last frame that was posted.
package oops.ledspeedometer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DeviceScreen extends ShadowSurfaceView {

    private final Holder holder = new Holder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The last frame posted, or null before the first. */
    public Bitmap lastFrame() {
        return holder.posted;
    }

    static class Holder extends FakeSurfaceHolder {
        private Bitmap surface;
        private volatile Bitmap posted;

        @Override
        public Canvas lockCanvas() {
            if (surface == null) {
                DisplayMetrics metrics = new DisplayMetrics();
                ShadowDisplay.getDefaultDisplay().getMetrics(metrics);
                surface = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
                        Bitmap.Config.ARGB_8888);
            }
            return new Canvas(surface);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // The canvas argument is ignored, whereas Android's holder rejects a canvas other than
            // the one lockCanvas returned; here any call posts the shared bitmap.
            posted = surface.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
