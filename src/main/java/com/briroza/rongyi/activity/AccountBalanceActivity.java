/*
 * Builds the account screen from one pledge query. onCreate binds the four state panels and the
 * policy fields, then getPolicyPledge posts QUERYPOLICYPLEDGEINFO and stores the parsed pledge.
 * showPolicyPledge then makes exactly one panel visible from the pledge status. The buttons start
 * PolicyLoanActivity for a result, open the failure reason or the account detail page, or flip the
 * stored hidden-balance flag. A successful loan application comes back through onActivityResult
 * and runs the same query again, so the screen reloads from the server instead of patching its own
 * state.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.AccountBalanceObject;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.DateUtils;

/**
 * 账户余额: the policy pledge of QUERYPOLICYPLEDGEINFO decides what shows. No pledge: apply for
 * the policy loan; status 0 or 1: in review; 2 or 4: review failed, with its reason and a new
 * application; 3: the balance and the pledged policy.
 */
public class AccountBalanceActivity extends RongYiBaseActivity implements View.OnClickListener {

    /**
     * Request code used by both the apply and the reapply launch; onActivityResult reloads the
     * pledge only for this code together with RESULT_OK.
     */
    private static final int REQUEST_POLICY_LOAN = 1;

    /**
     * After showPolicyPledge exactly one of these four panels is visible; the status mapping is in
     * that method.
     */
    private View layout_apply, layout_review, layout_fail, layout_balance;
    private TextView txt_balance, btn_eye;
    private TextView txt_prod_name, txt_policy_no, txt_policy_holder, txt_recognizee, txt_beneficiary,
            txt_coverage, txt_policy_date, txt_cash_value, txt_payment_term, txt_payment_amount;

    /**
     * Last pledge from the server, or null when the reply had none. Every query replaces it, and
     * the click handlers read it: reapply passes it on and the reason button reads its reason.
     */
    private AccountBalanceObject.PolicyPledgeBean policyPledge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        initTitleBar(0, "账户余额");
        layout_apply = findViewById(R.id.layout_apply);
        layout_review = findViewById(R.id.layout_review);
        layout_fail = findViewById(R.id.layout_fail);
        layout_balance = findViewById(R.id.layout_balance);
        txt_balance = (TextView) findViewById(R.id.txt_balance);
        btn_eye = (TextView) findViewById(R.id.btn_eye);
        txt_prod_name = (TextView) findViewById(R.id.txt_prod_name);
        txt_policy_no = (TextView) findViewById(R.id.txt_policy_no);
        txt_policy_holder = (TextView) findViewById(R.id.txt_policy_holder);
        txt_recognizee = (TextView) findViewById(R.id.txt_recognizee);
        txt_beneficiary = (TextView) findViewById(R.id.txt_beneficiary);
        txt_coverage = (TextView) findViewById(R.id.txt_coverage);
        txt_policy_date = (TextView) findViewById(R.id.txt_policy_date);
        txt_cash_value = (TextView) findViewById(R.id.txt_cash_value);
        txt_payment_term = (TextView) findViewById(R.id.txt_payment_term);
        txt_payment_amount = (TextView) findViewById(R.id.txt_payment_amount);
        findViewById(R.id.btn_apply).setOnClickListener(this);
        findViewById(R.id.btn_fail_reason).setOnClickListener(this);
        findViewById(R.id.btn_reapply).setOnClickListener(this);
        findViewById(R.id.btn_account_detail).setOnClickListener(this);
        btn_eye.setOnClickListener(this);
        // The query runs once on create and again only after a successful loan application.
        getPolicyPledge();
    }

    private void getPolicyPledge() {
        // The request body is an empty JSON object; nothing about the user is sent except what
        // MTHttp adds to every request, such as the token header.
        MTHttp.post(CommonUrl.QUERYPOLICYPLEDGEINFO, "{}", new ResultCallback(this, true) {
            @Override
            public void onRYSuccess(String result) {
                super.onRYSuccess(result);
                AccountBalanceObject object = JSON.parseObject(result, AccountBalanceObject.class);
                // A null parse result or a reply without a pledge leaves policyPledge null, which
                // showPolicyPledge treats as no pledge and answers with the apply panel.
                policyPledge = object != null ? object.getPolicyPledge() : null;
                showPolicyPledge();
            }
        });
    }

    private void showPolicyPledge() {
        // A null pledge and a null status both become the empty string, and the status is trimmed,
        // so " 3 " counts as "3" and an unknown value such as "5" falls through to the apply
        // panel.
        String status = policyPledge == null || policyPledge.getStatus() == null ? "" : policyPledge.getStatus().trim();
        boolean review = "0".equals(status) || "1".equals(status);
        boolean fail = "2".equals(status) || "4".equals(status);
        show(layout_review, review);
        show(layout_fail, fail);
        show(layout_balance, "3".equals(status));
        // The apply panel is the fallback for everything not matched above, so the panels neither
        // overlap nor all hide. Example: status "" gives review false, fail false, balance false
        // and apply true.
        show(layout_apply, !review && !fail && !"3".equals(status));
        // Fields are filled only for status "3", where policyPledge cannot be null because a null
        // pledge yields the empty status.
        if ("3".equals(status)) {
            showBalance();
            setText(txt_prod_name, policyPledge.getProdName());
            setText(txt_policy_no, policyPledge.getPolicyNo());
            setText(txt_policy_holder, policyPledge.getPolicyHolder());
            setText(txt_recognizee, policyPledge.getRecognizee());
            setText(txt_beneficiary, policyPledge.getBeneficiary());
            setText(txt_coverage, policyPledge.getCoverage());
            // A policy date of 0 or below is shown as empty instead of being formatted.
            setText(txt_policy_date, policyPledge.getPolicyDate() > 0 ? DateUtils.format(policyPledge.getPolicyDate(), "yyyy-MM-dd") : "");
            setText(txt_cash_value, policyPledge.getCashValue());
            setText(txt_payment_term, policyPledge.getPaymentTerm());
            setText(txt_payment_amount, policyPledge.getPaymentAmount());
        }
    }

    /**
     * The balance, or "****" while the user keeps it hidden (the mine tab hides it the same way).
     */
    private void showBalance() {
        // The flag lives in the shared preferences, so the choice outlasts this screen.
        boolean hidden = rongYiSp.gethiddenAccountBalance();
        setText(txt_balance, hidden ? "****" : policyPledge.getSurplusAmountStr());
        // The eye button's label switches with the flag, so it always names the state the next tap
        // will give.
        btn_eye.setText(hidden ? "显示" : "隐藏");
    }

    private void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                // A fresh application opens PolicyLoanActivity with no pledge; reapply below
                // passes the current one as extra PolicyPledgeBean.
                startActivityForResult(new Intent(this, PolicyLoanActivity.class), REQUEST_POLICY_LOAN);
                break;
            case R.id.btn_reapply:
                Intent intent = new Intent(this, PolicyLoanActivity.class);
                intent.putExtra("PolicyPledgeBean", policyPledge);
                startActivityForResult(intent, REQUEST_POLICY_LOAN);
                break;
            case R.id.btn_fail_reason:
                intent = new Intent(this, PolicyReviewFailActivity.class);
                intent.putExtra("reason", policyPledge.getReason());
                startActivity(intent);
                break;
            case R.id.btn_eye:
                // The stored flag is toggled first and the balance is then redrawn from it, so the
                // preference and the label stay in step.
                rongYiSp.sethiddenAccountBalance(!rongYiSp.gethiddenAccountBalance());
                showBalance();
                break;
            case R.id.btn_account_detail:
                // Account detail is a web page shown by H5Activity, which gets the title and url
                // extras.
                intent = new Intent(this, H5Activity.class);
                intent.putExtra("title", "账户明细");
                intent.putExtra("url", CommonUrl.H5_ACCOUNT_LIST);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled loan screen leaves the current panel as it is; only RESULT_OK triggers a
        // reload.
        if (requestCode == REQUEST_POLICY_LOAN && resultCode == RESULT_OK) {
            getPolicyPledge();
        }
    }
}
