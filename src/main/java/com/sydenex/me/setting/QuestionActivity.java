/*
 * Lists the common questions with their answers folded away. initView sets up a RecyclerView whose
 * adapter reads the shared list, then initData posts QUESTIONINFO_GETONEQ through HttpAsyncTask.
 * Its Handler replaces the list contents with the array from the reply body and refreshes the
 * adapter. Tapping a row toggles the visibility of that row's answer view.
 */
package com.sydenex.me.setting;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydenex.R;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.base.ResultBase;
import com.sydenex.common.task.HttpAsyncTask;
import com.sydenex.utils.CommonUtils;
import com.sydenex.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题: the questions of QUESTIONINFO_GETONEQ (body: an array of {question, answer}); a tap on
 * a question shows or hides its answer.
 */
public class QuestionActivity extends BaseActivity {

    /**
     * The adapter is given this same list instance, so initData fills it in place rather than
     * swapping it for a new one.
     */
    private List<JSONObject> list = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void initView() {
        setTitleText("常见问题");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_question_list, list) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.question_title, item.optString("question"));
                helper.setText(R.id.question_answer, item.optString("answer"));
                // Every bind starts with the answer hidden. Whether a row is open lives only in
                // its view, not in the data.
                helper.getView(R.id.question_answer).setVisibility(View.GONE);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // view is the root of the clicked item, so the lookup finds that row's own answer.
                View answer = view.findViewById(R.id.question_answer);
                answer.setVisibility(answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        recyclerView.setAdapter(adapter);
        initData();
    }

    private void initData() {
        // The request sends an empty parameter map.
        Map<String, String> map = new TreeMap<String, String>();
        new HttpAsyncTask(mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Success needs both what == 1 from the task and a result code of "0". Anything
                // else, including a failed request, shows the network dialog.
                if (msg.what == 1 && "0".equals(((ResultBase) msg.obj).getCode())) {
                    try {
                        JSONArray array = new JSONArray(((ResultBase) msg.obj).getBody());
                        // Clearing first keeps a second load from appending duplicates. It runs
                        // only after the body has parsed as an array.
                        list.clear();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                } else {
                    showBaseDialog("网络出错，请检查网络后重试！", "ok");
                }
            }
        }).execute(CommonUtils.getUserPostMap(UrlUtils.QUESTIONINFO_GETONEQ), map);
    }
}
