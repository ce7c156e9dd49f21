/*
 * Quantity picker that reports back to its caller through setResult. The starting number and the
 * upper limit come from intent extras, with defaults of 1 and 999. A text watcher keeps the typed
 * value between 1 and the limit, and the minus and plus buttons step within the same range. The
 * buy button and the dismiss area both return RESULT_OK with the number; only the buy button also
 * sets BUNDLE_KEY_GO_BUY to true.
 */
package com.zalletec.ylm.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;

public class SelectNumActivity extends BaseActivity {
    public static final String BUNDLE_KEY_NUM = "BUNDLE_KEY_NUM";
    public static final String BUNDLE_KEY_MAX_NUM = "BUNDLE_KEY_MAX_NUM";
    public static final String BUNDLE_KEY_GO_BUY = "BUNDLE_KEY_GO_BUY";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_reduce)
    ImageView ivReduce;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.ll_dismiss)
    LinearLayout llDismiss;

    /**
     * Upper limit on the quantity; it stays 999 unless the caller passes BUNDLE_KEY_MAX_NUM.
     */
    int maxSum = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSum = getIntent().getIntExtra(BUNDLE_KEY_MAX_NUM, 999);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_select_num);
    }

    @Override
    public void doOnCreate() {
        etNumber.setText("" + getIntent().getIntExtra(BUNDLE_KEY_NUM, 1));
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Setting the text here fires this watcher again, but the new value is then in
                // range, so the second pass changes nothing. For example, typing 7 with a limit of
                // 3 becomes "3". Text that cannot be parsed counts as 1 and is left alone, so an
                // empty field stays empty while the user is editing.
                if (getSelectNumber() == 0) {
                    etNumber.setText("1");
                }
                if (getSelectNumber() > maxSum) {
                    etNumber.setText("" + maxSum);
                }

            }
        });

    }

    @OnClick({R.id.iv_reduce, R.id.iv_add, R.id.btn_buy, R.id.ll_dismiss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_reduce:
                // Minus stops at 1 and plus stops at maxSum, so the buttons never leave the range
                // the watcher enforces.
                if (getSelectNumber() > 1) {
                    etNumber.setText("" + (getSelectNumber() - 1));
                }
                break;
            case R.id.iv_add:
                if (getSelectNumber() < maxSum) {
                    etNumber.setText("" + (getSelectNumber() + 1));
                }
                break;
            case R.id.btn_buy:
                Intent goBuyIntent = new Intent();
                goBuyIntent.putExtra(BUNDLE_KEY_NUM, getSelectNumber());
                goBuyIntent.putExtra(BUNDLE_KEY_GO_BUY, true);
                setResult(RESULT_OK, goBuyIntent);
                finish();
                break;
            case R.id.ll_dismiss:
                Intent intent = new Intent();
                intent.putExtra(BUNDLE_KEY_NUM, getSelectNumber());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Reads the field as an int. Anything that fails to parse, including empty text, is reported
     * as 1.
     */
    private int getSelectNumber() {
        int num = 1;
        try {
            num = Integer.parseInt(etNumber.getText().toString());
        } catch (NumberFormatException e) {
            // not a number: fall back to 1
        }
        return num;
    }
}
