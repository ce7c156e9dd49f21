/*
 * Edits an amount and an optional remark and returns both as text to the caller through setResult.
 * The caller may prefill both values and pass a type that sets the amount cap. Text watchers
 * toggle the clear icons and the currency label as the fields fill or empty. The amount has an
 * upper limit but no lower limit, unlike the scan-pay screen.
 */
package com.zalletec.ylm.activity.kuaishou;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.util.DecimalInputTextWatcher;

public class SetMoneyActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.iv_money_delete)
    ImageView ivMoneyDelete;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.iv_remark_delete)
    ImageView ivRemarkDelete;
    @BindView(R.id.btn_confirm)
    QMUIRoundButton btnConfirm;


    public static final String BUNDLE_KEY_MONEY = "BUNDLE_KEY_MONEY";
    public static final String BUNDLE_KEY_REMARK = "BUNDLE_KEY_REMARK";
    public static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE";

    /**
     * Defaults to 0 when the extra is absent, which selects the higher 50000 cap.
     */
    int type;

    @BindView(R.id.tv_yuan)
    TextView tvYuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_set_money);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("设置金额");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(view -> finish());
        type = getIntent().getIntExtra(BUNDLE_KEY_TYPE, 0);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon goes INVISIBLE to keep its space, while the currency label goes
                // GONE and collapses.
                if (s.length() > 0) {
                    ivMoneyDelete.setVisibility(View.VISIBLE);
                    tvYuan.setVisibility(View.VISIBLE);
                } else {
                    ivMoneyDelete.setVisibility(View.INVISIBLE);
                    tvYuan.setVisibility(View.GONE);
                }
            }
        });
        etMoney.addTextChangedListener(new DecimalInputTextWatcher(etMoney, 5, 2));
        // The text is set after both watchers are attached, so a prefilled amount shows the icon
        // and label straight away and passes through the decimal watcher.
        etMoney.setText(getIntent().getStringExtra(BUNDLE_KEY_MONEY));
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivRemarkDelete.setVisibility(View.VISIBLE);
                } else {
                    ivRemarkDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The remark watcher is also attached first, so a prefilled remark shows its clear icon.
        etRemark.setText(getIntent().getStringExtra(BUNDLE_KEY_REMARK));
    }

    @OnClick({R.id.iv_money_delete, R.id.iv_remark_delete, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_money_delete:
                // Clearing the text fires afterTextChanged, which hides the matching icon (and the
                // currency label for the amount).
                etMoney.setText("");
                break;
            case R.id.iv_remark_delete:
                etRemark.setText("");
                break;
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(etMoney.getText())) {
                    ToastUtils.showShort("请输入金额");
                    break;
                }
                try {
                    // Parsing happens only to validate the input; for example, "." throws and
                    // gives a toast.
                    double money = Double.parseDouble(etMoney.getText().toString());
                    int max;
                    // Type 0 allows up to 50000, and any other type allows up to 1000. For
                    // example, 2000 passes for type 0 and is rejected for type 1.
                    if (type == 0) {
                        max = 50000;
                    } else {
                        max = 1000;
                    }
                    if (money > max) {
                        ToastUtils.showShort("收款金额单笔最高为" + max + "元");
                    } else {
                        Intent intent = new Intent();
                        // The raw typed text is returned, not the parsed number, so formatting
                        // such as trailing zeros is kept.
                        intent.putExtra(BUNDLE_KEY_MONEY, etMoney.getText().toString());
                        intent.putExtra(BUNDLE_KEY_REMARK, etRemark.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("请输入正确金额");
                }
                break;
        }
    }
}
