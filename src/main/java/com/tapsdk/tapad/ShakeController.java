/*
 * bind sets enabled from the ad, and start and stop register and unregister the accelerometer
 * listener. Each sensor sample becomes a magnitude in multiples of standard gravity. Samples past
 * the threshold and outside the cool-down go to the Listener. enabled is left for callers to
 * consult: neither start nor onSensorChanged reads it.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Shake detection on the accelerometer, for an ad that asks for it (bind). An acceleration past
 * THRESHOLD_G is reported as onShake(TRIGGER_SENSOR), at most once per MIN_INTERVAL_MS.
 */
public class ShakeController implements SensorEventListener {
    public static final int TRIGGER_SENSOR = 1;
    private static final float THRESHOLD_G = 2.5F;
    private static final long MIN_INTERVAL_MS = 1000L;

    public final Listener listener;
    private final SensorManager sensorManager;
    /**
     * Set only by bind: true when the ad has shakeEnabled, false for a null ad.
     */
    public boolean enabled;
    /**
     * Guards start against double registration and makes stop notify the listener only once per
     * registration.
     */
    private boolean listening;
    /**
     * Elapsed-realtime millis of the last reported shake; 0 means none yet, which skips the
     * interval check.
     */
    private long lastShakeAt;

    public ShakeController(Context context, Listener listener) {
        this.listener = listener;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void bind(AdInfo adInfo) {
        enabled = adInfo != null && adInfo.shakeEnabled;
    }

    // Marks the button's text as the shake's with a leading zero-width space.
    public void bindButton(TextView button) {
        CharSequence text = button.getText();
        // The check keeps repeated calls from stacking marks; an empty text still gets one.
        if (text.length() == 0 || text.charAt(0) != '\u200B') {
            button.setText("\u200B" + text);
        }
    }

    public void start() {
        if (listening) {
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            // The return value is kept, so a failed registration leaves listening false and a
            // later start tries again.
            listening = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
            // Runs only when a registration really ends, never for a stop without a successful
            // start.
            listener.onShakeStopped();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // A device at rest reads about 1 g. For example, (20, 15, 10) m/s² gives sqrt(725) ≈
        // 26.93, and 26.93 / 9.81 ≈ 2.75 g, which is above 2.5.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g < THRESHOLD_G) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Dropped samples do not move lastShakeAt. After a shake at 5000 ms, a sample at 5600 is
        // dropped and one at 6000 is reported.
        if (lastShakeAt != 0 && now - lastShakeAt < MIN_INTERVAL_MS) {
            return;
        }
        lastShakeAt = now;
        listener.onShake(TRIGGER_SENSOR);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface Listener {
        void onShake(int triggerType);

        void onShakeStopped();
    }
}
