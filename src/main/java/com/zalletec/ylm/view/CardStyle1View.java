/*
 * Renders one saved bank card with its bank icon, name and a debit or credit label followed by the
 * card number. Tapping the row opens CardManagerActivity with the card attached. The close icon
 * asks for confirmation, then sends a delete request. On success it posts a card-delete event on
 * the default EventBus and hides itself. Only the CardBean constructor inflates the layout and
 * binds the views.
 */
package com.zalletec.ylm.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.pay.CardManagerActivity;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.util.BankCardUtil;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CardStyle1View extends RelativeLayout {


    @BindView(R.id.iv_bank_icon)
    QMUIRadiusImageView ivBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_card_sum)
    TextView tvBankCardSum;
    @BindView(R.id.iv_close)
    ImageView ivClose;


    /**
     * Source of every displayed value and of the id used in the delete request and the event.
     */
    CardBean mCardBean;


    /**
     * The views are bound only on this path; the AttributeSet constructors leave all bound fields
     * null.
     */
    public CardStyle1View(Context context, CardBean cardBean) {
        super(context);
        mCardBean = cardBean;
        initView();
    }

    public CardStyle1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStyle1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardStyle1View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.item_card_in_pay, this);
        ButterKnife.bind(view);

        //initial UI
        BankCardUtil.loadBankSmallIconWithFullName(mCardBean.getBankName(), ivBankIcon);
        tvBankName.setText(mCardBean.getBankName());
        // Only the exact string "CREDIT" gets the credit-card label; any other type, including
        // null, shows the debit-card label.
        if ("CREDIT".equals(mCardBean.getType())) {
            tvBankCardSum.setText("信用卡 " + mCardBean.getNumber());
        } else {
            tvBankCardSum.setText("储蓄卡 " + mCardBean.getNumber());
        }

        //click opens card manager
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CardManagerActivity.class);
                // putExtra only accepts a Serializable or Parcelable value here, so CardBean must
                // be one of them.
                intent.putExtra("BUNDLE_KEY_CARD", mCardBean);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run when getContext() is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Deletion is never immediate: the request is sent only from the dialog's confirm action.
     */
    @OnClick({R.id.iv_close})
    public void onViewClicked(View view) {
        if(!UIUtils.canClick(view)){
            return;
        }

        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
        builder.setMessage("确认删除该银行卡？")
                .addAction(0, "我再想想", QMUIDialogAction.ACTION_PROP_NEUTRAL, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The card id is placed straight into the path, giving "card/<id>/delete".
                        NetworkUtil.get("card/" + mCardBean.getId() + "/delete", true, new MyJSONObjectRequestListener() {
                            @Override
                            public void onResponse(int responseCode, String message, JSONObject data, JSONObject response) {

                                // event bus
                                MessageEvent.CardEvent cardEvent = new MessageEvent.CardEvent(MessageEvent.EVENT_CARD_DELETE);
                                cardEvent.setId(mCardBean.getId());
                                EventBus.getDefault().post(cardEvent);

                                // GONE hides the row and frees its space but keeps it inside its
                                // parent.
                                setVisibility(GONE);
                            }

                            @Override
                            public void onError(int responseCode, String message, JSONObject response, ANError anError) {
                                ToastUtils.showShort("删除失败! message=" + message);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                        // The dialog closes right after the request is queued, without waiting for
                        // the response, so a failure shows only as a toast.
                        dialog.dismiss();
                    }
                }).create(R.style.DialogTheme2).show();
    }
}
