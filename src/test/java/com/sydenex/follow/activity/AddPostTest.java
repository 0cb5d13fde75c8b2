/*
 * Tests publishing a square post through AddFollowActivity. The first test writes two photo files,
 * passes their paths to the screen as the photo picker's result and taps the right-hand title
 * button. It then checks that the backend's first post has the signed-in user's id, the typed text
 * and two image URLs whose downloaded bytes match the files in order. The second test checks that
 * a blank title shows a dialog and keeps the screen open. It then calls the save endpoint directly
 * with a blank title and checks that the reply has code 1 and that the backend holds no new post.
 */
package com.sydenex.follow.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Posts;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Adding a post to the square (发布动态): a text with pictures, uploaded, then saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddPostTest {

    static {
        // Runs once when the class loads, before any test instance's field initialisers run.
        TestServer.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPostWithTextAndPicturesUploadsThePicturesAndIsSaved() throws Exception {
        // The id signIn returns is later expected as the saved post's userId.
        int me = TestServer.signIn(app);
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            // Each file gets different bytes ("picture a", "picture b"), so the byte comparison at
            // the end also proves the images kept their order.
            File photo = File.createTempFile("photo-" + name, ".jpg");
            Files.write(photo.toPath(), ("picture " + name).getBytes("UTF-8"));
            photos.add(photo.getPath());
        }
        AddFollowActivity add = Robolectric.buildActivity(AddFollowActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.title)).setText("周末");
        // Tapping the empty add slot is expected to start a picker for a result, which the next
        // line takes from the shadow.
        add.onClickAddNinePhotoItem(null, null, 0, new ArrayList<String>());
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // Answers that picker request with the two paths under the "result" extra, as the picker
        // would.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", photos));
        add.findViewById(R.id.base_right_text).performClick();
        // The wait uses the same condition the next assertion checks, so the upload and save
        // finish before the backend is read.
        TestServer.until(add::isFinishing);

        assertTrue(add.isFinishing());
        // Index 0 is read as the post this test just saved.
        Posts.Post post = TestServer.backend().posts.all().get(0);
        assertEquals(me, post.userId);
        assertEquals("周末", post.text);
        assertEquals(2, post.images.size());
        for (int i = 0; i < 2; i++) {
            // Each stored image URL is downloaded and compared with the local file at the same
            // index.
            assertArrayEquals(Files.readAllBytes(new File(photos.get(i)).toPath()),
                    OkHttpUtils.getSync(post.images.get(i), TestServer.params()).bytes());
        }
    }

    @Test
    public void anEmptyPostIsRefusedOnTheScreenAndByTheServer() throws Exception {
        TestServer.signIn(app);
        // Counting first lets the last assertion prove nothing was added, whatever earlier tests
        // left in the backend.
        int before = TestServer.backend().posts.all().size();
        AddFollowActivity add = Robolectric.buildActivity(AddFollowActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.title)).setText("   ");
        add.findViewById(R.id.base_right_text).performClick();
        TestServer.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());

        // Skips the screen and sends a blank title with an "," image list straight to the server,
        // so the server's own refusal is tested apart from the screen's.
        JSONObject reply = new JSONObject(OkHttpUtils.postSync(WebUrl.SAVEIMG,
                TestServer.params("dynamicTitle", " ", "imgId", ",", "relayType", "6")).string());
        assertEquals(1, reply.getInt("code"));
        assertEquals(before, TestServer.backend().posts.all().size());
    }
}
