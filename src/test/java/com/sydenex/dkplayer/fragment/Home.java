package com.sydenex.dkplayer.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydenex.MainActivity;
import com.sydenex.TestServer;
import com.sydenex.backend.Videos;
import com.sydenex.qukuai.AirdropTest;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the home tab tests: videos stored as the publish job does, the start, waiting. */
public final class Home {

    private Home() {
    }

    /** A video of the user, its file stored where the upload puts it and served by the backend. */
    public static Videos.Video publish(int userId, String title, String location) throws Exception {
        Videos.Video video = TestServer.backend().videos.publish(userId);
        File file = new File(System.getProperty("vod.storage.dir"), "videos/v" + video.id + ".mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("video " + video.id).getBytes());
        video.title = title;
        video.url = System.getProperty("sydenex.server") + "media/videos/v" + video.id + ".mp4";
        video.location = location;
        return video;
    }

    public static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        return activity;
    }

    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        T fragment = AirdropTest.find(activity.getSupportFragmentManager(), type);
        if (fragment != null) {
            return fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The recommend page's view; its first page shows the newest video. */
    public static View feed(MainActivity activity) {
        return fragment(activity, HomeNewFragment.class).getView();
    }

    /** The videos shown by the feed in the view (an AlivcVideoPlayView's list). */
    public static java.util.List<com.sydenex.fragmentvideodemo.bean.eventbus.PlayInfo> shown(View root) {
        return ((com.sydenex.fragmentvideodemo.video.videolist.LittleVideoListAdapter) recycler(root).getAdapter()).getDataList();
    }

    public static android.support.v7.widget.RecyclerView recycler(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.support.v7.widget.RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first activity started from the context, or the app, of the class; null when none. */
    public static android.content.Intent started(android.content.Context context, Class<?> type) {
        for (android.content.Context from : new android.content.Context[]{context, context.getApplicationContext()}) {
            for (android.content.Intent next; (next = from == context.getApplicationContext()
                    ? shadowOf((android.app.Application) from).getNextStartedActivity()
                    : shadowOf((android.app.Activity) from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    return next;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (requests on OkHttp and AsyncTask threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestServer.settle();
    }

    /** Clicks the view showing the text in the latest dialog (e.g. an AlertView's button). */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no " + text);
        }
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
