/*
 * Lets the user confirm buying a quantity of one VIP item, choose a delivery address and pay
 * through Alipay. The item and quantity arrive as intent extras; the address starts as the default
 * from AddressManager, can be replaced by a result from AddressListActivity, and is cleared again
 * when it no longer exists. Submitting runs a chain: the payment sheet calls createOrder, its
 * response feeds purchase, and purchase's payInfo feeds goToALIPAY. The Alipay result comes back
 * through EventBus to onMessageEvent, which opens a tips screen or shows a message. processDialog
 * stays visible from order creation until purchase finishes or creation fails.
 */
package com.zalletec.ylm.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zalletec.ylm.Manager.AddressManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.activity.TipsActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.AddressBean;
import com.zalletec.ylm.bean.VIPItemBean;
import com.zalletec.ylm.bean.VIPOrder;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.PayResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {
    public static final String BUNDLE_KEY_BEAN = "BUNDLE_KEY_BEAN";
    public static final String BUNDLE_KEY_NUM = "BUNDLE_KEY_NUM";
    /**
     * Request code for picking an address; onActivityResult only takes a result that carries this
     * code, RESULT_OK and non-null data.
     */
    public static final int REQUEST_CODE_SELECT_ADDRESS = 1001;
    @BindView(R.id.fragment)
    RelativeLayout fragment;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_receive_name)
    TextView tvReceiveName;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.iv_good_pic)
    ImageView ivGoodPic;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.tv_good_number)
    TextView tvGoodNumber;
    @BindView(R.id.rl_good_info)
    RelativeLayout rlGoodInfo;
    @BindView(R.id.tv_good_post_way)
    TextView tvGoodPostWay;
    @BindView(R.id.tv_good_total_price_2)
    TextView tvGoodTotalPrice2;
    @BindView(R.id.tv_good_total_price)
    TextView tvGoodTotalPrice;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Quantity to buy. doOnCreate replaces it with the BUNDLE_KEY_NUM extra, falling back to 1
     * when the extra is absent, and createOrder sends it as goodCount.
     */
    private int mSelectNum = 1;
    /**
     * Currently chosen address. Null means none is chosen: submitting is blocked and
     * refreshAddressView shows placeholder text.
     */
    private AddressBean mAddressBean;
    private VIPItemBean mVIPItemBean;
    /**
     * Built once in doOnCreate. Its only entry is Alipay, and tapping that entry starts
     * createOrder.
     */
    private QMUIBottomSheet mBottomSheet;
    QMUITipDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_confirm_order);
    }

    @Override
    public void doOnCreate() {
        mSelectNum = getIntent().getIntExtra(BUNDLE_KEY_NUM, 1);
        mVIPItemBean = (VIPItemBean) getIntent().getSerializableExtra(BUNDLE_KEY_BEAN);
        // Without the item bean there is nothing to show or order, so the screen closes before any
        // view setup reads it.
        if (mVIPItemBean == null) {
            finish();
            return;
        }

        topBar.setTitle("确认订单");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(view -> finish());

        // Preselects the default address. A null result is allowed and leads to the placeholder
        // texts.
        mAddressBean = AddressManager.getInstance().getDefaultAddressInfo();
        refreshAddressView();
        refreshGoodInfo();

        mBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(this, false)
                .addItem(R.mipmap.pay_alipay, "支付宝", "alipay")
                .setTitle("选择支付方式")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        createOrder();
                    }
                })
                .build();
        // Wait dialog shared by both network calls. createOrder shows it; it is dismissed either
        // on an order-creation failure or in purchase's onFinish.
        processDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("请等待...")
                .create(false);
    }


    private void refreshGoodInfo() {
        tvShopName.setText(mVIPItemBean.getName());
        tvGoodName.setText(mVIPItemBean.getName());
        tvGoodNumber.setText("x" + mSelectNum);
        tvGoodPrice.setText("￥"+mVIPItemBean.getPrice());

        // The total is unit price times quantity, written without the currency sign into both
        // total views; for example, a price of 50 and a quantity of 3 gives 150.
        tvGoodTotalPrice.setText(mVIPItemBean.getPrice()*mSelectNum+"");
        tvGoodTotalPrice2.setText(mVIPItemBean.getPrice()*mSelectNum+"");


        Glide.with(this)
                .load(mVIPItemBean.getAlbumPic())
                .into(ivGoodPic);
    }

    private void refreshAddressView() {
        if (mAddressBean == null) {
            tvAddress.setText("收货地址: " + "请选择地址");
            tvReceiveName.setText("收件人: " + "请选择收件人");
            tvPhoneNumber.setText("");
        } else {
            tvAddress.setText("收货地址: " + mAddressBean.getProvince() +
                    mAddressBean.getCity() + mAddressBean.getDistrict() + mAddressBean.getAddress());
            tvReceiveName.setText("收件人: " + mAddressBean.getName());
            tvPhoneNumber.setText(mAddressBean.getMobile());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts as true, so both a null selection and a selection whose id is not in
        // AddressManager's current list get cleared. An address deleted while AddressListActivity
        // was open drops out this way.
        boolean needDelete = true;
        for(AddressBean bean:AddressManager.getInstance().getAllAddressList()){
            if(bean.getId()!=null&&mAddressBean!=null&&bean.getId().equals(mAddressBean.getId())){
                needDelete=false;
                break;
            }
        }
        if(needDelete){
            mAddressBean=null;
            refreshAddressView();
        }
    }

    @OnClick({R.id.btn_submit,R.id.rl_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_address:
                Intent intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent,REQUEST_CODE_SELECT_ADDRESS);
                break;
            case R.id.btn_submit:
                //go to pay

                if(mAddressBean==null){
                    ToastUtils.showShort("请选择地址");
                    return;
                }
                mBottomSheet.show();
                break;
        }
    }

    /**
     * 当修改收货人地址信息后更新地址列表信息
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.eventKind == MessageEvent.EVENT_ADDRESS_DELETE) {
            if(event instanceof MessageEvent.AddressEvent){
                // The selection is cleared only when the deleted address has the same id as the
                // one chosen here; deleting another address changes nothing.
                if(((MessageEvent.AddressEvent)event).getAddressBean()!=null&&mAddressBean!=null){
                    if(((MessageEvent.AddressEvent)event).getAddressBean().getId().equals(mAddressBean.getId())){
                        mAddressBean=null;
                        refreshAddressView();
                    }
                }
            }
        }else if(event.eventKind==MessageEvent.EVENT_ALIPAY_FINISH){
            if(event instanceof MessageEvent.ALIPAYEvent){
               if( ((MessageEvent.ALIPAYEvent) event).getResult()!=null){
                   Logger.d(((MessageEvent.ALIPAYEvent) event).getResult().toString());
                   PayResult payResult = new PayResult(((MessageEvent.ALIPAYEvent) event).getResult());
                   payResult.getResult();
                   String resultStatus = payResult.getResultStatus();
                   // The user is refreshed for every payment outcome, before the status is
                   // examined.
                   GlobalManager.getInstance().updateYHBUser();
                   // 判断resultStatus 为9000则代表支付成功
                   if (TextUtils.equals(resultStatus, "9000")) {
                       Intent intent = new Intent(ConfirmOrderActivity.this,TipsActivity.class);
                       intent.putExtra(TipsActivity.BUNDLE_KEY_TIPS_TYPE,TipsActivity.TYPE_BUY_POS_SUCCESS);
                       startActivity(intent);
                       finish();
                   } else {
                       // 判断resultStatus 为非“9000”则代表可能支付失败
                       if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                           ToastUtils.showShort("交易结算中，请到我的订单查询结果");
                           Intent intent = new Intent(ConfirmOrderActivity.this,TipsActivity.class);
                           intent.putExtra(TipsActivity.BUNDLE_KEY_TIPS_TYPE,TipsActivity.TYPE_BUY_POS_PROCESS);
                           startActivity(intent);
                           finish();
                       } else {
                           // Any other status keeps this screen open and shows the returned memo,
                           // so the user can submit again.
                           ToastUtils.showShort(payResult.getMemo());
                       }
                   }

               }else{
                   ToastUtils.showShort("获取付款信息失败");
               }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_SELECT_ADDRESS&&resultCode==RESULT_OK&&data!=null){
            // The picked address comes back under this class's BUNDLE_KEY_BEAN key. A null bean
            // leaves the current selection as it was.
            AddressBean addressBean = (AddressBean) data.getSerializableExtra(BUNDLE_KEY_BEAN);
           if(addressBean!=null){
               mAddressBean=addressBean;
               refreshAddressView();
           }
        }
    }

    /**
     * First step of payment: creates the order on the server, then hands the new order id to
     * purchase.
     */
    private void createOrder() {

        if(mAddressBean==null){
            ToastUtils.showShort("请填写地址");
            return;
        }

        // The isShowing check avoids calling show on a dialog that is already visible.
        if (!processDialog.isShowing()) {
            processDialog.show();
        }

        // Every value is sent as a string; the quantity is converted by concatenation, for example
        // 2 becomes "2".
        HashMap<String, String> params = new HashMap<>();
        params.put("goodId", mVIPItemBean.getId());
        params.put("addressId", mAddressBean.getId());
        params.put("goodCount", "" + mSelectNum);

        NetworkUtil.postWithSignature("order/create", params, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject needSignObj) {
                Logger.d(data);
                // The response's data object is mapped to VIPOrder and only its id is used. On
                // success purchase takes over, including dismissing processDialog.
                VIPOrder vipOrder = GsonUtils.fromJson(data.toString(), VIPOrder.class);
                if (vipOrder != null) {
                    purchase(vipOrder.getId());
                }else{
                    ToastUtils.showShort("创建订单失败");
                    if (processDialog.isShowing()) {
                        processDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(int httpCode, String msg, JSONObject data, ANError anError) {
                Logger.d(msg);
                ToastUtils.showShort("创建订单失败，服务器错误 " + msg);
                if (processDialog.isShowing()) {
                    processDialog.dismiss();
                }
            }
            // Left empty because the dialog must stay up on success while purchase runs; the
            // failure paths above dismiss it themselves.
            @Override
            public void onFinish() { }
        });
    }

    /**
     * Closes the wait dialog in onFinish whether the request succeeds or fails. An error is shown,
     * and no payment starts.
     */
    private void purchase(String orderID) {

        // Builds the path from the order id, for example id 42 gives "order/42/purchase".
        NetworkUtil.get("order/" + orderID + "/purchase", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data, JSONObject needSignObj) {
                Logger.d(data);
                // The payInfo string in the response is the order string handed to the Alipay SDK.
                goToALIPAY(data.optString("payInfo"));
            }

            @Override
            public void onError(int httpCode, String msg, JSONObject data, ANError anError) {
                Logger.d(msg);
                ToastUtils.showShort("支付失败，" + msg);
            }

            @Override
            public void onFinish() {
                if (processDialog.isShowing()) {
                    processDialog.dismiss();
                }
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread. Its result
     * map is not returned; it is posted on EventBus as an EVENT_ALIPAY_FINISH event, which
     * onMessageEvent handles.
     */
    private void goToALIPAY(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String,String> result = alipay.payV2(orderInfo,true);
                MessageEvent.ALIPAYEvent messageEvent = new MessageEvent.ALIPAYEvent(MessageEvent.EVENT_ALIPAY_FINISH);
                messageEvent.setResult(result);
                EventBus.getDefault().post(messageEvent);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
