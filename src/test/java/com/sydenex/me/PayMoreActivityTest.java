/*
 * Drives the wallet settings screen through its real UI against the test backend, reached the way
 * a user would from the main screen's settings. Each test lets Screens sign a user in and open the
 * screens, taps views, lets requests finish with TestServer.settle, then checks both the screen
 * and the backend's wallet record for that user. Screens keeps every activity it starts so that
 * close can destroy them after each test. Every test also checks that the typed pay password
 * appears in no request URL recorded while it is sent.
 */
package com.sydenex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.backend.Wallets;
import com.sydenex.login.activity.SettingPasswordActivity;
import com.sydenex.me.setting.SettingActivity;
import com.sydenex.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The wallet settings from the settings hub: each action first asks the backend whether the user
 * has a wallet; the keystore import makes one, the export needs the pay password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayMoreActivityTest {

    static {
        // TestServer.backend() is called once when the class loads, before any test runs.
        TestServer.backend();
    }

    @After
    public void close() {
        // Destroys the activities Screens opened in this test so that none lives on into the next
        // one.
        Screens.closeAll();
    }

    /**
     * Main screen, then the settings, then the settings row settingPayPassword, which starts
     * PayMoreActivity.
     */
    private static PayMoreActivity walletSettings() throws Exception {
        SettingActivity settings = Screens.settings(Screens.main());
        return Screens.open(settings, R.id.settingPayPassword, PayMoreActivity.class);
    }

    private static Wallets.Wallet myWallet() {
        // Looks up the backend's wallet by the pkId stored in SharedPreUtil for the signed-in
        // user; the tests read null as no wallet.
        return TestServer.backend().wallets.of(SharedPreUtil.getIntegerUserInfo("pkId"));
    }

    private static boolean dialogShows(String text) {
        // Searches only the latest dialog's view tree, for a text view whose text is exactly
        // equal.
        return Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    @Test
    public void anImportedKeystoreIsExportedAfterThePayPasswordAndCopied() throws Exception {
        PayMoreActivity wallet = walletSettings();
        TextView export = wallet.findViewById(R.id.output_text);
        // Before any wallet exists the export button cannot be clicked.
        assertFalse(wallet.findViewById(R.id.out_btn).isClickable());

        PutKeystoreActivity put = Screens.open(wallet, R.id.put_btn, PutKeystoreActivity.class);
        EditText keystoreField = put.findViewById(R.id.put_edit);
        ((EditText) put.findViewById(R.id.edit_password)).setText("246810");
        // Text that is not keystore JSON is refused: the failure dialog shows and the backend
        // still holds no wallet.
        keystoreField.setText("not a keystore");
        put.findViewById(R.id.next_btn).performClick();
        TestServer.settle();
        assertTrue(dialogShows("导入失败，请检查输入内容后重试！"));
        assertNull(myWallet());

        String keystore = "{\"address\":\"5e9a0c3f77b2d1a4e6f8091b2c3d4e5f60718293\",\"version\":3}";
        keystoreField.setText(keystore);
        // Screens.click waits just over a second before tapping, so this second tap on the same
        // button is not dropped as too fast.
        Screens.click(put.findViewById(R.id.next_btn));
        TestServer.settle();
        assertTrue(put.isFinishing());
        assertEquals(keystore, myWallet().keystore);
        // After the import the wallet screen turns the export label white and makes its button
        // clickable without being reopened.
        assertEquals(wallet.getResources().getColor(R.color.white), export.getCurrentTextColor());
        assertTrue(wallet.findViewById(R.id.out_btn).isClickable());

        wallet.findViewById(R.id.out_btn).performClick();
        TestServer.settle();
        Dialog payPassword = ShadowDialog.getLatestDialog();
        EditText password = payPassword.findViewById(R.id.et_context);
        password.setText("135790");
        // URLs recorded from this point on must not contain the pay password that is about to be
        // sent.
        java.util.List<String> urls = TestServer.recordUrls();
        payPassword.findViewById(R.id.next_btn).performClick();
        TestServer.settle();
        // 135790 differs from the 246810 typed at import, so the verification-failure dialog shows
        // and no export screen is started.
        assertTrue(dialogShows("支付密码验证失败"));
        assertFalse(urls.toString(), urls.toString().contains("135790"));
        assertNull(Screens.started(wallet, OutKeystoreActivity.class));

        // The same dialog is reused with the import password, and the flow goes on to the warning
        // screen and then to the screen that shows the keystore.
        password.setText("246810");
        Screens.click(payPassword.findViewById(R.id.next_btn));
        TestServer.settle();
        OutKeystoreActivity warning = Screens.next(wallet, OutKeystoreActivity.class);
        OutKeyStoreOperActivity out = Screens.open(warning, R.id.next_btn, OutKeyStoreOperActivity.class);
        assertEquals(keystore, ((TextView) out.findViewById(R.id.out_context)).getText().toString());
        // The next button copies the keystore shown on this screen to the clipboard.
        out.findViewById(R.id.next_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) out.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(keystore, clipboard.getText().toString());
    }

    @Test
    public void withoutAWalletThePayPasswordIsSetFirstAndThenNoKeystoreReplacesIt() throws Exception {
        PayMoreActivity wallet = walletSettings();
        // With no wallet yet, changing the pay password is refused with a dialog.
        wallet.findViewById(R.id.changePayPassword).performClick();
        TestServer.settle();
        assertTrue(dialogShows("暂无密码！无法设置！"));

        wallet.findViewById(R.id.settingPayPassword).performClick();
        TestServer.settle();
        // Setting a pay password first shows a dialog whose create choice starts
        // SettingPasswordActivity.
        Screens.tapText("去创建");
        SettingPasswordActivity set = Screens.next(wallet, SettingPasswordActivity.class);
        ((EditText) set.findViewById(R.id.remove_password)).setText("135790");
        ((EditText) set.findViewById(R.id.remove_password_again)).setText("135790");
        java.util.List<String> urls = TestServer.recordUrls();
        // Saving two equal passwords closes the screen, creates the wallet with that pay password
        // and makes export clickable on the wallet screen.
        set.findViewById(R.id.login_btn).performClick();
        TestServer.settle();
        assertTrue(set.isFinishing());
        assertFalse(urls.toString(), urls.toString().contains("135790"));
        assertNotNull(myWallet());
        assertTrue(TestServer.backend().wallets.checkPayPassword(myWallet().userId, "135790"));
        assertTrue(wallet.findViewById(R.id.out_btn).isClickable());

        // Once a wallet exists, the keystore import is refused with a dialog and
        // PutKeystoreActivity is never started.
        Screens.click(wallet.findViewById(R.id.put_btn));
        TestServer.settle();
        assertTrue(dialogShows("您已设置支付密码！"));
        assertNull(Screens.started(wallet, PutKeystoreActivity.class));
    }
}
