// Stand-in for the app's backend server (not the real server): lets a test wait for its answers.
package standin;

import com.ixvenor.library.utils.http.okhttp.OkHttpUtils;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** For tests: wait until the app has received the stand-in's answer and acted on it. */
public final class Wait {

    private Wait() {
    }

    /**
     * Runs the main looper's pending work (where MTHttp delivers its callbacks) until cond holds;
     * throws AssertionError after about 10 seconds.
     */
    public static void until(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted while waiting", e);
            }
        }
    }

    /** Waits until the app has no request in flight and has taken the answers. */
    public static void settle() {
        until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }
}
