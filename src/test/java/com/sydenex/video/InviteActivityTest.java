/*
 * Tests InviteActivity opened from the settings screen through the Screens helpers. Invitees are
 * registered over the app's HTTP endpoints with the current user's acode, then the screen's count,
 * paged list, QR panel and saved image are checked. After each test all screens are closed and the
 * backend's inviteLimit is set back to 100, since one test lowers it.
 */
package com.sydenex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.common.AppConfigApplication;
import com.sydenex.common.web.WebUrl;
import com.sydenex.me.Screens;
import com.sydenex.me.setting.SettingActivity;
import com.sydenex.utils.OkHttpUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends, from the settings: my invite QR code, saving it, and who registered with my code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InviteActivityTest {

    /**
     * Static counter for new phone numbers; it only grows, so each registration in a run uses a
     * number not used before.
     */
    private static int phones = 7000;

    static {
        TestServer.backend();
    }

    @After
    public void close() {
        Screens.closeAll();
        TestServer.backend().settings.inviteLimit = 100;
    }

    /** Registers a new phone with the invite code, as the registration screen sends it. */
    private static void registerWith(String code) throws Exception {
        // For example the first call raises phones to 7001 and gives 13600007001.
        String phone = String.format("136%08d", ++phones);
        String userUrl = AppConfigApplication.getInstance().getValue(RuntimeEnvironment.getApplication(), "server_user_url");
        // Requests an SMS code first so the backend has one for lastSmsCode to return; both
        // responses are closed without being read.
        OkHttpUtils.postSync(userUrl + UrlUtils.GETSMS_SMSCODE, TestServer.params("phone", phone)).close();
        OkHttpUtils.postSync(WebUrl.register, TestServer.params("phone", phone, "inputCode",
                TestServer.backend().accounts.lastSmsCode(phone), "password", "pw", "passwordTow", "pw",
                "recommendCode", code)).close();
    }

    private static void tapTitleBar(InviteActivity invite) {
        // The QR panel opens by tapping the view in the title bar that shows this text.
        Screens.find(invite.findViewById(R.id.tb_view), "邀请二维码").performClick();
    }

    @Test
    public void myCodeShowsAsAQrCodeThatSavesAndMyInviteesComeInPages() throws Exception {
        SettingActivity settings = Screens.settings(Screens.main());
        String code = SharedPreUtil.getStringUserInfo("acode");
        for (int i = 0; i < 12; i++) {
            registerWith(code);
        }
        InviteActivity invite = Screens.open(settings, R.id.inviteRL, InviteActivity.class);
        // All 12 registrations made with the code are counted.
        assertEquals("12", ((TextView) invite.findViewById(R.id.invite_list_num)).getText().toString());
        RecyclerView rows = invite.findViewById(R.id.invite_list_recycler);
        BaseQuickAdapter<?, ?> invitees = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The first page holds 10 of the 12; scrolling to the last row between frames triggers the
        // next page, which brings the data to 12.
        assertEquals(10, invitees.getData().size());
        Screens.frame();
        rows.scrollToPosition(invitees.getItemCount() - 1);
        Screens.frame();
        TestServer.settle();
        assertEquals(12, invitees.getData().size());

        tapTitleBar(invite);
        View panel = invite.findViewById(R.id.MatchLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The QR image must encode the invite link ending in the user's code.
        assertEquals("https://invite.example?code=" + code, Screens.qrText((ImageView) invite.findViewById(R.id.qrcodeImg)));
        Screens.frame();
        // A long press saves the image as the code plus erfile.png in the picture folder of
        // external storage and toasts its path.
        panel.performLongClick();
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "picture"), code + "erfile.png");
        assertTrue(saved.length() > 0);
        assertEquals("图片已保存到" + saved, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeThatReachedTheLimitShowsNoQrCode() throws Exception {
        SettingActivity settings = Screens.settings(Screens.main());
        registerWith(SharedPreUtil.getStringUserInfo("acode"));
        // One invitee is already registered, so a limit of 1 puts the code at its limit; the panel
        // must then stay hidden and a toast is shown.
        TestServer.backend().settings.inviteLimit = 1;
        InviteActivity invite = Screens.open(settings, R.id.inviteRL, InviteActivity.class);
        tapTitleBar(invite);
        assertNotEquals(View.VISIBLE, invite.findViewById(R.id.MatchLayout).getVisibility());
        assertEquals("邀请好友已经达到上限", ShadowToast.getTextOfLatestToast());
    }
}
