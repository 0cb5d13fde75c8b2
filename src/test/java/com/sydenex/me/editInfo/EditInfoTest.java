/*
 * Tests the profile editing screens against the test backend, building each activity directly with
 * Robolectric instead of navigating to it. A user is signed in first, and the backend's
 * Accounts.User record is then compared with what the screens show and with the copy kept in
 * SharedPreUtil. Child screens started for a result are read from the shadow activity and built
 * from that intent. Their result is fed back with receiveResult where the parent needs it.
 * TestServer.until polls until asynchronous loads or saves become visible.
 */
package com.sydenex.me.editInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sydenex.R;
import com.sydenex.me.Screens;
import com.sydenex.TestServer;
import com.sydenex.backend.Accounts;
import com.sydenex.utils.SharedPreUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile: gender, birthday, one field at a time, the user number once, the area and the avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditInfoTest {

    /**
     * The Robolectric application, used as the context for sign-in, the cache directory and the
     * shadow content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Accounts.User signIn() throws Exception {
        // Signs in through TestServer and returns the backend's record of that user, which the
        // tests check after each save.
        return TestServer.backend().accounts.user(TestServer.signIn(app));
    }

    /**
     * Collects every view of the given type in depth-first pre-order, the root included, so the
     * date picker's wheels come back in layout order.
     */
    private static List<View> all(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        // Because of the instanceof check in the loop condition, leaf views are not descended
        // into.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the one-field screen the row started, types the text and saves; returns it. */
    private static EditInfoDetailActivity saveField(Intent started, String text) throws Exception {
        // Built from the row's intent so that the detail screen edits that row's field; waiting on
        // isFinishing covers the save request.
        EditInfoDetailActivity detail = Robolectric.buildActivity(EditInfoDetailActivity.class, started).setup().get();
        ((EditText) detail.findViewById(R.id.edit_detail_content)).setText(text);
        detail.findViewById(R.id.edit_detail_save).performClick();
        TestServer.until(detail::isFinishing);
        return detail;
    }

    @Test
    public void genderAndBirthdayAreSavedAndShown() throws Exception {
        Accounts.User user = signIn();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        // The profile loads asynchronously, so the test waits for the name before it reads the
        // other labels.
        TestServer.until(() -> text(edit, R.id.nameTV).equals(user.name));
        assertEquals(TestServer.backend().accounts.userNo(user), text(edit, R.id.numberTV));
        // A user with no birthday gets a prompt in place of a date.
        assertEquals("点击设置生日", text(edit, R.id.birthTV));

        edit.findViewById(R.id.genderRL).performClick();
        ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the gender list is stored as sex 1 in the backend and in the local copy, and
        // is shown as 女.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        TestServer.until(() -> text(edit, R.id.genderTV).equals("女"));
        assertEquals(Integer.valueOf(1), user.sex);
        assertEquals(1, (int) SharedPreUtil.getIntegerUserInfo("sex"));

        edit.findViewById(R.id.birthRL).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels are year, month and day in view order; 1990, 1 and 1 are saved and shown as
        // 1990-01-01.
        List<View> wheels = all(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        ((NumberPicker) wheels.get(0)).setValue(1990);
        ((NumberPicker) wheels.get(1)).setValue(1);
        ((NumberPicker) wheels.get(2)).setValue(1);
        // Only the dialog's confirm button saves the picked date.
        Screens.find(picker.getWindow().getDecorView(), "确定").performClick();
        TestServer.until(() -> text(edit, R.id.birthTV).equals("1990-01-01"));
        assertEquals("1990-01-01", user.birthday);
        assertEquals("1990-01-01", SharedPreUtil.getStringUserInfo("birthday"));
    }

    @Test
    public void oneFieldAtATimeRefusingBlockedNamesAndTheNumberOnlyOnce() throws Exception {
        Accounts.User user = signIn();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        TestServer.settle();
        ShadowActivity shadow = shadowOf(edit);

        edit.findViewById(R.id.nameRL).performClick();
        ShadowActivity.IntentForResult name = shadow.getNextStartedActivityForResult();
        EditInfoDetailActivity refused = Robolectric.buildActivity(EditInfoDetailActivity.class, name.intent).setup().get();
        ((EditText) refused.findViewById(R.id.edit_detail_content)).setText("DJL");
        // A name the app blocks is refused with a toast; the screen stays open and the backend's
        // name is unchanged.
        refused.findViewById(R.id.edit_detail_save).performClick();
        TestServer.settle();
        assertEquals("不可包含特殊字符！", ShadowToast.getTextOfLatestToast());
        assertTrue(!refused.isFinishing() && !"DJL".equals(user.name));

        // The same row intent is reused for a second detail screen, and this time the save
        // succeeds.
        EditInfoDetailActivity named = saveField(name.intent, "小明");
        assertEquals("小明", user.name);
        // The edit screen updates its label only when it receives the detail screen's result.
        shadow.receiveResult(name.intent, Activity.RESULT_OK, shadowOf(named).getResultIntent());
        assertEquals("小明", text(edit, R.id.nameTV));

        edit.findViewById(R.id.myStyleRL).performClick();
        saveField(shadow.getNextStartedActivityForResult().intent, "你好");
        assertEquals("你好", user.signature);

        edit.findViewById(R.id.numberRL).performClick();
        // The number row starts its screen only after an asynchronous step, so the test waits
        // until an intent is queued.
        TestServer.until(() -> shadow.peekNextStartedActivityForResult() != null);
        saveField(shadow.getNextStartedActivityForResult().intent, "xiaoming01");
        assertEquals("xiaoming01", TestServer.backend().accounts.userNo(user));

        // A second tap, after the number has been set once, gives a toast and starts no screen.
        edit.findViewById(R.id.numberRL).performClick();
        TestServer.until(() -> "5G视代号已不可修改！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5G视代号已不可修改！", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void theAreaIsPickedInTwoStepsAndTheTreeIsCached() throws Exception {
        Accounts.User user = signIn();
        // Clearing the cached area tree makes the screen fetch it, and afterwards the cache holds
        // the whole tree, cities included.
        SharedPreUtil.putString("area", "list", "");
        AreaActivity provinces = Robolectric.buildActivity(AreaActivity.class).setup().get();
        ListView list = provinces.findViewById(R.id.area_list);
        TestServer.until(() -> list.getAdapter().getCount() > 0);
        assertEquals("北京市", list.getAdapter().getItem(0));
        assertTrue(SharedPreUtil.getString("area", "list", "").contains("西城区"));

        // Position 0 is the first province; position 1 in the city list is its second city, saved
        // as province·city.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult cities = shadowOf(provinces).getNextStartedActivityForResult();
        AreaDetailActivity detail = Robolectric.buildActivity(AreaDetailActivity.class, cities.intent).setup().get();
        ListView cityList = detail.findViewById(R.id.area_detail_list);
        cityList.performItemClick(null, 1, 1);
        TestServer.until(detail::isFinishing);
        assertEquals("北京市·西城区", user.position);
        assertEquals("北京市·西城区", SharedPreUtil.getStringUserInfo("position"));
        // Handing back the city screen's OK result makes the province screen finish as well.
        shadowOf(provinces).receiveResult(cities.intent, Activity.RESULT_OK, new Intent());
        assertTrue(provinces.isFinishing());

        // The cached tree is read without asking the backend again.
        SharedPreUtil.putString("area", "list", "[{\"pkId\":\"1\",\"name\":\"缓存省\",\"children\":[]}]");
        // No wait is needed here, because the list is filled from the cache during setup.
        AreaActivity cached = Robolectric.buildActivity(AreaActivity.class).setup().get();
        assertEquals("缓存省", ((ListView) cached.findViewById(R.id.area_list)).getAdapter().getItem(0));
    }

    private static byte[] png() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A blank 40×40 PNG is enough image data for both upload paths.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** Waits for the avatar screen to close with the new avatar stored; returns its address. */
    private static String uploaded(EditHeadActivity head, Accounts.User user) throws Exception {
        // Waits until the screen has finished and the backend holds an avatar path.
        TestServer.until(() -> head.isFinishing() && user.avatarPath != null);
        assertEquals(user.avatarPath, SharedPreUtil.getStringUserInfo("avatarPath"));
        // The result intent must carry update set to true.
        assertTrue(shadowOf(head).getResultIntent().getBooleanExtra("update", false));
        // Reading one byte from the stored address checks that it can be opened and is not empty.
        assertTrue(new URL(user.avatarPath).openStream().read() >= 0);
        return user.avatarPath;
    }

    @Test
    public void theAvatarIsPickedOrCroppedThenUploadedAndSaved() throws Exception {
        Accounts.User user = signIn();
        EditHeadActivity head = Robolectric.buildActivity(EditHeadActivity.class).setup().get();
        head.findViewById(R.id.edit_head_change).performClick();
        ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 opens a picker whose result is a list of file paths under the key result, and no
        // crop step follows.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(head).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png());
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(head).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        String first = uploaded(head, user);

        // From the album: the picture is cropped first.
        user.avatarPath = null;
        // avatarPath was cleared above, so uploaded waits for this upload and not the first one.
        EditHeadActivity again = Robolectric.buildActivity(EditHeadActivity.class).setup().get();
        again.findViewById(R.id.edit_head_change).performClick();
        choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 opens a gallery pick with ACTION_PICK, whose result is a content URI.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves the PNG bytes for that URI.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png()));
        shadowOf(again).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(image));
        TestServer.settle();
        View crop = again.findViewById(R.id.fragment_container);
        // The crop view sits in fragment_container, and performClick returns true only when the
        // confirm button has a click listener; confirming starts the upload.
        assertTrue(Screens.find(crop, "确定").performClick());
        // The second upload must be stored at a different address than the first.
        assertTrue(!first.equals(uploaded(again, user)));
    }
}
