/*
 * Lists the child areas handed over by AreaActivity and, on a tap, sends the combined name and
 * that child's code to UrlUtils.USERINFO_EDITUSERINFO for the stored user pkId. When the reply
 * code is "0" it posts TabMessage(4) on EventBus, stores the new position and positionId under
 * "userInfo" in SharedPreUtil, and finishes with RESULT_OK, which makes AreaActivity close as
 * well.
 */
package com.sydenex.me.editInfo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.base.TabMessage;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.UrlUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class AreaDetailActivity extends BaseActivity {
    private String pName;
    private String pCode;
    /**
     * Kept in fields because the response handler reads them after the request returns; each tap
     * overwrites them.
     */
    private String tName;
    private String tId;
    private List<String> nameList;
    private List<String> codeList;
    private ArrayAdapter<String> adapter;
    private ListView area_detail_list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_detail;
    }

    @Override
    protected void initView() {
        setTitleText("选择地区");
        area_detail_list = (ListView) findViewById(R.id.area_detail_list);
        Intent intent = getIntent();
        pName = intent.getStringExtra("name");
        pCode = intent.getStringExtra("code");
        // Both lists arrive in the same order, so one row position indexes both.
        nameList = intent.getStringArrayListExtra("nameList");
        codeList = intent.getStringArrayListExtra("codeList");
        adapter = new ArrayAdapter<>(this, R.layout.item_area, nameList);
        area_detail_list.setAdapter(adapter);
        initClick();
    }

    private void initClick() {
        area_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Joins parent and child with a middle dot, e.g. parent "A" and child "B" give
                // "A·B", which is both sent and cached as the position.
                tName = pName + "·" + nameList.get(position);
                tId = codeList.get(position);
                Map<String, String> params = new TreeMap<>();
                // String concatenation turns the stored integer pkId into its decimal text, e.g.
                // 12 becomes "12".
                params.put("pkId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
                params.put("position", tName);
                params.put("positionId", tId);
                new HttpAsyncTask(AreaDetailActivity.this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                ResultBase resultBase = (ResultBase) msg.obj;
                                // Any code other than "0", and any msg.what other than 1, leaves
                                // the screen open with nothing stored, so the user can tap again.
                                if ("0".equals(resultBase.getCode())) {

                                    EventBus.getDefault().post(new TabMessage(4));

                                    SharedPreUtil.putString("userInfo", "position", tName);
                                    SharedPreUtil.putString("userInfo", "positionId", tId);

                                    setResult(RESULT_OK);
                                    finish();
                                }
                                break;
                        }

                    }
                }).execute(CommonUtils.getUserPostMap(UrlUtils.USERINFO_EDITUSERINFO), params);
            }
        });
    }
}
