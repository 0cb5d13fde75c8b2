/*
 * Drives the pay password screens through the UI and checks the backend's wallets directly. A user
 * without a pay password who taps the wallet button is sent to SettingPasswordActivity, setting
 * one makes the wallet, and the same button then opens WalletActivity. The second test checks that
 * a set password is not set again, changes only when the old one is given, and is asked for before
 * the keystore export. Typing and tapping come from AccountJobsTest, and TestServer.settle follows
 * each step that sends a request, so its reply is handled before the asserts.
 */
package com.sydenex.login;

import static com.sydenex.login.AccountJobsTest.tap;
import static com.sydenex.login.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.sydenex.MainActivity;
import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Wallets;
import com.sydenex.login.activity.ChangePasswordActivity;
import com.sydenex.login.activity.SettingPasswordActivity;
import com.sydenex.me.OutKeystoreActivity;
import com.sydenex.me.PayMoreActivity;
import com.sydenex.newmain.NewMainActivity;
import com.sydenex.qukuai.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay password, which makes the wallet, and its change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PayPasswordJobsTest.TextToast.class)
public class PayPasswordJobsTest {

    /** On a phone (targetSdkVersion 28) a text toast has a view, which ToastUtil styles; Robolectric's has none. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            toast.setView(new TextView(context));
            return toast;
        }
    }

    static {
        // Touches the backend when the class loads, before the field initialisers below reach it
        // again.
        TestServer.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The backend's wallet store, read directly to check what the screens changed.
     */
    private final Wallets wallets = TestServer.backend().wallets;

    private static void tapWallet(MainActivity main) throws Exception {
        // Settles after the click so the reply behind the wallet button is handled before the
        // caller reads the next started activity.
        main.findViewById(R.id.walletBtn).performClick();
        TestServer.settle();
    }

    @Test
    public void theWalletButtonAsksForAPayPasswordWhichMakesTheWallet() throws Exception {
        int pkId = TestServer.signIn(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle();
        // Finds the NewMainActivity fragment among the main screen's fragments and clicks its tab
        // at index 4 before the wallet button is tapped.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewMainActivity) {
                ((CommonTabLayout) fragment.getView().findViewById(R.id.mTabLayout)).getChildAt(4).performClick();
            }
        }
        TestServer.settle();
        tapWallet(main);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingPasswordActivity.class.getName(), asked.getComponent().getClassName());

        // Built from the intent the app started, so the screen gets the same extras it would on a
        // device.
        SettingPasswordActivity setting = Robolectric.buildActivity(SettingPasswordActivity.class, asked).setup().get();
        TestServer.settle();
        type(setting, R.id.remove_password, "123456");
        // Mismatched entries are refused on the screen: the toast shows, and no wallet exists
        // afterwards.
        type(setting, R.id.remove_password_again, "123457");
        tap(setting, R.id.login_btn);
        assertEquals("两次支付密码输入不一致！", ShadowToast.getTextOfLatestToast());
        assertNull(wallets.of(pkId));
        // Only the second field is corrected; the first still holds 123456 from before.
        type(setting, R.id.remove_password_again, "123456");
        tap(setting, R.id.login_btn);
        TestServer.settle();
        assertTrue(setting.isFinishing());
        assertTrue(wallets.checkPayPassword(pkId, "123456"));

        tapWallet(main);
        assertEquals(WalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSetPayPasswordIsNotSetAgainAndChangesOnlyWithTheOldOne() throws Exception {
        int pkId = TestServer.signIn(app);
        // With the pay password already set on the backend, opening SettingPasswordActivity shows
        // a dialog, and the screen finishes once that dialog is dismissed.
        wallets.setPayPassword(pkId, "111111");
        SettingPasswordActivity setting = Robolectric.buildActivity(SettingPasswordActivity.class).setup().get();
        TestServer.settle();
        Dialog already = ShadowDialog.getLatestDialog();
        assertTrue(already.isShowing());
        already.dismiss();
        // Idles the main looper so the dismiss handling runs before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());

        PayMoreActivity more = Robolectric.buildActivity(PayMoreActivity.class).setup().get();
        TestServer.settle();
        tap(more, R.id.changePayPassword);
        TestServer.settle();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        type(change, R.id.remove_password, "222222");
        type(change, R.id.remove_password_again, "222222");
        // A wrong old password must fail with the error toast and keep the screen open; the new
        // fields stay as typed for the retry.
        type(change, R.id.old_pwd_edit, "999999");
        tap(change, R.id.login_btn);
        TestServer.settle();
        assertEquals("支付密码设置失败！请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        type(change, R.id.old_pwd_edit, "111111");
        tap(change, R.id.login_btn);
        TestServer.settle();
        assertTrue(change.isFinishing());
        assertTrue(wallets.checkPayPassword(pkId, "222222"));

        // Exporting the wallet asks for the pay password first.
        tap(more, R.id.out_btn);
        TestServer.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_context)).setText("111111");
        ask.findViewById(R.id.next_btn).performClick();
        TestServer.settle();
        // The old password no longer opens the export; the next try comes a second later with the
        // new one, which must open OutKeystoreActivity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        Thread.sleep(1000);
        ((EditText) ask.findViewById(R.id.et_context)).setText("222222");
        ask.findViewById(R.id.next_btn).performClick();
        TestServer.settle();
        assertEquals(OutKeystoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
