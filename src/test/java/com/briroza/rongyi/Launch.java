/*
 * main() builds a class loader over target/monitor/classes.jar and the current classpath, with the
 * platform loader as parent. Through that loader it loads Screen and JUnitCore, and runs Screen by
 * reflection. It prints each failure's trace and exits with 0 on success, 1 otherwise.
 * Screen.start builds the launcher activity, advances the main looper past the splash delay, and
 * uses next() to build each activity the previous one started. show() prints each screen's class
 * and visible texts and draws its decor view into a PNG.
 */
package com.briroza.rongyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app in its host here: the stand-in server, then StartUI under Robolectric. Waits out
 * the splash, prints the screen that follows (activity and visible texts) and saves it as
 * target/screen-1.png; when that is the first-run guide, taps its last page and shows the main
 * screen the same way (target/screen-2.png).
 * <p>
 * Run: mvn -B -q test-compile exec:java -Dexec.mainClass=com.briroza.rongyi.Launch -Dexec.classpathScope=test
 */
public class Launch {

    public static void main(String[] args) throws Exception {
        // Set before any Robolectric class loads, since the runner reads it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Robolectric needs androidx.test's monitor classes, which the build unpacks from its aar
        // into target/monitor (surefire gets them as an additional classpath element).
        List<URL> urls = new ArrayList<>();
        // Added first: URLClassLoader searches its URLs in order, so this jar's classes win over
        // same-named ones later in the list.
        urls.add(new File("target/monitor/classes.jar").toURI().toURL());
        ClassLoader here = Launch.class.getClassLoader();
        // The current classpath is copied only when the loader is a URLClassLoader; otherwise the
        // new loader holds only the monitor jar.
        if (here instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) here).getURLs()) {
                urls.add(url);
            }
        }
        // With the platform loader as parent, JUnit, Robolectric and the test classes are loaded
        // again through this loader, not the launching one. Their Class objects differ from the
        // ones this file sees at compile time, so calls to them must go through reflection.
        URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        Class<?> screen = loader.loadClass(Screen.class.getName());
        Class<?> core = loader.loadClass(JUnitCore.class.getName());
        // The cast to Object passes the array as the single varargs argument, not as the argument
        // list.
        Object result = core.getMethod("runClasses", Class[].class).invoke(null, (Object) new Class<?>[]{screen});
        boolean ok = (Boolean) result.getClass().getMethod("wasSuccessful").invoke(result);
        if (!ok) {
            for (Object failure : (List<?>) result.getClass().getMethod("getFailures").invoke(result)) {
                System.out.println(failure.getClass().getMethod("getTrace").invoke(failure));
            }
        }
        // System.exit ends the process even if threads such as the server's are still running.
        System.exit(ok ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void start() throws IOException {
            StandInServer.start();
            // The manifest's launcher activity (StartUI).
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() runs create, start and resume, so the first screen is laid out before
            // show().
            Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            show(activity, 0);
            // The splash waits 2 s before it starts the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            // next() returns the same activity when nothing was started, so a splash that has not
            // moved on is shown again as screen 1.
            activity = next(activity);
            show(activity, 1);
            // The first-run guide: a tap on its third page opens the main screen.
            if (activity.getClass().getSimpleName().equals("NoiceGuideUI")) {
                ViewPager pager = activity.findViewById(R.id.vp);
                // Moves to the third page, and idles the looper so the pager lays out its pages.
                // The last child is then taken as the page on screen.
                pager.setCurrentItem(2);
                shadowOf(Looper.getMainLooper()).idle();
                pager.getChildAt(pager.getChildCount() - 1).performClick();
                activity = next(activity);
                show(activity, 2);
            }
        }

        /** Builds the activity the given one started, and lets its first requests come back. */
        private static Activity next(Activity from) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                return from;
            }
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // Runs for 3 s of real time. Each round advances the looper's clock by 100 ms and then
            // sleeps, so responses from background threads can arrive and their callbacks run; in
            // practice this is at most about 60 rounds.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the loop carries on until the deadline.
                    Thread.currentThread().interrupt();
                }
            }
            return activity;
        }

        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                // Class.forName resolves through Screen's loader, which is the loader built in
                // main().
                return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void show(Activity activity, int n) throws IOException {
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            System.out.println("Screen " + n + ": " + activity.getClass().getName());
            System.out.println("  texts: " + texts);
            // An activity that has not been laid out has a zero-size decor view, so 480x800 is
            // used instead.
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screen-" + n + ".png");
            // The target directory must already exist; try-with-resources closes the file even if
            // compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved: " + file.getPath());
        }

        private static void texts(View view, List<String> texts) {
            // Unlike HomeTest.texts, a hidden view ends the walk here, so the text of a hidden
            // group's children is skipped. Blank texts are dropped and the rest are trimmed.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    texts(group.getChildAt(i), texts);
                }
            }
        }
    }
}
