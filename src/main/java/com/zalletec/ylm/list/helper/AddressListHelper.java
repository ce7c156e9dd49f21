/*
 * Fills an address list through EventBus rather than the network. A refresh or load-more posts a
 * request event, and the list is filled only when a refresh event comes back on the main thread,
 * carrying every address from AddressManager. Tapping an item posts a click event that carries the
 * tapped address. The helper registers itself with the default EventBus as soon as it is built.
 */
package com.zalletec.ylm.list.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalletec.ylm.Manager.AddressManager;
import com.zalletec.ylm.bean.AddressBean;
import com.zalletec.ylm.eventBus.MessageEvent;
import com.zalletec.ylm.list.DataChangeListener;
import com.zalletec.ylm.list.adapter.AddressAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListHelper extends BaseFragmentListHelper<AddressAdapter, AddressBean> {

    public AddressListHelper(Context context, DataChangeListener dataChangeListener) {
        super(context, dataChangeListener);
        // Registering in the constructor lets the helper receive events posted any time after it
        // is built, even before initAdapter has run, because onMessageEvent touches only the
        // listener.
        EventBus.getDefault().register(this);

    }

    @Override
    public AddressAdapter initAdapter(List<AddressBean> data) {
        mAdapter = new AddressAdapter(mContext,data);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public void onRefresh() {
        mDateSet.clear();
        // setShowNoLoadMore calls loadMoreEnd on mAdapter, so initAdapter must run before the
        // first refresh or this line hits a null adapter.
        setShowNoLoadMore(true);
        // Only posts a request event. The list is filled later, when the refresh event arrives in
        // onMessageEvent.
        requestData(0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        MessageEvent.AddressEvent event = new MessageEvent.AddressEvent(MessageEvent.EVENT_ADDRESS_CLICK);
        // The bean is read from the adapter's current data, so position must index that list and
        // not mDateSet.
        event.setAddressBean((AddressBean) adapter.getData().get(position));
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if(event.eventKind == MessageEvent.EVENT_ADDRESS_REFRESH){
            // mDateSet is not used here; each refresh event passes the whole list from
            // AddressManager, with three fixed string arguments, to the listener.
            mDataChangeListener.setData(AddressManager.getInstance().getAllAddressList(),
                    "\u5c1a\u672a\u6dfb\u52a0\u5730\u5740", "", "");
        }
    }

    /**
     * requestData always sets hasLoadMore to false, so after any request this path ends loading.
     * It calls loadMoreEnd only while showNoLoadMore is false, and onRefresh sets that flag to
     * true.
     */
    public void onLoadMoreRequested() {
        if(hasLoadMore){
            requestData(1);
        } else{
            if(!showNoLoadMore){
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void requestData(final int way) {
        // The way argument is ignored. Clearing the flag first makes the next load-more end
        // instead of posting another request.
        hasLoadMore = false;
        MessageEvent.AddressEvent event = new MessageEvent.AddressEvent(MessageEvent.EVENT_ADDRESS_FRESH);
        EventBus.getDefault().post(event);
    }

    @Override
    public void setAPIType(int type) {
        // The type value is ignored; any type change just reloads the list.
        onRefresh();
    }

}
