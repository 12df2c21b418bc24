/*
 * Runs the whole app once for a look rather than a check, so nothing is asserted.
 * PushServerStandIn and the billing store are set up before the launcher activity is built, and
 * print() reports the toolbar title, the four dice faces and the result text before and after one
 * tap. The push server is stopped only once a registration has reached it.
 */
package com.brivedex.fatedice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import pushserver.PushServerStandIn;

/**
 * Starts the app in its Robolectric host, as a launcher would, with the stand-ins: opens the
 * activity the manifest names as launcher, taps the dice once, prints what the screen shows and
 * saves target/fatedice-start.png. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushServerStandIn pushServer = new PushServerStandIn(Integer.getInteger("http.proxyPort"));
        AppHost.installStore(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest's launch intent rather than named, so the
        // run follows whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        print(activity, "started");
        activity.findViewById(R.id.fate_rl_dices).performClick();
        // Two seconds of main-looper time let delayed work from the tap run before the second
        // print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(activity, "after a tap on the dice");

        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's size after setup; native graphics mode makes draw() produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/fatedice-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/fatedice-start.png");
        // Keeps the server up until the app's background registration has arrived.
        AppHost.idleUntil(() -> !pushServer.getRegistrations().isEmpty());
        pushServer.stop();
    }

    private static void print(Activity activity, String when) {
        StringBuilder dice = new StringBuilder();
        for (int id : new int[] {R.id.fate_dice_1, R.id.fate_dice_2, R.id.fate_dice_3, R.id.fate_dice_4})
            dice.append('[').append(((TextView) activity.findViewById(id)).getText()).append(']');
        System.out.println("== " + when + ": title \"" + ((Toolbar) activity.findViewById(R.id.main_toolbar)).getTitle()
                + "\", dice " + dice + ", result \""
                + ((TextView) activity.findViewById(R.id.fate_dice_result_scale)).getText() + "\"");
    }
}
