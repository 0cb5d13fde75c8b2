/*
 * Checks the settings sub-pages by setting their content in the backend, opening the main screen
 * and then the settings screen through Screens, and following a click on one settings row to the
 * page it opens. The static block starts the backend when the class loads, before any screen is
 * built. After each test Screens.closeAll runs, so every test opens its own main screen from
 * scratch. Rows are read through row, which lets the list lay out a frame first.
 */
package com.sydenex.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.R;
import com.sydenex.TestServer;
import com.sydenex.me.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 5G subscription page and the agreement, about and questions pages, opened from the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InfoPagesTest {

    static {
        // Loads the backend once per class, before the first screen asks it for data.
        TestServer.backend();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    private static View row(RecyclerView list, int position) {
        // Without a frame, the holder for a freshly loaded or scrolled row can still be null.
        Screens.frame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theFiveGeeRowsShowAndOnlyARowWithACodeOpensItsQrCode() throws Exception {
        // The added row goes at the end of the list, and its true flag gives it a code.
        TestServer.backend().settings.addFiveGee("收款地址", "0x5e9a0c3f77b2d1a4", true);
        SG5GActivity page = Screens.open(Screens.settings(Screens.main()), R.id.sg_5g, SG5GActivity.class);
        RecyclerView rows = page.findViewById(R.id.sg_recycler);
        // The row just added is the last one.
        int last = rows.getAdapter().getItemCount() - 1;
        assertEquals("0x5e9a0c3f77b2d1a4", ((TextView) row(rows, last).findViewById(R.id.tv32)).getText().toString());
        View overlay = page.findViewById(R.id.qrcode_rl);

        row(rows, 0).performClick();
        // Row 0 is taken to be a row with no code, so clicking it leaves the overlay hidden.
        assertNotEquals(View.VISIBLE, overlay.getVisibility());
        row(rows, last).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Screens.qrText reads the drawn QR image back to text, which must equal the row's value.
        assertEquals("0x5e9a0c3f77b2d1a4", Screens.qrText((ImageView) page.findViewById(R.id.qrcode)));
        overlay.performClick();
        // The overlay is removed with GONE, not just made invisible.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void theAgreementAboutAndQuestionPagesShowTheirContent() throws Exception {
        TestServer.backend().settings.agreement = "<p>第一条 用户须遵守法律。</p>";
        TestServer.backend().settings.addQuestion("如何清除缓存？", "在设置中点清除缓存。");
        SettingActivity settings = Screens.settings(Screens.main());

        AgreementActivity agreement = Screens.open(settings, R.id.agreementRL, AgreementActivity.class);
        WebView text = agreement.findViewById(R.id.agreement_web);
        // The HTML reaches the WebView unchanged, through loadDataWithBaseURL.
        assertEquals("<p>第一条 用户须遵守法律。</p>", shadowOf(text).getLastLoadDataWithBaseURL().data);

        AboutActivity about = Screens.open(settings, R.id.aboutRL, AboutActivity.class);
        assertEquals("版本号：V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        QuestionActivity questions = Screens.open(settings, R.id.questionRL, QuestionActivity.class);
        // Lets the question list's request finish before the rows are read.
        Screens.tasks();
        RecyclerView list = questions.findViewById(R.id.recyclerview);
        // The question just added is the last row.
        View question = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals("如何清除缓存？", ((TextView) question.findViewById(R.id.question_title)).getText().toString());
        View answer = question.findViewById(R.id.question_answer);
        // Answers start collapsed, and a tap on the question row shows its answer.
        assertEquals(View.GONE, answer.getVisibility());
        question.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("在设置中点清除缓存。", ((TextView) answer).getText().toString());
    }
}
