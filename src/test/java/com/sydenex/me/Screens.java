package com.sydenex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.DecodeHintType;
import com.google.zxing.qrcode.QRCodeReader;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.me.setting.SettingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screens as a user reaches them: the app's start logged in, the 我 tab, its settings
 * button, then a tap on a row. The screens opened are closed again by closeAll.
 */
public final class Screens {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screens() {
    }

    /** The app started as the launcher starts it, with a newly registered user logged in. */
    public static MainActivity main() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestServer.settle();
        return main;
    }

    /** The settings, opened from the 我 tab's settings button. */
    public static SettingActivity settings(MainActivity main) throws Exception {
        CommonTabLayout tabs = main.findViewById(R.id.mTabLayout);
        tabs.getChildAt(4).performClick();
        TestServer.settle();
        main.findViewById(R.id.moreBtn).performClick();
        return next(main, SettingActivity.class);
    }

    /** Taps the view and starts the screen that the tap asked for. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> type) throws Exception {
        from.findViewById(viewId).performClick();
        TestServer.settle();
        return next(from, type);
    }

    /** Starts the screen of that class that the activity last asked for. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = started(from, type);
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        T activity = start(type, intent);
        TestServer.settle();
        return activity;
    }

    /** The intent by which the activity asked for a screen of that class since last asked, or null. */
    public static Intent started(Activity from, Class<?> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Leaves the screen as the back key does: it is finished and destroyed. */
    public static void leave(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                activity.finish();
                controller.pause().stop().destroy();
            }
        }
    }

    /** Destroys the screens opened, newest first, so none stays subscribed to events. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        opened.clear();
    }

    /** A tap a second after the last (real time), as OnClickFastListener lets through. */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(1001);
        view.performClick();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met");
    }

    /** Waits for the request tasks (HttpAsyncTask) started so far and delivers their results. */
    public static void tasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens draw a frame: layout of views shown or filled since. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of the QR code that the image view shows. */
    public static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                // The bitmap is the code alone: read as such, as the finder-pattern search misses about 2 in 100 codes.
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Taps the text shown in the dialog shown last. */
    public static void tapText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text view showing exactly the text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
