/*
 * Shows a list of top-level areas; tapping one opens AreaDetailActivity with that area's children,
 * and when that screen returns RESULT_OK this one closes with RESULT_OK too. The area list comes
 * from a Gson JSON string cached by SharedPreUtil under "area"/"list" when present; otherwise it
 * is fetched from UrlUtils.SYSADDRESS_GETTREE, parsed with fastjson, shown and written back to
 * that cache. nameList and list share indices, so a row position picks the Area whose children and
 * codes are passed on.
 */
package com.sydenex.me.editInfo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.me.editInfo.base.Area;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.SharedPreUtil;
import com.sydenex.utils.StringUtils;
import com.sydenex.utils.UrlUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AreaActivity extends BaseActivity {
    private ListView area_list;

    private ArrayAdapter<String> adapter;
    /**
     * Backs the adapter; names are added to this same list in place, so the adapter sees them
     * after notifyDataSetChanged.
     */
    private List<String> nameList;
    /**
     * Parallel to nameList, index for index; it stays null until the cache is read or the request
     * succeeds.
     */
    private List<Area> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area;
    }

    @Override
    protected void initView() {
        setTitleText("选择地区");
        area_list = (ListView) findViewById(R.id.area_list);
        nameList = new ArrayList<>();
        String json = SharedPreUtil.getString("area", "list", null);
        // An empty or missing cache starts the fetch before the adapter exists; the response
        // handler later calls adapter.notifyDataSetChanged, which relies on the adapter having
        // been created further down in this method by then.
        if (StringUtils.isEmpty(json)) {
            initData();
        } else {
            list = new Gson().fromJson(json, new TypeToken<List<Area>>() {
            }.getType());
            for (Area a : list) {
                nameList.add(a.getName());
            }
        }
        adapter = new ArrayAdapter<>(this, R.layout.item_area, nameList);
        area_list.setAdapter(adapter);
        initClick();
    }

    private void initData() {
        new HttpAsyncTask(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        ResultBase resultBase = (ResultBase) msg.obj;
                        Log.d("arearesp", resultBase.getCode());
                        // Only code "0" fills the list and writes the cache; any other code, or
                        // msg.what 2, leaves the screen empty and nothing cached, so the next
                        // visit fetches again.
                        if ("0".equals(resultBase.getCode())) {
                            list = JSON.parseArray(resultBase.getBody(), Area.class);
                            for (Area a : list) {
                                nameList.add(a.getName());
                            }
                            adapter.notifyDataSetChanged();
                            // Serialized with Gson so the cached string has the form initView
                            // reads back through the TypeToken.
                            String json = new Gson().toJson(list);
                            SharedPreUtil.putString("area", "list", json);
                        }
                        break;
                    case 2:
                        Log.d("arearesp", "error");
                        break;
                    default:
                        Log.d("arearesp", "error");
                        break;
                }
            }
        }).execute(CommonUtils.getUserGetMap(UrlUtils.SYSADDRESS_GETTREE), new TreeMap<String, String>());
    }

    private void initClick() {
        area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AreaActivity.this, AreaDetailActivity.class);
                // The row position indexes the Activity's list directly because names were added
                // in the same order; the local nameList here only shadows the field.
                List<Area> list1 = AreaActivity.this.list.get(position).getChildren();
                ArrayList<String> nameList = new ArrayList<String>();
                ArrayList<String> codeList = new ArrayList<String>();
                for (Area a : list1) {
                    nameList.add(a.getName());
                    codeList.add(a.getPkId());
                }
                intent.putStringArrayListExtra("nameList", nameList);
                intent.putStringArrayListExtra("codeList", codeList);
                // The parent's citycode travels as "code" while each child's code is its pkId, so
                // the extras come from different Area fields.
                intent.putExtra("code", AreaActivity.this.list.get(position).getCitycode());
                intent.putExtra("name", AreaActivity.this.list.get(position).getName());
                startActivityForResult(intent, 70);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 70 must match the request code given to startActivityForResult; the "val" extra sent
        // back is always empty, since the chosen position is saved by AreaDetailActivity.
        if (requestCode == 70 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("val", "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
