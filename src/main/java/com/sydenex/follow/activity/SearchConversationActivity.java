/*
 * Lets the user pick a topic for a post and hands it back to the calling screen. initView wires
 * the list, the search box and the cancel button, then requests the topics once. The answer fills
 * allTags, and showTags copies the entries that match the typed text into shownTags. The adapter
 * holds shownTags itself, so a refill followed by notifyDataSetChanged redraws the list. Typing
 * only filters that cached list again and sends no new request. A tap or the keyboard action ends
 * in backWithTopic, which sets the result and finishes.
 */
package com.sydenex.follow.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydenex.MyApplication;
import com.sydenex.R;
import com.sydenex.adapter.SearchCVTAdapter;
import com.sydenex.common.base.BaseActivity;
import com.sydenex.common.web.OnResultCallBack;
import com.sydenex.common.web.WebUrl;
import com.sydenex.follow.bean.ConversationBean;
import com.sydenex.utils.SharedPreUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description : 选择话题(#). Shows the hot topics, narrowed by the typed text; a tapped topic, or
 * the typed text on the keyboard's action key, goes back as "#topic#" under the extra "cvtname".
 */
public class SearchConversationActivity extends BaseActivity {

    /**
     * The caller reads the chosen topic under this key, already wrapped as "#topic#".
     */
    public static final String CVTNAME = "cvtname";

    @BindView(R.id.search_edit)
    EditText search_edit;
    @BindView(R.id.dissbtn)
    TextView dissbtn;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private SearchCVTAdapter mAdapter;
    /**
     * The whole list from the last usable server answer. It is replaced as a whole and is never
     * changed by typing.
     */
    private List<ConversationBean.BodyBean.RecordsBean> allTags = new ArrayList<>();
    /**
     * The adapter is built with this very list object. showTags must clear and refill it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ConversationBean.BodyBean.RecordsBean> shownTags = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_conversation;
    }

    @Override
    protected void initView() {
        setTitleText("选择话题");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SearchCVTAdapter(R.layout.item_search_cvt, shownTags);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered list, not allTags. With "ab", "bc", "cd" and "c"
                // typed, position 1 is "cd". shownTags only holds entries with non-null text, so
                // the result is never "#null#".
                backWithTopic(shownTags.get(position).getTags());
            }
        });
        recyclerView.setAdapter(mAdapter);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters again. Before the request has answered, allTags is empty, so
                // nothing shows.
                showTags();
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimmed text, which need not match any listed topic. Blank text keeps the screen
                // open. Returning true consumes every editor action, so the editor's default
                // handling of the key does not run.
                String text = search_edit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    backWithTopic(text);
                }
                return true;
            }
        });
        dissbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets Android's default RESULT_CANCELED
                // and no extra.
                finish();
            }
        });
        // Runs once per initView. The list is not refreshed while the screen stays open.
        getTags();
    }

    /**
     * 获取热门话题
     */
    private void getTags() {
        // Only page 1 with size 20 is asked for, so at most the first 20 topics can be found by
        // typing.
        OkHttpUtils
                .get()
                .url(WebUrl.SEARCHTAG)
                .addHeader("Authorization", SharedPreUtil.getStringUserInfo("Authorization"))
                .addHeader("imei", MyApplication.getIMEI())
                .addParams("page", "1")
                .addParams("size", "20")
                .build()
                .execute(new OnResultCallBack() {
                    @Override
                    public void onSuccess(boolean success, String response) {
                        Log.d("searchtag", response);
                        if (success) {
                            ConversationBean bean = new Gson().fromJson(response, ConversationBean.class);
                            // An answer without body or records leaves the previous list and
                            // display untouched.
                            if (bean.getBody() != null && bean.getBody().getRecords() != null) {
                                allTags.clear();
                                allTags.addAll(bean.getBody().getRecords());
                                // Applies whatever the user already typed while the request was
                                // running.
                                showTags();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the list stays as it was (empty on first
                        // load).
                        Log.d("searchtagerr", e.toString());
                    }
                });
    }

    /**
     * Shows the topics that hold the typed text, all of them when nothing is typed.
     */
    private void showTags() {
        // String.contains("") is true, so empty text keeps every topic with non-null text.
        // Matching is a case-sensitive substring test, e.g. "Foo" does not match "fo".
        String text = search_edit.getText().toString().trim();
        shownTags.clear();
        for (ConversationBean.BodyBean.RecordsBean tag : allTags) {
            if (tag.getTags() != null && tag.getTags().contains(text)) {
                shownTags.add(tag);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void backWithTopic(String topic) {
        Intent intent = new Intent();
        // For example, "travel" comes back as "#travel#".
        intent.putExtra(CVTNAME, "#" + topic + "#");
        setResult(RESULT_OK, intent);
        finish();
    }
}
