/*
 * Shows the details of one transaction record, passed in as a serialized RapidCheatBean.
 * doOnCreate looks up the payment and settlement cards through CardManager. If a card is not
 * found, it builds one from the number and bank stored on the record. It then fills three grouped
 * lists: general info, settlement info, and a timeline whose rows depend on the record's item type
 * and status. The headline amount in tvIncome follows the same item type split.
 */
package com.zalletec.ylm.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.zalletec.ylm.Manager.CardManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.CardBean;
import com.zalletec.ylm.bean.RapidCheatBean;
import com.zalletec.ylm.util.UIUtils;

public class TransactionDetailActivity extends BaseActivity {
    public static final String KEY_BEAN = "BEAN";
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.lv_menu_1)
    QMUIGroupListView lvMenu1;
    @BindView(R.id.lv_menu_2)
    QMUIGroupListView lvMenu2;
    @BindView(R.id.lv_menu_3)
    QMUIGroupListView lvMenu3;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    /**
     * The record being displayed. It is set once in doOnCreate and read again later by the
     * copy-to-clipboard listener.
     */
    private RapidCheatBean mRapidCheatBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_transaction_detail);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("交易详情");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> {
            finish();
        });
        mRapidCheatBean = (RapidCheatBean) getIntent().getSerializableExtra(KEY_BEAN);
        // Without a record nothing below runs, so the screen shows only the top bar and empty
        // lists.
        if (mRapidCheatBean == null) {
            return;
        }
        CardBean consumeBean = CardManager.getInstance().getCardById(mRapidCheatBean.getConsumeCardId());
        CardBean remitBean = CardManager.getInstance().getCardById(mRapidCheatBean.getRemitCardId());
        // A card not found locally is rebuilt from the number and bank name on the record, so the
        // card rows below always have a CardBean to read.
        if (consumeBean == null) {
            consumeBean = new CardBean();
            consumeBean.setNumber(mRapidCheatBean.getConsumeCardNumber());
            consumeBean.setBankName(mRapidCheatBean.getConsumeCardBank());
        }
        if (remitBean == null) {
            remitBean = new CardBean();
            remitBean.setNumber(mRapidCheatBean.getRemitCardNumber());
            remitBean.setBankName(mRapidCheatBean.getRemitCardBank());
        }
        // Rows with empty click listeners do nothing when tapped; only the serial number row
        // reacts. The merchant name comes from the certificate of the cached user held by
        // GlobalManager.
        QMUIGroupListView.newSection(this).setUseTitleViewForSectionSpace(false).setShowSeparator(false)
                .addItemView(createLineView(lvMenu1, "商户名称", GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName()), v -> {
                })
                .addItemView(createLineView(lvMenu1, "交易时间", TimeUtils.millis2String(mRapidCheatBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss")), v -> {
                })
                .addItemView(createLineView(lvMenu1, "交易手续费", UIUtils.getMoneyFormatWithYuan(mRapidCheatBean.getCommission())), v -> {
                })
                .addItemView(createLineView(lvMenu1, "快速到账费", UIUtils.getMoneyFormatWithYuan(mRapidCheatBean.getRemitFee())), v -> {
                })
                .addItemView(createLineView(lvMenu1, "交易流水号", mRapidCheatBean.getId().replaceAll("-", "")), v -> {
                    // The row shows the id with its dashes removed, but the clipboard receives the
                    // id as stored, dashes included.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("id", mRapidCheatBean.getId());
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showShort("交易流水号已复制到剪贴板");
                })
                .addItemView(createLineView(lvMenu1, "支付卡号：", consumeBean.getNumber()), v -> {
                })
                .addTo(lvMenu1);

        // The settlement amount is the amount minus the quick-arrival fee minus the commission,
        // e.g. 10000 - 200 - 60 = 9740 before formatting. The settlement card is masked as its
        // first six characters, then "**** ", then its last four. For example, 6222021234567890
        // becomes 622202**** 7890. This needs a number at least six characters long. The type row
        // shows the first label only when the type equals the string form of COMMON_CHANNEL.
        QMUIGroupListView.newSection(this).setUseTitleViewForSectionSpace(false).setShowSeparator(false).addItemView(createLineView(lvMenu2, "结算金额", "￥ " + UIUtils.getMoneyFormat(mRapidCheatBean.getAmount() - mRapidCheatBean.getRemitFee() - mRapidCheatBean.getCommission())), v -> {
        })
                .addItemView(createLineView(lvMenu2, "优惠券抵扣金额", "￥ 0.00"), v -> {
                })
                .addItemView(createLineView(lvMenu2, "结算卡号", remitBean.getNumber().substring(0, 6) + "**** " + remitBean.getNumber().substring(remitBean.getNumber().length() - 4)), v -> {
                })
                .addItemView(createLineView(lvMenu2, "交易类型", mRapidCheatBean.getType().equals(RapidCheatBean.Type.COMMON_CHANNEL.toString()) ? "快收" : "闪付"), v -> {
                })
                .addItemView(createLineView(lvMenu2, "结算进度", UIUtils.getRapidStatusWithType(mRapidCheatBean)), v -> {
                })
                .addTo(lvMenu2);
        // Item type 0 shows the settlement amount with a minus sign in front; any other item type
        // shows the full amount with no sign.
        if (mRapidCheatBean.getItemType() == 0) {
            tvIncome.setText("-" + UIUtils.getMoneyFormat(mRapidCheatBean.getAmount() - mRapidCheatBean.getRemitFee() - mRapidCheatBean.getCommission()));
            // For these three statuses, a second row shows the record's update time as the payment
            // time. Any other status lists only the creation time.
            if (mRapidCheatBean.getStatus().equals("CONSUMED") || mRapidCheatBean.getStatus().equals("REMITTED") || mRapidCheatBean.getStatus().equals("REMIT_FAILED")) {
                QMUIGroupListView.newSection(this).setUseTitleViewForSectionSpace(false).setShowSeparator(false)
                        .addItemView(createLineView(lvMenu3, "", "交易创建时间\t" + TimeUtils.millis2String(mRapidCheatBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss")), v -> {
                        })
                        .addItemView(createLineView(lvMenu3, "", "付款成功时间\t" + TimeUtils.millis2String(mRapidCheatBean.getUpdateTime(), "yyyy-MM-dd HH:mm:ss")), v -> {
                        })
                        .addTo(lvMenu3);
            } else {
                QMUIGroupListView.newSection(this).setUseTitleViewForSectionSpace(false).setShowSeparator(false)
                        .addItemView(createLineView(lvMenu3, "", "交易创建时间\t" + TimeUtils.millis2String(mRapidCheatBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss")), v -> {
                        })
                        .addTo(lvMenu3);
            }
        } else {
            tvIncome.setText(UIUtils.getMoneyFormat(mRapidCheatBean.getAmount()));
            // In this branch the payment time comes from remitTime, and that row appears only when
            // the status is REMITTED.
            if (mRapidCheatBean.getStatus().equals("REMITTED")) {
                QMUIGroupListView.newSection(this).setUseTitleViewForSectionSpace(false).setShowSeparator(false)
                        .addItemView(createLineView(lvMenu3, "", "交易创建时间\t" + TimeUtils.millis2String(mRapidCheatBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss")), v -> {
                        })
                        .addItemView(createLineView(lvMenu3, "", "付款成功时间\t" + TimeUtils.millis2String(mRapidCheatBean.getRemitTime(), "yyyy-MM-dd HH:mm:ss")), v -> {
                        })
                        .addTo(lvMenu3);
            } else {
                QMUIGroupListView.newSection(this).setUseTitleViewForSectionSpace(false).setShowSeparator(false)
                        .addItemView(createLineView(lvMenu3, "", "交易创建时间\t" + TimeUtils.millis2String(mRapidCheatBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss")), v -> {
                        })
                        .addTo(lvMenu3);
            }
        }
    }

    /**
     * Builds a horizontal row with no icon and no accessory, showing the title and the content as
     * detail text.
     */
    private QMUICommonListItemView createLineView(QMUIGroupListView listView, String title, String content) {
        return listView.createItemView(null, title, content, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
    }
}
