/*
 * The start. Android can't run here, so Robolectric is the host: this runs the real Application
 * and MainActivity in it, with the app's API base URL pointed at the stub API server (started
 * in-process), and prints the screen MainActivity routed to with that screen's visible texts.
 */
package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

/**
 * Runs Launch under JUnit, printing each failure's trace and exiting 0 only on success. Launch
 * points the API base URL property at a started ApiServer, then opens whatever screen MainActivity
 * starts and prints its shown texts.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @BeforeClass
        public static void startServer() throws Exception {
            ApiServer server = ApiServer.start(0);
            System.setProperty("sylero.apiBaseUrl", server.baseUrl());
        }

        @Test
        public void launch() throws Exception {
            Robolectric.buildActivity(MainActivity.class).setup();
            Intent next = null;
            // Idles the main looper on each pass until a started activity appears or ten seconds
            // pass.
            for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (next == null)
                throw new AssertionError("MainActivity routed nowhere");
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            if (shadowOf(screen).getLastIntentSenderRequest() != null) // as on a device's first start
                System.out.println("Opened over it: the Google One Tap account chooser");
        }

        private static void printTexts(View view) {
            if (!view.isShown())
                return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println("  " + ((TextView) view).getText());
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
