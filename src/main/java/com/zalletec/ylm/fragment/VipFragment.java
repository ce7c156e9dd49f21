/*
 * Shows the VIP page: the current user's avatar, display name and level read from GlobalManager,
 * two auto-playing banners, and two item lists each backed by its own VipShopListHelper.
 * doOnCreateView wires the banners and lists, then one GET to good/vip fills the banner bean lists
 * and both item lists and finally redraws the user section. The banner click handlers look up
 * beans by position, so each bean list must stay in the same order as the image URLs handed to its
 * banner. onResume and the response both call updateView, which redraws the user section and
 * decides whether the second list and its title show.
 */
package com.zalletec.ylm.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.zalletec.ylm.Manager.AddressManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.WebViewActivity;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BannerBean;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.bean.VIPItemBean;
import com.zalletec.ylm.list.helper.VipShopListHelper;
import com.zalletec.ylm.util.JumpDelegate;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;
import com.zalletec.ylm.view.CustomSimpleItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipFragment extends BaseFragment {

    @BindView(R.id.iv_super_vip_title)
    QMUIRadiusImageView ivSuperVipTitle;
    @BindView(R.id.tv_vip_level)
    TextView tvVipLevel;
    @BindView(R.id.tv_vip_name)
    TextView tvVipName;
    @BindView(R.id.tv_more_equity)
    TextView tvMoreEquity;
    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R.id.ll_level)
    QMUIRoundLinearLayout llLevel;
    @BindView(R.id.vip_avatar)
    QMUIRadiusImageView vipAvatar;
    @BindView(R.id.vip_banner_1)
    BGABanner vipBanner1;
    @BindView(R.id.vip_banner_2)
    BGABanner vipBanner2;
    @BindView(R.id.list1)
    CustomSimpleItemView list1;
    @BindView(R.id.list2)
    CustomSimpleItemView list2;
    @BindView(R.id.tv_super_vip_title)
    TextView tvSuperVipTitle;
    ArrayList<BannerBean> mTopBannerBeans = new ArrayList<>();
    ArrayList<BannerBean> mMiddleBannerBeans = new ArrayList<>();
    /**
     * vipList items for list1; the next field holds primeVipList items for list2, tagged with item
     * type 1.
     */
    List<VIPItemBean> mVIPItemBeans = new ArrayList<>();
    List<VIPItemBean> mSVIPItemBeans = new ArrayList<>();

    @Override
    protected int getViewID() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void doOnCreateView() {
        initBanner();
        // Each list gets its own helper bound to that view; its data arrives later from
        // getVIPInfo.
        list1.init(new VipShopListHelper(mContext,list1));
        list2.init(new VipShopListHelper(mContext,list2));
        getVIPInfo();
        AddressManager.getInstance().initAddressList();
    }

    @Override
    public void onResume() {
        // The global user is read again every time the page resumes, so changes made elsewhere
        // show without a new request.
        super.onResume();
        //重新刷新会员信息
        updateView();
    }

    /**
     * 返回页面之后重新更新一次资料
     * 普通用户或已付费的临时会员不显示超级会员列表
     */
    private void updateView(){
        initView();
        // The section shows unless vipType is ORDINARY, or vipType is PAYED with sub type TEMP;
        // for example PAYED with any other sub type shows it, and any vipType other than ORDINARY
        // or PAYED also shows it.
        if(!GlobalManager.getInstance().getYHBUser().getUser().getVipType().equals("ORDINARY")
                && !(BaseUserBean.VipSubType.TEMP.equals(GlobalManager.getInstance().getYHBUser().getUser().getVipSubType()) && "PAYED".equals(GlobalManager.getInstance().getYHBUser().getUser().getVipType()))){
            list2.setVisibility(View.VISIBLE);
            tvSuperVipTitle.setVisibility(View.VISIBLE);
            ivSuperVipTitle.setVisibility(View.VISIBLE);
        }else{
            list2.setVisibility(View.GONE);
            tvSuperVipTitle.setVisibility(View.GONE);
            ivSuperVipTitle.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Glide shows the boy image when the avatar value is null.
        Glide.with(this)
                .load(GlobalManager.getInstance().getYHBUser().getUser().getAvatar())
                .fallback(R.mipmap.boy)
                .into(vipAvatar);
        String nickName = "";
        // Certificated users (value 1) see their certificate name; everyone else sees their
        // nickname.
        if (GlobalManager.getInstance().getYHBUser().getUser().getCertificated() == 1) {
            nickName = GlobalManager.getInstance().getYHBUser().getUser().getCertificate().getName();
        } else {
            nickName = GlobalManager.getInstance().getYHBUser().getUser().getNickname();
        }
        tvVipName.setText(nickName);
        Glide.with(ivVipIcon).load(UIUtils.getVipIcon(GlobalManager.getInstance().getYHBUser())).into(ivVipIcon);
        tvVipLevel.setText(UIUtils.getVIPName(GlobalManager.getInstance().getYHBUser()));
    }

    private void initBanner() {
        vipBanner1.setAutoPlayAble(true);
        vipBanner1.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // The position indexes mTopBannerBeans, which lines up because this banner's URLs
                // were built from that list in the same order; an empty scheme makes the click do
                // nothing.
                if (!TextUtils.isEmpty(mTopBannerBeans.get(position).getScheme())) {
                    JumpDelegate.jumpTo(getContext(), mTopBannerBeans.get(position).getScheme());
                }
            }
        });
        vipBanner1.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // FIT_XY stretches each image to fill the item view, whatever its aspect ratio.
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getActivity()).load(model).dontAnimate().into(itemView);
            }
        });

        // The middle banner gets the same setup, reading from mMiddleBannerBeans.
        vipBanner2.setAutoPlayAble(true);
        vipBanner2.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                if (!TextUtils.isEmpty(mMiddleBannerBeans.get(position).getScheme())) {
                    JumpDelegate.jumpTo(getContext(), mMiddleBannerBeans.get(position).getScheme());
                }
            }
        });
        vipBanner2.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getActivity()).load(model).dontAnimate().into(itemView);
            }
        });
    }

    private void getVIPInfo() {
        // The response carries four arrays: topBanner, middleBanner, vipList and primeVipList.
        NetworkUtil.get("good/vip", true, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                Logger.d(data);
                // Each list is cleared before parsing so a repeated call replaces entries rather
                // than appending them.
                mTopBannerBeans.clear();
                JSONArray list = data.optJSONArray("topBanner");
                for (int i = 0; i < list.length(); i++) {
                    BannerBean bannerBean = GsonUtils.fromJson(list.optJSONObject(i).toString(), BannerBean.class);
                    mTopBannerBeans.add(bannerBean);
                }

                // One empty tip per image keeps both lists the same length, so the banner shows
                // its images with blank tip text.
                ArrayList<String> model = new ArrayList<>();
                ArrayList<String> tips = new ArrayList<>();
                for (BannerBean bean : mTopBannerBeans) {
                    model.add(bean.getImgUrl());
                    tips.add("");
                }
                vipBanner1.setData(model, tips);

                mMiddleBannerBeans.clear();
                JSONArray middleBanner = data.optJSONArray("middleBanner");
                for (int i = 0; i < middleBanner.length(); i++) {
                    BannerBean bannerBean = GsonUtils.fromJson(middleBanner.optJSONObject(i).toString(), BannerBean.class);
                    mMiddleBannerBeans.add(bannerBean);
                }

                ArrayList<String> middleModel = new ArrayList<>();
                ArrayList<String> middleTips = new ArrayList<>();
                for (BannerBean bean : mMiddleBannerBeans) {
                    middleModel.add(bean.getImgUrl());
                    middleTips.add("");
                }
                vipBanner2.setData(middleModel, middleTips);

                mVIPItemBeans.clear();
                JSONArray vipList = data.optJSONArray("vipList");
                for (int i = 0; i < vipList.length(); i++) {
                    VIPItemBean vipItemBean = GsonUtils.fromJson(vipList.optJSONObject(i).toString(), VIPItemBean.class);
                    mVIPItemBeans.add(vipItemBean);
                }
                // The cast goes through a raw List because Java will not cast List<VIPItemBean> to
                // List<MultiItemEntity> directly.
                list1.setData((List<MultiItemEntity>) (List) mVIPItemBeans);

                mSVIPItemBeans.clear();
                JSONArray primeVipList = data.optJSONArray("primeVipList");
                for (int i = 0; i < primeVipList.length(); i++) {
                    VIPItemBean vipItemBean = GsonUtils.fromJson(primeVipList.optJSONObject(i).toString(), VIPItemBean.class);
                    // Prime items are set to item type 1, while vipList items keep the type they
                    // were parsed with, so the list can tell the two kinds apart.
                    vipItemBean.setItemType(1);
                    mSVIPItemBeans.add(vipItemBean);
                }
                list2.setData((List<MultiItemEntity>) (List) mSVIPItemBeans);
                // Redraws the user section once the data is in.
                updateView();

            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick(R.id.tv_more_equity)
    public void onViewClicked(View view) {
        // Returns early when UIUtils.canClick rejects this view.
        if(!UIUtils.canClick(view))return;
        // Opens the VIP benefits page in WebViewActivity, passing the page title and URL as string
        // extras.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("BUNDLE_KEY_TITLE", "示例宝VIP权益");
        intent.putExtra("BUNDLE_KEY_URL", "https://static.example/static/client/html/VIP%E6%9D%83%E7%9B%8A.html");
        getContext().startActivity(intent);
    }

}
