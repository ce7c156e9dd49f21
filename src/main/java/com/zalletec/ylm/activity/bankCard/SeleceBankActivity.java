/*
 * Shows a searchable list of bank branches and hands the one the user picks back to the caller.
 * The launching intent must carry a Bundle under KEY_BUNDLE. doOnCreate passes that Bundle to a
 * SingleListFragment of type TYPE_SUB_BANK_INFO, and each change to the search text is sent to
 * that fragment as a filter. setResult(BranchBankBean) returns the choice under KEY_BEAN with
 * RESULT_OK.
 */
package com.zalletec.ylm.activity.bankCard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.bean.BranchBankBean;
import com.zalletec.ylm.fragment.SingleListFragment;

public class SeleceBankActivity extends BaseActivity {

    /**
     * Intent extra key for the Bundle given to the list fragment as is; if it is absent the
     * activity closes straight away.
     */
    public static final String KEY_BUNDLE = "BUNDLE";
    /**
     * Result extra key that holds the chosen BranchBankBean.
     */
    public static final String KEY_BEAN = "BEAN";

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.fragment)
    FrameLayout fragment;

    SingleListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topBar and searchView are used right after super.onCreate, so they must already be bound
        // by then.
        topBar.setTitle("选择开户支行");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back).setOnClickListener(v -> finish());
        // The list is filtered on every keystroke, not on submit; returning false from both
        // callbacks keeps the SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mFragment.setFilter(newText);
                return false;
            }
        });
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_selece_bank);
    }

    @Override
    public void doOnCreate() {
        Bundle bundle = getIntent().getBundleExtra(KEY_BUNDLE);
        // Without the Bundle no fragment is created, so the method returns right after finish().
        if (bundle == null) {
            finish();
            return;
        }
        mFragment = new SingleListFragment(SingleListFragment.TYPE_SUB_BANK_INFO, this, bundle);
        // replace swaps out whatever is already in the R.id.fragment container for the new list.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
    }

    /**
     * Overload of Activity.setResult; putting the bean in the intent compiles only because
     * BranchBankBean is Parcelable or Serializable.
     */
    public void setResult(BranchBankBean branchBankBean) {
        Intent intent = new Intent();
        intent.putExtra(KEY_BEAN, branchBankBean);
        // The activity closes as soon as one branch is chosen.
        setResult(RESULT_OK, intent);
        finish();
    }
}
