/*
 * Edits one profile field chosen by the "type" extra. initData sets the title, label, starting
 * text from the SharedPreUtil cache and a maximum length for that type, and a counter shows the
 * current length next to the maximum. On save the text is trimmed, empty input is refused, and the
 * value is put under the server key for that type and posted to the edit endpoint. Only when the
 * server returns code "0" does the screen post TabMessage(4) and finish with RESULT_OK, carrying
 * "type" and the trimmed "val" for the caller to apply.
 */
package com.sydenex.me.editInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.R;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料，修改信息界面
 */
public class EditInfoDetailActivity extends AppCompatActivity {

    ImageView editBack;
    TextView editDetailTitle, editDetailLabel, editDetailNow, editDetailHave;
    EditText editDetailContent;
    /**
     * Read once in onCreate. It selects the setup in initData and the request key on save. An
     * unrecognised type leaves the layout defaults and sends only pkId.
     */
    String type;
    Button editDetailSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_detail);
        type = getIntent().getStringExtra("type");
        initData();
        setOnClick();
    }

    private void initData() {
        editBack = findViewById(R.id.editBack);
        editDetailTitle = findViewById(R.id.edit_detail_title);
        editDetailLabel = findViewById(R.id.edit_detail_label);
        editDetailNow = findViewById(R.id.edit_detail_now);
        editDetailHave = findViewById(R.id.edit_detail_have);
        editDetailSave = findViewById(R.id.edit_detail_save);
        editDetailContent = findViewById(R.id.edit_detail_content);
        if ("name".equals(type)) {
            /**
             * 编辑名字
             */
            String then = SharedPreUtil.getStringUserInfo("name");
            editDetailTitle.setText("修改昵称");
            editDetailLabel.setText("我的昵称");
            // The counter starts at the cached value's length. For example, a 4-character name
            // shows "4" beside "/10".
            editDetailNow.setText(then.length() + "");
            editDetailHave.setText("/10");
            editDetailContent.setText(then);
            // The filter is installed after setText, so it limits later typing and pasting to 10
            // characters but does not cut a longer cached value.
            editDetailContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if ("number".equals(type)) {
            /**
             * 5G视代号
             */
            String then = SharedPreUtil.getStringUserInfo("userNo");
            editDetailTitle.setText("修改5G视代号");
            editDetailLabel.setText("我的5G视代号");
            editDetailNow.setText(then.length() + "");
            editDetailHave.setText("/20");
            editDetailContent.setText(then);
            editDetailContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if ("signature".equals(type)) {
            //签名
            String then = SharedPreUtil.getStringUserInfo("signature");
            editDetailTitle.setText("修改签名");
            editDetailLabel.setText("个性签名");
            editDetailNow.setText(then.length() + "");
            editDetailHave.setText("/40");
            editDetailContent.setText(then);
            editDetailContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        } else if ("school".equals(type)) {
            String then = SharedPreUtil.getStringUserInfo("school");
            editDetailTitle.setText("修改学校");
            editDetailLabel.setText("我的学校");
            editDetailNow.setText(then.length() + "");
            editDetailHave.setText("/20");
            editDetailContent.setText(then);
            editDetailContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if ("gender".equals(type)) {
            int then = SharedPreUtil.getIntegerUserInfo("sex");
            editDetailTitle.setText("修改性别");
            editDetailLabel.setText("我的性别");
            // Counts the digits of the stored int, so 0 or 1 shows "1".
            editDetailNow.setText(("" + then).length() + "");
            editDetailHave.setText("/20");
            if (then == 0) {
                editDetailContent.setText("男");
            } else {
                editDetailContent.setText("女");
            }
            editDetailContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if ("area".equals(type)) {
            String then = SharedPreUtil.getStringUserInfo("position");
            editDetailTitle.setText("修改地区");
            editDetailLabel.setText("我的地区");
            editDetailNow.setText(then.length() + "");
            editDetailHave.setText("/50");
            editDetailContent.setText(then);
            editDetailContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
    }

    /**
     * 设置
     */
    private void setOnClick() {
        editBack.setOnClickListener(v -> finish());
        editDetailContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, so the counter always shows the live length, including while
                // the text is being cleared.
                editDetailNow.setText(charSequence.length() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Reads the current text at tap time, so each save sends whatever is in the field then.
        editDetailSave.setOnClickListener(v -> {
            Map<String, String> map = new TreeMap<>();
            map.put("pkId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
            // The server gets the trimmed text, and "val" returned at the end is the same trimmed
            // text.
            String str = (editDetailContent.getText() + "").trim();
            if (StringUtils.isEmpty(str)) {
                CommonUtils.showToastShort(EditInfoDetailActivity.this, "请输入内容！");
                return;
            }
            if ("name".equals(type)) {
                //名字
                if ("DJL".equals(str)
                        || "dingding".equals(str)
                        || "fuyLive".equals(str)
                ) {
                    CommonUtils.showToastShort(EditInfoDetailActivity.this, "不可包含特殊字符！");
                    return;
                } else {
                    map.put("name", str);
                }
            } else if ("number".equals(type)) {
                //视代号
                map.put("userNo", str);
            } else if ("signature".equals(type)) {
                //签名
                map.put("signature", str);
            } else if ("school".equals(type)) {
                //学校
                map.put("school", str);
            } else if ("gender".equals(type)) {
                //性别
                if ("女".equals(str)) {
                    map.put("sex", "1");
                } else {
                    map.put("sex", "0");
                }
            } else if ("birth".equals(type)) {
                //生日
                map.put("birth", str);
            } else if ("area".equals(type)) {
                //地区
                map.put("position", str);
            }
            new HttpAsyncTask(EditInfoDetailActivity.this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        ResultBase resultBase = (ResultBase) msg.obj;
                        // On a non-"0" code the screen stays open with no message. finish runs
                        // only after a confirmed save.
                        if ("0".equals(resultBase.getCode())) {
                            EventBus.getDefault().post(new TabMessage(4));

                            Intent intent = new Intent();
                            intent.putExtra("type", type);
                            intent.putExtra("val", str);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_EDITUSERINFO), map);
        });
    }

}
