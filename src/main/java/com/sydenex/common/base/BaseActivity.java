package com.sydenex.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sydenex.R;

/**
 * Base of the app's screens. It puts a title bar (back button, title, right text or image) above
 * the subclass layout from getLayoutId(), binds the views with ButterKnife and then calls
 * initView(). Screens that draw their own header call hindActionBar().
 */
public abstract class BaseActivity extends AppCompatActivity {
    @BindView(R.id.base_title_bar)
    RelativeLayout baseTitleBar;
    @BindView(R.id.base_back)
    ImageView baseBack;
    @BindView(R.id.base_title_text)
    TextView baseTitleText;
    @BindView(R.id.base_right_text)
    TextView baseRightText;
    @BindView(R.id.base_right_image)
    ImageView baseRightImage;

    protected Context mContext;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.base_activity);
        FrameLayout content = findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        // Binds the title bar and the subclass fields before initView reads them.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    /** Layout of the screen, placed below the title bar. */
    protected abstract int getLayoutId();

    /** Called once the layout is set and bound. */
    protected abstract void initView();

    /** Hides the title bar, for screens that draw their own header. */
    public void hindActionBar() {
        baseTitleBar.setVisibility(View.GONE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void setTitleText(String title) {
        baseTitleText.setText(title);
    }

    /** @param color a colour value, not a resource id */
    public void setTitleBarBKG(int color) {
        baseTitleBar.setBackgroundColor(color);
    }

    /** Shows a text button on the right of the title bar; a tap calls setRightOper(). */
    public void setRightText(String text) {
        baseRightText.setText(text);
        baseRightText.setVisibility(View.VISIBLE);
    }

    /** @param color a colour value, not a resource id */
    public void setRightText(String text, int color) {
        setRightText(text);
        baseRightText.setTextColor(color);
    }

    /** Shows an image button on the right of the title bar; a tap calls setRightOper(). */
    public void setRightImage(int resId) {
        baseRightImage.setImageResource(resId);
        baseRightImage.setVisibility(View.VISIBLE);
    }

    /**
     * The title bar's right-hand action. Subclasses that set a right text or image override it
     * and call super first, which puts the soft keyboard away before their action runs.
     */
    public void setRightOper() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    @OnClick({R.id.base_right_text, R.id.base_right_image})
    void onRightClick() {
        setRightOper();
    }

    @OnClick(R.id.base_back)
    void onBackClick() {
        onBackPressed();
    }

    /** A message dialog with a single button that closes it. */
    public void showBaseDialog(String message, String buttonText) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** Whether the field holds nothing but blanks. */
    public boolean checkEditEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /** Opens the given screen. */
    public void setIntentClass(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /** Opens the given screen with the value under the extra "intentTag". */
    public void setIntentClass(Class<?> cls, String tag) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("intentTag", tag);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
