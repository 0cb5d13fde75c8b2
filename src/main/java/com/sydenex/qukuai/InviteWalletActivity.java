package com.sydenex.qukuai;

import android.widget.TextView;

import com.sydenex.R;
import com.sydenex.utils.SharedPreUtil;

/**
 * 我的邀请好友: the first level of the invite tree, the user's own invited friends, with the
 * totals the VIP room passes in ("allInvite", "teamIncome"). The list and its paging are those of
 * InviteWalletDatailsTwoActivity, asked for the own pkId; a row opens the next level there.
 */
public class InviteWalletActivity extends InviteWalletDatailsTwoActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_wallet;
    }

    @Override
    protected void initView() {
        getIntent().putExtra("name", "我");
        getIntent().putExtra("userId", "" + SharedPreUtil.getIntegerUserInfo("pkId"));
        super.initView();
        TextView allInvite = findViewById(R.id.all_invite_nub);
        TextView teamIncome = findViewById(R.id.team_income_nub);
        allInvite.setText(getIntent().getStringExtra("allInvite"));
        teamIncome.setText(getIntent().getStringExtra("teamIncome"));
    }
}
