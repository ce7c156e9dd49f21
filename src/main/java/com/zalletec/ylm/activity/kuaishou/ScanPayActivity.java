/*
 * Collects a payment or collection amount for a scanned code and drives a two-stage confirmation
 * flow. The incoming KuaishouViewBean decides which party's name, avatar and labels are shown, and
 * the avatar is fetched from the user info endpoint. On confirm, the amount is checked against a
 * per-type range and written back into the bean. The bean then goes to PayConfirmActivity and, on
 * success, to ConfirmDialogActivity. A successful final result closes this screen.
 */
package com.zalletec.ylm.activity.kuaishou;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.bean.KuaishouViewBean;
import com.zalletec.ylm.util.DecimalInputTextWatcher;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import org.json.JSONObject;

public class ScanPayActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_photo)
    QMUIRadiusImageView ivPhoto;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_pay_subtitle)
    TextView tvPaySubtitle;
    @BindView(R.id.btn_confirm)
    QMUIRoundButton btnConfirm;

    /**
     * Extra key used both to receive the bean and to pass it to, and read it back from, the
     * confirm screens.
     */
    public static final String BUNDLE_KEY_BEAN = "BUNDLE_KEY_BEAN";

    /**
     * These two request codes tell onActivityResult which stage returned: amount confirmation
     * first, then the payment dialog.
     */
    private static final int REQUEST_CODE_FOR_CONFIRM = 1001;
    private static final int REQUEST_CODE_FOR_PAY = 1002;
    public static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE";
    public static final int TYPE_KUAISHOU = 0;
    public static final int TYPE_UNION = 1;


    /**
     * Set once from the launching intent, mutated with the chosen amount, then forwarded down the
     * flow.
     */
    KuaishouViewBean mViewBean;
    int mType = 0;//0：快手，2：银联

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_scan_pay);
    }

    @Override
    public void doOnCreate() {
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(view -> finish());
        // Without a bean there is nothing to display or pay, so the screen closes at once.
        mViewBean = (KuaishouViewBean) getIntent().getSerializableExtra(BUNDLE_KEY_BEAN);
        if (mViewBean == null) {
            finish();
            return;
        }
        mType = mViewBean.getType();
        // Only type 0 and type 2 fill the labels here; any other type keeps the layout's default
        // texts and loads no avatar. codeType 0 shows the receiving party for a payment, and any
        // other codeType shows the paying party for a collection.
        if (mType == TYPE_KUAISHOU) {
            if (mViewBean.getCodeType() == 0) {
                tvName.setText(mViewBean.getToUserName() + "(" + mViewBean.getToBankShortNumber() + ")");
                tvTitle.setText("正在向个人商家");
                tvPaySubtitle.setText("支付");
                topBar.setTitle("支付");
                getUserInfo(mViewBean.getToUserID());
            } else {
                tvName.setText(mViewBean.getFromUserName() + "(" + mViewBean.getFromBankShortNumber() + ")");
                tvTitle.setText("正在向个人账户");
                tvPaySubtitle.setText("收款");
                topBar.setTitle("收款");
                etMoney.setHint("请输入支付金额");
                getUserInfo(mViewBean.getFromUserID());
            }
        } else if (mType == 2) {
            if (mViewBean.getCodeType() == 0) {
                tvName.setText(mViewBean.getToUserName() + "(" + mViewBean.getToBankShortNumber() + ")");
                tvTitle.setText("正在向个人商家");
                tvPaySubtitle.setText("支付");
                topBar.setTitle("支付");
                getUserInfo(mViewBean.getToUserID());
                // This loads a local image even though getUserInfo was just started, so the avatar
                // may be replaced when the response arrives.
                Glide.with(ivPhoto).load(R.mipmap.boy).fallback(R.mipmap.boy).into(ivPhoto);
            } else {
                tvName.setText("");
                tvTitle.setText("正在向个人账户");
                tvPaySubtitle.setText("收款");
                topBar.setTitle("收款");
                etMoney.setHint("请输入支付金额");
                // The receiving side has no known user here, so no avatar request is made and the
                // name stays blank.
                Glide.with(ivPhoto).load(R.mipmap.boy).fallback(R.mipmap.boy).into(ivPhoto);
            }
        }
        // A prefilled amount is set before the decimal watcher is attached, so that watcher does
        // not see this initial text.
        if (!TextUtils.isEmpty(mViewBean.getMoney())) {
            etMoney.setText(mViewBean.getMoney());
        }
        etMoney.addTextChangedListener(new DecimalInputTextWatcher(etMoney, 5, 2));
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        if (TextUtils.isEmpty(etMoney.getText())) {
            ToastUtils.showShort("请输入金额");
            return;
        }
        try {
            // Input such as "." passes the empty check but makes parseDouble throw, which the
            // catch turns into a toast.
            double money = Double.parseDouble(etMoney.getText().toString());
            int max;
            // The cap is 50000 for type 0 and 1000 for every other type, and the floor is 10 for
            // all. For example, 9.5 is rejected as too low, and 1200 is rejected for a non-zero
            // type.
            if (mViewBean.getType() == 0) {
                max = 50000;
            } else {
                max = 1000;
            }
            if (money > max) {
                ToastUtils.showShort("单笔金额最高为" + max + "元");
            } else if (money < 10) {
                ToastUtils.showShort("单笔金额最低为10元");
            } else {
                // The formatted amount replaces the bean's money before the bean is sent on, so
                // later screens see this value.
                mViewBean.setMoney(UIUtils.getMoneyFormat(money));
                Intent intent = new Intent(ScanPayActivity.this, PayConfirmActivity.class);
                intent.putExtra(BUNDLE_KEY_BEAN, mViewBean);
                startActivityForResult(intent, REQUEST_CODE_FOR_CONFIRM);
            }
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确金额");
        }
    }

    /**
     * Loads the given user's avatar into ivPhoto, with a fallback image for every failure path.
     */
    private void getUserInfo(String userID) {
        NetworkUtil.get(
                "user/" + userID + "/info", true,
                new MyJSONObjectRequestListener() {
                    @Override
                    public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                        BaseUserBean baseUserBean = GsonUtils.fromJson(data.toString(), BaseUserBean.class);
                        if (baseUserBean != null) {
                            try {
                                // Catching NullPointerException covers a bean whose user object is
                                // null, and shows the default image instead.
                                Glide.with(ivPhoto).load(baseUserBean.getUser().getAvatar()).fallback(R.mipmap.boy).into(ivPhoto);
                            } catch (NullPointerException e) {
                                Glide.with(ivPhoto).load(R.mipmap.boy).into(ivPhoto);
                            }

                        } else {
                            // A null parse result gets a different placeholder than the error and
                            // missing-user paths.
                            Glide.with(ivPhoto).load(R.mipmap.girl).into(ivPhoto);
                        }
                    }

                    @Override
                    public void onError(int code, String message, JSONObject errorMessage, ANError error) {
                        Logger.d(message);
                        ToastUtils.showShort("获取头像失败,message=" + message);
                        Glide.with(ivPhoto).load(R.mipmap.boy).into(ivPhoto);
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FOR_CONFIRM && resultCode == RESULT_OK) {
            if (data != null) {
                // The bean returned by PayConfirmActivity, not mViewBean, is forwarded. Its type
                // picks the dialog mode: 0 gives the Kuaishou confirm, and any other value gives
                // the union confirm.
                KuaishouViewBean kuaishouViewBean = (KuaishouViewBean) data.getSerializableExtra(BUNDLE_KEY_BEAN);
                Intent intent = new Intent(ScanPayActivity.this, ConfirmDialogActivity.class);
                intent.putExtra(BUNDLE_KEY_BEAN, kuaishouViewBean);
                if (kuaishouViewBean.getType() == TYPE_KUAISHOU) {
                    intent.putExtra(BUNDLE_KEY_TYPE, ConfirmDialogActivity.TYPE_KUAISHOU_CONFIRM);
                } else {
                    intent.putExtra(BUNDLE_KEY_TYPE, ConfirmDialogActivity.TYPE_UNION_CONFIRM);
                }
                startActivityForResult(intent, REQUEST_CODE_FOR_PAY);
            }
        } else if (requestCode == REQUEST_CODE_FOR_PAY && resultCode == RESULT_OK) {
            finish();
        }
    }
}
