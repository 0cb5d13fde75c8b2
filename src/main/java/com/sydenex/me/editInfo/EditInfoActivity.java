/*
 * Shows the signed-in user's profile and lets each field be changed. initView finds the views,
 * asks the server for the profile to fill the labels, then attaches the click handlers. Name,
 * number, signature, school and area are edited on separate screens launched for a result.
 * onActivityResult then copies the outcome into the matching label and into the "userInfo" store
 * in SharedPreUtil, keyed by request code. Gender and birthday are edited in place through a list
 * dialog or a date picker, which post straight to the edit endpoint and update the label and store
 * only after the server returns code "0".
 */
package com.sydenex.me.editInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.DateUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料
 */
public class EditInfoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    /**
     * Marks API 18 as the minimum because StrictMode's detectFileUriExposure exists from that
     * level.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void initView() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        setTitleBarBKG(getResources().getColor(R.color.black));
        setTitleText("编辑个人资料");
        // initData must run before setData and setOnClick, because both use the view fields, which
        // stay null until findViewById fills them.
        initData();
        setData();
        setOnClick();
    }

    /**
     * Filled by initData. Each RelativeLayout row is the tap target that edits the TextView of the
     * same prefix.
     */
    LinearLayout editHead;
    RelativeLayout nameRL, numberRL, myStyleRL, schoolRL, genderRL, birthRL, areaRL;
    TextView nameTV, numberTV, myStyleTV, schoolTV, genderTV, birthTV, areaTV;
    ImageView thisImg;

    private void initData() {
        editHead = findViewById(R.id.editHead);
        thisImg = findViewById(R.id.this_img);
        nameRL = findViewById(R.id.nameRL);
        numberRL = findViewById(R.id.numberRL);
        myStyleRL = findViewById(R.id.myStyleRL);
        schoolRL = findViewById(R.id.schoolRL);
        genderRL = findViewById(R.id.genderRL);
        birthRL = findViewById(R.id.birthRL);
        areaRL = findViewById(R.id.areaRL);
        nameTV = findViewById(R.id.nameTV);
        numberTV = findViewById(R.id.numberTV);
        myStyleTV = findViewById(R.id.myStyleTV);
        schoolTV = findViewById(R.id.schoolTV);
        genderTV = findViewById(R.id.genderTV);
        birthTV = findViewById(R.id.birthTV);
        areaTV = findViewById(R.id.areaTV);
    }

    /**
     * 加载用户资料
     */
    private void setData() {
        // Sends the cached user id as both the viewing and the viewed user, with the cached token
        // as the Authorization header. Concatenating with "" turns the stored values into text, so
        // a missing value would go out as the text "null".
        OkHttpUtils.post()
                .url(WebUrl.GETUSERMSG)
                .addHeader("Authorization", (SharedPreUtil.getStringUserInfo("Authorization") + ""))
                .addParams("myUserId", (SharedPreUtil.getIntegerUserInfo("pkId") + ""))
                .addParams("userId", (SharedPreUtil.getIntegerUserInfo("pkId") + ""))
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String result) {
                        Log.d("usermsgrsp", result);
                        // When success is false nothing is filled, and the labels keep their
                        // layout defaults.
                        if (success) {
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.me_icon_header_default)
                                    .circleCrop()
                                    .error(R.drawable.me_icon_header_default);
                            try {
                                // The profile fields sit under "body". getString throws
                                // JSONException when "name" or "userNo" is absent, and the single
                                // catch then skips every later field, so a missing name also
                                // leaves signature, birthday, school, area and gender unset.
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("body");
                                if (jsonObject1.has("avatarPath")) {
                                    Glide.with(mContext).load(jsonObject1.getString("avatarPath")).apply(options).into(thisImg);
                                }
                                nameTV.setText(jsonObject1.getString("name"));
                                numberTV.setText(jsonObject1.getString("userNo") + "");
                                // Optional fields fall back to prompt text when their key is
                                // absent. Birthday also falls back when the key is present but
                                // empty.
                                if (jsonObject1.has("signature")) {
                                    myStyleTV.setText(jsonObject1.getString("signature"));
                                } else {
                                    myStyleTV.setText("签名");
                                }
                                if (jsonObject1.has("birthday") && !StringUtils.isEmpty(jsonObject1.getString("birthday"))) {
                                    birthTV.setText(jsonObject1.getString("birthday"));
                                } else {
                                    birthTV.setText("点击设置生日");
                                }
                                if (jsonObject1.has("school")) {
                                    schoolTV.setText(jsonObject1.getString("school"));
                                } else {
                                    schoolTV.setText("点击设置学校");
                                }
                                if (jsonObject1.has("position")) {
                                    areaTV.setText(jsonObject1.getString("position"));
                                } else {
                                    areaTV.setText("点击设置地区");
                                }
                                if (jsonObject1.has("sex")) {
                                    // 0 shows the male character and any other integer the female
                                    // one. This matches updateGrander, which sends "1" for female.
                                    // An absent key leaves the gender label as it was.
                                    genderTV.setText(jsonObject1.getInt("sex") == 0 ? "男" : "女");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    // Failures are only passed to the base callback and logged; the labels keep
                    // whatever they showed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Log.d("usermsgrsp", e.toString());
                    }
                });
    }

    /**
     * 得到原始数据
     */
    private void getPFF() {
        // Parameters go into a TreeMap, so they are kept sorted by key when handed to
        // HttpAsyncTask.
        Map<String, String> map = new TreeMap<>();
        map.put("myUserId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
        map.put("userId", SharedPreUtil.getIntegerUserInfo("pkId") + "");

        //第一个map 用于拼接url
        //第二个map 用于拼接参数
        new HttpAsyncTask(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what == 1 is the case in which msg.obj carries a ResultBase, and a code of "0"
                // marks success.
                if (msg.what == 1) {
                    ResultBase resultBase = (ResultBase) msg.obj;
                    Log.d("brother", resultBase.getBody());
                    try {
                        if ("0".equals(resultBase.getCode())) {
                            JSONObject jsonObject = new JSONObject(resultBase.getBody());
                            // getString throws if "birthday" is missing, which jumps to the catch
                            // and also skips the signature update below.
                            birthTV.setText(jsonObject.getString("birthday") + "");
                            // Checks the raw body text for "signature" before calling getString,
                            // so an absent key does not throw. An empty signature shows the prompt
                            // text instead.
                            if (resultBase.getBody().indexOf("signature") != -1) {
                                myStyleTV.setText(StringUtils.isEmpty(jsonObject.getString("signature")) ? "你还没有填写个人简介，点击添加……" : jsonObject.getString("signature") + "");
                            }
                        }
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_GETUSERINFO2), map);
    }

    private void setOnClick() {
        // Request codes 43, 1, 2, 3, 4 and 7 must match the cases in onActivityResult that apply
        // each result.
        editHead.setOnClickListener(v -> {
            startActivityForResult(new Intent(EditInfoActivity.this, EditHeadActivity.class), 43);
        });
        nameRL.setOnClickListener(v -> {
            Intent intent = new Intent(EditInfoActivity.this, EditInfoDetailActivity.class);
            intent.putExtra("type", "name");
            startActivityForResult(intent, 1);
        });
        // The number editor opens only when the status endpoint returns code "0" with status true.
        // Status false shows a toast, and any other outcome does nothing.
        numberRL.setOnClickListener(v -> {
            //先判断是否已经修改了。
            new HttpAsyncTask(EditInfoActivity.this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        ResultBase resultBase = (ResultBase) msg.obj;
                        try {
                            if ("0".equals(resultBase.getCode())) {
                                JSONObject jsonObject = new JSONObject(resultBase.getBody());
                                if (jsonObject.getBoolean("status")) {
                                    Intent intent = new Intent(EditInfoActivity.this, EditInfoDetailActivity.class);
                                    intent.putExtra("type", "number");
                                    startActivityForResult(intent, 2);
                                } else {
                                    CommonUtils.showToastShort(EditInfoActivity.this, "5G视代号已不可修改！");
                                }
                            }
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                    }
                }
            }).execute(CommonUtils.getUserGetMap(UrlUtils.USERINFO_GETUSERSTUTS + (SharedPreUtil.getIntegerUserInfo("pkId") + "")), new TreeMap<>());

        });
        myStyleRL.setOnClickListener(v -> {
            Intent intent = new Intent(EditInfoActivity.this, EditInfoDetailActivity.class);
            intent.putExtra("type", "signature");
            startActivityForResult(intent, 3);
        });
        schoolRL.setOnClickListener(v -> {
            Intent intent = new Intent(EditInfoActivity.this, EditInfoDetailActivity.class);
            intent.putExtra("type", "school");
            startActivityForResult(intent, 4);
        });
        genderRL.setOnClickListener(v -> {
            showListDialog();
        });
        birthRL.setOnClickListener(v -> {
            final DatePicker picker = new DatePicker(this);
            // The picker allows dates from 1970-01-01 up to today.
            picker.setRangeStart(1970, 1, 1);//年月日
            picker.setRangeEnd(DateUtils.getYear(), DateUtils.getMonth(), DateUtils.getDay());//年月日
            picker.show();
            picker.getSubmitButton().setOnClickListener(view -> {
                // The selected parts are joined with hyphens in year-month-day order. That same
                // string is sent to the server, shown in the label and cached.
                String birth = picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay();
                updateBirth(birth);
                picker.dismiss();
            });
        });

        //地区 area
        areaRL.setOnClickListener(view -> {
            Intent intent = new Intent(EditInfoActivity.this, AreaActivity.class);
            intent.putExtra("type", "area");
            startActivityForResult(intent, 7);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is applied, and data is then dereferenced, so callers returning OK must
        // supply an Intent. Closing the detail screen with its back arrow finishes without a
        // result, so nothing changes.
        if (resultCode == RESULT_OK) {
            String string = data.getStringExtra("val");
            switch (requestCode) {
                case 1:
                    //昵称
                    nameTV.setText(string);
                    SharedPreUtil.putString("userInfo", "name", string);
                    break;
                case 2:
                    //视代号
                    numberTV.setText(string);
                    SharedPreUtil.putString("userInfo", "userNo", string);
                    break;
                case 3:
                    //签名
                    myStyleTV.setText(string);
                    SharedPreUtil.putString("userInfo", "signature", string);
                    break;
                case 4:
                    //学校
                    schoolTV.setText(string);
                    SharedPreUtil.putString("userInfo", "school", string);
                    break;
                case 5:
                    //性别
                    genderTV.setText(string);
                    // Stores the returned text under "sex", whereas updateGrander stores an int
                    // under the same key.
                    SharedPreUtil.putString("userInfo", "sex", string);
                    break;
                case 6:
                    break;
                case 7:
                    // Shows whatever the store holds under "position", not the returned "val".
                    areaTV.setText(SharedPreUtil.getStringUserInfo("position"));
                    break;
                case 43:
                    //头像
                    if (StringUtils.isEmpty(SharedPreUtil.getStringUserInfo("avatarPath"))) {
                        return;
                    }
                    Glide.with(this).load(SharedPreUtil.getStringUserInfo("avatarPath")).into(thisImg);
                    break;

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key always hands RESULT_OK with an empty Intent to whoever started this
            // screen before finishing.
            setResult(RESULT_OK, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置性别
     */
    private void showListDialog() {
        // The item index arrives as which: 0 sends male (flag false), 1 sends female (flag true),
        // and 2 just closes the dialog.
        final String[] items = {"男", "女", "取消"};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(EditInfoActivity.this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        updateGrander(false);
                        break;
                    }
                    case 1: {
                        updateGrander(true);
                        break;
                    }
                    case 2: {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        listDialog.show();
    }

    /**
     * flag true means female, sent as sex "1"; false sends "0". On code "0" the label and the int
     * cached under "sex" are updated together, and anything else leaves both unchanged.
     */
    private void updateGrander(final boolean flag) {
        Map<String, String> map = new TreeMap<>();
        map.put("pkId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
        if (flag) {
            map.put("sex", "1");
        } else {
            map.put("sex", "0");
        }
        new HttpAsyncTask(EditInfoActivity.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ResultBase resultBase = (ResultBase) msg.obj;
                    if ("0".equals(resultBase.getCode())) {
                        genderTV.setText(flag == true ? "女" : "男");
                        SharedPreUtil.putInt("userInfo", "sex", flag == true ? 1 : 0);
                        CommonUtils.showToastShort(EditInfoActivity.this, "修改成功！");
                    }
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_EDITUSERINFO), map);
    }

    private void updateBirth(final String birth) {
        Map<String, String> map = new TreeMap<>();
        map.put("pkId", SharedPreUtil.getIntegerUserInfo("pkId") + "");
        map.put("birthday", birth);
        new HttpAsyncTask(EditInfoActivity.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ResultBase resultBase = (ResultBase) msg.obj;
                    if ("0".equals(resultBase.getCode())) {
                        // Posts TabMessage(4) on the default EventBus before updating the label
                        // and cache, so subscribers elsewhere learn of the change.
                        EventBus.getDefault().post(new TabMessage(4));

                        birthTV.setText(birth);
                        SharedPreUtil.putString("userInfo", "birthday", birth);
                        CommonUtils.showToastShort(EditInfoActivity.this, "修改成功！");
                    }
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_EDITUSERINFO), map);
    }

}
