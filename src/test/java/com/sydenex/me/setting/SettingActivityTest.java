/*
 * Checks the settings screen reached from the 我 tab of the started app, comparing what it writes
 * to the backend account with what it stores on the device through SharedPreUtil. Each test first
 * calls Screens.settings(Screens.main()), which signs a user in, and only then calls me(), which
 * looks that user up in the backend by the stored pkId. Server and device values are read as the
 * screen updates them, so each test waits on one of them and then checks the other. After each
 * test Screens.closeAll runs, so the screens do not carry over.
 */
package com.sydenex.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.flyco.tablayout.CommonTabLayout;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Accounts;
import com.sydenex.login.activity.LoginActivity;
import com.sydenex.me.Screens;
import com.sydenex.me.editInfo.EditPhoneActivity;
import com.sydenex.utils.SharedPreUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings hub, opened from the 我 tab of the started app, and its phone change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingActivityTest {

    static {
        // Loads the backend once per class, before any screen asks it for data.
        TestServer.backend();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    private static Accounts.User me() {
        // Returns the backend record of whoever is signed in on the device, so it must be called
        // after the sign-in.
        return TestServer.backend().accounts.user(SharedPreUtil.getIntegerUserInfo("pkId"));
    }

    @Test
    public void theSwitchStoresTheShootingPermissionOnTheServerAndTheDevice() throws Exception {
        SettingActivity settings = Screens.settings(Screens.main());
        Accounts.User me = me();
        SwitchView permission = settings.findViewById(R.id.switch_btn);
        permission.performClick();
        // Waits on the device value and then reads the server value right away, so this relies on
        // the server being written no later than the device.
        Screens.until(() -> SharedPreUtil.getIntegerUserInfo("authority") == 1);
        assertEquals(Integer.valueOf(1), me.authority);
        permission.performClick();
        // Turning the switch off is checked in the other order: server first, then Screens.tasks
        // lets the device write finish.
        Screens.until(() -> me.authority == 0);
        Screens.tasks();
        assertEquals(0, (int) SharedPreUtil.getIntegerUserInfo("authority"));
    }

    @Test
    public void theUpdateCheckOffersANewerVersionForcedOrNotAndElseSaysItIsTheLatest() throws Exception {
        SettingActivity settings = Screens.settings(Screens.main());
        try {
            // A non-forced 2.0 is newer than the running version, so a dialog offers it with its
            // notes as the message.
            TestServer.backend().app.publishVersion("2.0", "修复问题", "http://127.0.0.1:1/app.apk", false);
            settings.findViewById(R.id.check_updata).performClick();
            TestServer.settle();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("修复问题", shadowOf(offer).getMessage().toString());
            // The negative button closes the offer without updating.
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

            // A forced update is offered here too, not taken for the latest version.
            TestServer.backend().app.publishVersion("2.1", "必须升级", "http://127.0.0.1:1/app.apk", true);
            Screens.click(settings.findViewById(R.id.check_updata));
            TestServer.settle();
            assertEquals("必须升级", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

            // Publishing 1.0, the version the about page shows, leaves nothing newer, so only the
            // toast appears.
            TestServer.backend().app.publishVersion("1.0", "当前版本", "", false);
            Screens.click(settings.findViewById(R.id.check_updata));
            TestServer.settle();
            assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        } finally {
            // Puts 1.0 back even when an assertion fails, so later tests do not see a newer
            // version offered.
            TestServer.backend().app.publishVersion("1.0", "当前版本", "", false);
        }
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheSizeBeforeAndAfter() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 zero bytes make the cache size shown non-zero (4.0KB) before clearing.
            out.write(new byte[4096]);
        }
        SettingActivity settings = Screens.settings(Screens.main());
        TextView size = settings.findViewById(R.id.cleanTV);
        assertNotEquals("0.0KB", size.getText().toString());

        settings.findViewById(R.id.cleanRL).performClick();
        // Confirms the dialog that the clean row opens.
        Screens.tapText("清理");
        // The size label is updated after a delay, so one second of looper time is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0.0KB", size.getText().toString());
        assertEquals("清理完成！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void logoutForgetsTheLoginAndTheTabsAskForItAgain() throws Exception {
        MainActivity main = Screens.main();
        SettingActivity settings = Screens.settings(main);
        ViewPager pages = main.findViewById(R.id.viewPager);
        // The settings screen was reached from tab index 4.
        assertEquals(4, pages.getCurrentItem());

        settings.findViewById(R.id.outRL).performClick();
        // Confirms the logout dialog.
        Screens.tapText("退出");
        assertTrue(settings.isFinishing());
        // Logout resets the stored pkId to 0 and the token to an empty string.
        assertEquals(0, (int) SharedPreUtil.getIntegerUserInfo("pkId"));
        assertEquals("", SharedPreUtil.getStringUserInfo("Authorization"));
        // The pager returns to the first tab.
        assertEquals(0, pages.getCurrentItem());
        ((CommonTabLayout) main.findViewById(R.id.mTabLayout)).getChildAt(4).performClick();
        // With no login stored, tapping tab 4 again starts the login screen instead of showing the
        // tab.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePhoneChangesOnlyWithTheCodeSentToTheNewPhone() throws Exception {
        SettingActivity settings = Screens.settings(Screens.main());
        Accounts.User me = me();
        String oldPhone = me.phone;
        // Keeps every digit but the first three, which become 137; for example 13800001111 would
        // turn into 13700001111.
        String newPhone = "137" + oldPhone.substring(3);
        EditPhoneActivity edit = Screens.open(settings, R.id.phoneRL, EditPhoneActivity.class);
        ((EditText) edit.findViewById(R.id.login_user)).setText(newPhone);
        edit.findViewById(R.id.getCode).performClick();
        Screens.tasks();
        assertEquals("验证码获取成功！", ShadowToast.getTextOfLatestToast());
        // The backend remembers the last code it sent to each number, so the test can enter it.
        String code = TestServer.backend().accounts.lastSmsCode(newPhone);

        EditText codeField = edit.findViewById(R.id.login_code);
        // Picks a wrong code that surely differs from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        edit.findViewById(R.id.login_btn).performClick();
        Screens.tasks();
        // With the wrong code the screen stays open and the phone does not change.
        assertFalse(edit.isFinishing());
        assertEquals(oldPhone, me.phone);

        codeField.setText(code);
        edit.findViewById(R.id.login_btn).performClick();
        Screens.tasks();
        assertTrue(edit.isFinishing());
        assertEquals(newPhone, me.phone);
        assertEquals(newPhone, SharedPreUtil.getStringUserInfo("phone"));
        // Hands the edit screen's result back to settings, which then shows the success toast.
        shadowOf(settings).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
    }
}
