/*
 * Collects the remaining details needed to bind a debit card whose number and bank info arrive in
 * the launching intent, then binds it in two requests. The user picks a province, city and
 * district from a three-level picker built from an assets JSON file and picks a branch through
 * SeleceBankActivity. The user may also retake the card photo, which is then read by OCR and
 * checked with a card lookup. Requesting a code uploads the photo, posts the card details to
 * card/bind and keeps the returned token while MyHandler counts down the resend button. Submitting
 * posts that token with the typed code to card/verify. The fields province, city, district, token,
 * bankNumber and bankCardImagePath are shared by the click handler, the result callbacks and the
 * background threads.
 */
package com.zalletec.ylm.activity.bankCard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.androidnetworking.error.ANError;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.Manager.OSSManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.activity.TipsActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.AliPayBankBean;
import com.zalletec.ylm.bean.AreaBean;
import com.zalletec.ylm.bean.BranchBankBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.BankCardUtil;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.ToolUtils;
import com.zalletec.ylm.util.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddDebitCardActivity extends BaseActivity {

    /**
     * Intent extra keys. doOnCreate closes the screen unless the bank info bean and the card
     * number are both present; the image path is optional.
     */
    public static final String BUNDLE_KEY_CARD_IMAGE_PATH = "BUNDLE_KEY_CARD_IMAGE_PATH";
    public static final String BUNDLE_KEY_CARD_INFO = "BUNDLE_KEY_CARD_INFO";
    public static final String BUNDLE_KEY_CARD_NUMBER = "BUNDLE_KEY_CARD_NUMBER";
    /**
     * Message codes read by MyHandler.handleMessage. The countdown uses START, TICK and END.
     */
    private final int MESSAGE_INIT = 0;
    private final int MESSAGE_CODE = 1;
    private final int MESSAGE_TIME_START = 2;
    private final int MESSAGE_TIME_TICK = 3;
    private final int MESSAGE_TIME_END = 4;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_card_no)
    TextView etCardNo;
    @BindView(R.id.iv_id_card_front)
    QMUIRadiusImageView ivIdCardFront;
    @BindView(R.id.tv_bankName)
    TextView tvBankName;
    @BindView(R.id.tv_open_area)
    TextView tvOpenArea;
    @BindView(R.id.et_card_sub_bank)
    TextView etCardSubBank;
    @BindView(R.id.et_bind_phone_number)
    EditText etBindPhoneNumber;
    @BindView(R.id.btn_get_phone_code)
    QMUIRoundButton btnGetPhoneCode;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_submit)
    QMUIRoundButton btnSubmit;
    @BindView(R.id.iv_bankIcon)
    QMUIRadiusImageView ivBankIcon;
    @BindView(R.id.ll_bank_info)
    LinearLayout llBankInfo;
    /**
     * Bank info for the current card. It is set from the intent and replaced when a card read by
     * OCR is looked up and turns out to be a debit card.
     */
    private AliPayBankBean mAliPayBankBean;
    /**
     * Separates the branch picker's result from the OCR results in onActivityResult.
     */
    private static final int REQUEST_FOR_SELECT_BANK = 355;
    /**
     * Branch chosen in SeleceBankActivity. A non-empty name is required before a code can be
     * requested.
     */
    private BranchBankBean mBranchBankBean;
    /**
     * Local path of the card photo, uploaded in getCode. It is set to empty when OCR or the lookup
     * rejects the card, which then blocks requesting a code.
     */
    private String bankCardImagePath;
    /**
     * Card number without spaces. Its last four digits appear in the bank label.
     */
    private String bankNumber;
    /**
     * Token returned by card/bind. Submit requires it to be non-empty, and canEditable(true)
     * clears it.
     */
    private String token;
    private MyHandler codeHandler;
    /**
     * Runs the resend countdown on the code button. It holds the activity through a weak reference
     * so queued delayed messages do not keep a finished activity reachable, and it drops messages
     * once the activity is gone.
     */
    private static class MyHandler extends Handler {
        /**
         * Seconds shown on the button; each START resets it to 60.
         */
        private int leftTime = 60;
        private final WeakReference<AddDebitCardActivity> mActivity;
        public MyHandler(AddDebitCardActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            AddDebitCardActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            if (msg.what == activity.MESSAGE_INIT) {
            } else if (msg.what == activity.MESSAGE_CODE) {
            } else if (msg.what == activity.MESSAGE_TIME_START) {
                leftTime = 60;
                activity.btnGetPhoneCode.setText("60s");
                activity.btnGetPhoneCode.setEnabled(false);
                // Trace: START shows 60s, and each TICK one second later lowers the count and
                // shows it (59s, 58s … 1s). When the tick shows 1s, leftTime is no longer above 1,
                // so END is scheduled for one second later. That makes about 60 seconds in all.
                sendEmptyMessageDelayed(activity.MESSAGE_TIME_TICK, 1000);
            } else if (msg.what == activity.MESSAGE_TIME_TICK) {
                leftTime -= 1;
                activity.btnGetPhoneCode.setText(leftTime + "s");
                if (leftTime > 1) {
                    sendEmptyMessageDelayed(activity.MESSAGE_TIME_TICK, 1000);
                } else {
                    sendEmptyMessageDelayed(activity.MESSAGE_TIME_END, 1000);
                }
            } else if (msg.what == activity.MESSAGE_TIME_END) {
                // Drops any tick still queued, for example from a second START chain, so no later
                // tick rewrites the label after the button is re-enabled.
                removeMessages(activity.MESSAGE_TIME_TICK);
                activity.btnGetPhoneCode.setEnabled(true);
                activity.btnGetPhoneCode.setText("重新发送");
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard when the screen comes back to the front, for example after returning
        // from the branch picker.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }
    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_add_debit_card);
    }
    @Override
    public void doOnCreate() {
        mAliPayBankBean = (AliPayBankBean) getIntent().getSerializableExtra(BUNDLE_KEY_CARD_INFO);
        if (mAliPayBankBean == null) {
            finish();
            return;
        }
        bankNumber = getIntent().getStringExtra(BUNDLE_KEY_CARD_NUMBER);
        if (TextUtils.isEmpty(bankNumber)) {
            finish();
            return;
        }
        // The path may be absent. The photo view then stays clickable, so the user can take a
        // photo through OCR.
        bankCardImagePath = getIntent().getStringExtra(BUNDLE_KEY_CARD_IMAGE_PATH);
        topBar.setTitle("添加储蓄卡");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());
        codeHandler = new MyHandler(this);
        // Shows the certificate name of the globally held user; the chained getters expect a
        // logged-in user.
        tvName.setText(GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName());
        etCardNo.setText(bankNumber);
        if (!TextUtils.isEmpty(bankCardImagePath)) {
            Glide.with(this).load(bankCardImagePath).into(ivIdCardFront);
            // With a supplied photo the image cannot be tapped to retake the card until
            // canEditable(true) runs.
            ivIdCardFront.setClickable(false);
        }
        BankCardUtil.loadBankSmallIcon(mAliPayBankBean.getBank(), this, ivBankIcon);
        // The label ends with the last four digits. For example, "6222021234567890123" gives
        // "(0123)". substring needs at least four characters.
        tvBankName.setText(BankCardUtil.getFullBankName(mAliPayBankBean.getBank()) + "储蓄卡(" + bankNumber.substring(bankNumber.length() - 4) + ")");
        // Creates pvOptions, which must exist before the area field is tapped.
        initJsonData();
    }
    @OnClick({R.id.tv_open_area, R.id.et_card_sub_bank, R.id.btn_get_phone_code,
            R.id.btn_submit,R.id.iv_id_card_front})
    public void onViewClicked(View view) {
        if (!UIUtils.canClick(view)) return;
        switch (view.getId()) {
            case R.id.iv_id_card_front:
                BankCardUtil.startBankCardOCR(this);
                break;
            case R.id.tv_open_area:
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                pvOptions.show();
                break;
            case R.id.et_card_sub_bank:
                // The branch picker is passed the province and city, so it cannot open before an
                // area is chosen.
                if (TextUtils.isEmpty(province)) {
                    ToastUtils.showShort("请选择开户行省市");
                    return;
                }
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                // The bank's full name, province and city travel in a Bundle under "BUNDLE". The
                // chosen branch returns through REQUEST_FOR_SELECT_BANK.
                Intent intent = new Intent(this, SeleceBankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("BANK_NAME", BankCardUtil.getFullBankName(mAliPayBankBean.getBank()));
                bundle.putString("PROVINCE", province);
                bundle.putString("CITY", city);
                intent.putExtra("BUNDLE", bundle);
                startActivityForResult(intent, REQUEST_FOR_SELECT_BANK);
                break;
            case R.id.btn_get_phone_code:
                // The checks run in order: photo, area, branch, then phone. The first failure
                // shows its toast and stops. For the phone only the length is checked, so a
                // 10-character entry is rejected.
                if (TextUtils.isEmpty(bankCardImagePath)) {
                    ToastUtils.showShort("请拍摄银行卡照片");
                    return;
                }
                if (TextUtils.isEmpty(province)) {
                    ToastUtils.showShort("请选择开户行省市");
                    return;
                }
                if (mBranchBankBean == null || TextUtils.isEmpty(mBranchBankBean.getName())) {
                    ToastUtils.showShort("请选择开户支行");
                    return;
                }
                if (TextUtils.isEmpty(etBindPhoneNumber.getText()) || etBindPhoneNumber.getText().toString().length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                // After the user confirms, the details can no longer be changed, because
                // canEditable(false) locks them.
                new QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("获取验证码后无法修改相关信息")
                        .addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // Locks the inputs before the request starts, so the values sent
                                // to card/bind match what the form shows.
                                canEditable(false);
                                // getCode waits for the upload, so it runs off the main thread.
                                new Thread(() -> getCode()).start();
                            }
                        })
                        .create(R.style.DialogTheme2).show();
                break;
            case R.id.btn_submit:
                // Submit needs a token and a code of at least five characters. Both failures show
                // the same toast.
                if (TextUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先获取验证码");
                    return;
                }
                if (etVerifyCode.getText().toString().length() < 5) {
                    ToastUtils.showShort("请先获取验证码");
                    return;
                }
                // The button stays disabled until the verify request's onFinish enables it again.
                btnSubmit.setEnabled(false);
                bindCard();
                break;
        }
    }
    /**
     * Toggles the inputs that feed card/bind. The image, area and branch are switched by
     * clickability and the phone field by its enabled state. Unlocking clears the token, so any
     * edit requires a new code before submitting.
     */
    private void canEditable(boolean editable) {
        ivIdCardFront.setClickable(editable);
        tvOpenArea.setClickable(editable);
        etCardSubBank.setClickable(editable);
        etBindPhoneNumber.setEnabled(editable);
        if (editable) {
            token = "";
        }
    }
    /**
     * The upload key is the MD5 of Config.TOKEN plus the current time in milliseconds, so each
     * request uploads under a new object name. waitUntilFinished makes the upload complete before
     * getResult, which either returns or throws one of the caught exceptions. It blocks, so this
     * runs off the main thread.
     */
    private void getCode() {
        String uploadKey = EncryptUtils.encryptMD5ToString(Config.TOKEN + System.currentTimeMillis());
        OSSAsyncTask<PutObjectResult> task = OSSManager.getInstance().uploadFileAsync(uploadKey, bankCardImagePath);
        task.waitUntilFinished();
        try {
            Object object = task.getResult();
            // The countdown starts only once the upload has succeeded.
            codeHandler.sendEmptyMessage(MESSAGE_TIME_START);
            if (object instanceof PutObjectResult) {
                HashMap<String, String> params = new HashMap<>();
                params.put("number", bankNumber);
                params.put("phoneNumber", etBindPhoneNumber.getText().toString());
                // The card type is always sent as DEBIT.
                params.put("type", "DEBIT");
                params.put("province", province);
                params.put("city", city);
                params.put("district", district);
                // The image URL is built from the same uploadKey the photo was uploaded under.
                params.put("positiveImg", "https://oss.example/" + uploadKey);
                params.put("bankName", BankCardUtil.getFullBankName(mAliPayBankBean.getBank()));
                params.put("subBankName", etCardSubBank.getText().toString());
                NetworkUtil.postWithRSA("card/bind", params, new MyJSONObjectRequestListener() {
                    @Override
                    public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                        Logger.d(response);
                        // Storing the token is what makes submit possible.
                        token = data.optString("token");
                        ToastUtils.showShort("获取验证码成功");
                    }
                    @Override
                    public void onError(int code, String message, JSONObject response, ANError anError) {
                        // On failure the inputs are unlocked and the token is cleared, so the user
                        // can correct details and ask again.
                        canEditable(true);
                        ToastUtils.showShort("获取验证码失败, message=" + message);
                        Logger.d(response);
                    }
                    @Override
                    public void onFinish() {
                    }
                });
            }
        } catch (ClientException e) {
            e.printStackTrace();
            Logger.d(e);
            // Both upload failures show a toast and unlock the inputs; the unlock is posted to the
            // UI thread because this runs on the worker thread.
            ToastUtils.showShort("客户端错误");
            runOnUiThread(() -> canEditable(true));
        } catch (ServiceException e) {
            e.printStackTrace();
            Logger.d(e);
            ToastUtils.showShort("服务器错误");
            runOnUiThread(() -> canEditable(true));
        }
    }
    /**
     * Sends the stored token and the typed code as a signed request. The BUNDLE_KEY_FROM extra
     * decides whether the result appears as a toast or as a TipsActivity screen.
     */
    private void bindCard() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("verifyCode", etVerifyCode.getText().toString());
        NetworkUtil.postWithSignature("card/verify", params, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(response);
                // With no BUNDLE_KEY_FROM extra (-1) the result is only a toast. Any other value
                // opens TipsActivity with the bank card success or fail type.
                if(getIntent().getIntExtra("BUNDLE_KEY_FROM",-1) == -1){
                    ToastUtils.showShort("绑定成功");
                }else{
                    Intent intent = new Intent(AddDebitCardActivity.this, TipsActivity.class);
                    intent.putExtra("BUNDLE_KEY_TIPS_TYPE", TipsActivity.TYPE_BANK_CARD_VERIFY_SUCCESS);
                    startActivity(intent);
                }
                // Announces the added card on EventBus so subscribers to CardEvent can refresh,
                // then closes this screen.
                EventBus.getDefault().post(new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_ADD));
                finish();
            }
            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                if(getIntent().getIntExtra("BUNDLE_KEY_FROM",-1) == -1){
                    ToastUtils.showShort("绑定失败, message=" + message);
                    // Unlocking also clears the token, so after a failed verify a fresh code must
                    // be requested.
                    canEditable(true);
                }else{
                    Intent intent = new Intent(AddDebitCardActivity.this, TipsActivity.class);
                    intent.putExtra("BUNDLE_KEY_TIPS_TYPE", TipsActivity.TYPE_BANK_CARD_VERIFY_FAIL);
                    startActivity(intent);
                    canEditable(true);
                }
            }
            @Override
            public void onFinish() {
                // Runs after success or failure and re-enables submit.
                btnSubmit.setEnabled(true);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled branch pick leaves the previous branch in place.
        if (requestCode == REQUEST_FOR_SELECT_BANK) {
            if (resultCode == RESULT_OK) {
                mBranchBankBean = (BranchBankBean) data.getSerializableExtra("BEAN");
                etCardSubBank.setText(mBranchBankBean.getName());

            }
            // Returns early so a branch result never reaches the OCR handler.
            return;
        }

        // Any other request code is handed to the OCR helper. An empty path means there is no
        // new image to recognise, so the one held stays.
        String imagePath = BankCardUtil.onBankCardOCRActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(imagePath)) {
            // The new path is kept before recognition, so on an OCR error the new photo stays the
            // one that will be uploaded.
            bankCardImagePath = imagePath;
            BankCardUtil.getBankCardResult(bankCardImagePath, this, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult bankCardResult) {
                    if (bankCardResult != null) {
                        // A credit card is rejected, and the path is cleared so no code can be
                        // requested with that photo.
                        if (bankCardResult.getBankCardType() == BankCardResult.BankCardType.Credit) {
                            ToastUtils.showShort("当前状态仅支持储蓄卡");
                            bankCardImagePath = "";
                        } else {
                            etCardNo.setText(bankCardResult.getBankCardNumber());
                            // Spaces are removed; for example, "6222 0212 3456" becomes
                            // "622202123456".
                            bankNumber = bankCardResult.getBankCardNumber().replaceAll(" ", "");
                            // The bank lookup runs only when BankCardUtil.getBankCardCheckCode
                            // returns '0'. Otherwise the number is kept with the previous bank
                            // info.
                            if ('0' == BankCardUtil.getBankCardCheckCode(bankNumber)) {
                                // The lookup runs on a new thread, and view updates are posted
                                // back with runOnUiThread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AliPayBankBean bankBean = BankCardUtil.getBankInfoByNo(bankNumber);
                                        if (bankBean != null) {
                                            // Only card type "DC" replaces the bank info. Any
                                            // other type, or no result, clears both the number and
                                            // the path.
                                            if ("DC".equals(bankBean.getCardType())) {
                                                mAliPayBankBean = bankBean;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        BankCardUtil.loadBankSmallIcon(bankBean.getBank(), AddDebitCardActivity.this, ivBankIcon);
                                                        tvBankName.setText(BankCardUtil.getFullBankName(bankBean.getBank()) + "储蓄卡(" + bankNumber.substring(bankNumber.length() - 4) + ")");
                                                    }
                                                });
                                            } else {
                                                ToastUtils.showShort("当前状态仅支持储蓄卡");
                                                bankNumber = "";
                                                bankCardImagePath = "";
                                            }
                                        } else {
                                            bankNumber = "";
                                            bankCardImagePath = "";
                                        }
                                    }
                                }).start();
                            }
                            // Shows the photo at bankCardImagePath as it is now, before the lookup
                            // thread may clear it.
                            Glide.with(AddDebitCardActivity.this).load(bankCardImagePath).into(ivIdCardFront);
                        }
                    } else {
                        ToastUtils.showShort("识别银行卡错误,服务错误");
                        bankCardImagePath = "";
                    }
                }

                @Override
                public void onError(OCRError ocrError) {
                    // An OCR error keeps the new path and the existing card number.
                    ToastUtils.showShort("识别银行卡错误");
                    Logger.d(ocrError.getErrorCode() + " " + ocrError.toString());
                }
            });
        }
    }
    /**
     * Created in initJsonData and shown when the area field is tapped.
     */
    OptionsPickerView pvOptions;
    private void initJsonData() {//解析数据
        // Reads province.json from assets and parses it into one AreaBean per province.
        String JsonData = ToolUtils.getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<AreaBean> jsonBean = ToolUtils.parseAreaBeanData(JsonData);//转成实体
        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // Builds index-aligned lists. options2Items.get(i) holds the city names of province i, and
        // options3Items.get(i).get(c) holds the districts of city c. A province with two cities
        // gives two entries in each.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    city_AreaList.add("");
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }

        //条件选择器初始化
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Maps the picker indexes back to names, and an empty list yields "". A city whose
                // districts were filled with the "" placeholder gives an empty district.
                province = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";
                city = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";
                district = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                // The names are joined with no separator, for example province and city alone when
                // the district is "".
                String tx = province + city + district;
                tvOpenArea.setText(tx);
            }
        })
                .setTitleText("选择开户城市")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The three index-aligned lists are handed to the picker, which shows them as linked
        // columns.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
    }
    /**
     * Area selection, empty until the picker is confirmed. An empty province blocks both the
     * branch picker and the code request. All three values are sent to card/bind.
     */
    String province="";
    String city="";
    String district="";
    /**
     * Picker data filled by initJsonData. The outer index is the province, then the city, then the
     * district.
     */
    private List<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
}
