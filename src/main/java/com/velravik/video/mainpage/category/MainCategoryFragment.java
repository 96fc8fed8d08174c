/*
 * Main-page fragment that shows product categories in a grid with pull-to-refresh. onCreateView
 * builds a presenter around MainCategoryModelImpl and this view, then asks it to load categories
 * locally. The presenter answers through onGetCategories, onEmpty, onGetOneCate, onError and the
 * loading methods. The fragment reports navigation and title changes to its host by string keys
 * through onFragmentCallback, and a pull loads categories remotely.
 */
package com.velravik.video.mainpage.category;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.VelravikApplication;

import com.baoyz.widget.PullRefreshLayout;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.mainpage.adapter.MainCategoryAdapter;
import com.velravik.video.mainpage.category.model.MainCategoryModelImpl;
import com.velravik.video.mainpage.category.presenter.MainCatePresenterImpl;
import com.velravik.video.mainpage.main.MainBaseFragment;
import com.velravik.video.mainpage.util.MainUtil;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;

/**
 * fragment for main category
 */
public class MainCategoryFragment extends MainBaseFragment implements MainCategoryView, SwipeRefreshLayout.OnRefreshListener, PullRefreshLayout.OnRefreshListener {

    public static final String KEY_EMPTY="MainCategoryFragment.KEY_EMPTY";
    public static final String KEY_="MainCategoryFragment.";
    public static final String BUNDLE_KEY=KEY_+"BUNDLE_KEY";
    public static final String COM_KEY_CATEGORY_ITEM_CLICK_TO_DEVICE_PAGE =KEY_+"COM_KEY_CATEGORY_ITEM_CLICK_TO_DEVICE_PAGE";
    public static final String COM_KEY_CATEGORY_ITEM_CLICK=KEY_+"COM_KEY_CATEGORY_ITEM_CLICK";

    GridViewWithHeaderAndFooter mGridView;
    PullRefreshLayout mRefreshLayout;
    private MainCatePresenterImpl mPresenter;
    private MainCategoryAdapter mAdapter;

    public static MainCategoryFragment newInstance(int i) {
        MainCategoryFragment f=new MainCategoryFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.velravik_main_category_fragment,null);
        initView(rootView);
        mPresenter=new MainCatePresenterImpl(new MainCategoryModelImpl(),this);
        mPresenter.loadCategoriesLocal();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the host is told to show the add button and to use the
        // app name as the title.
        if (onFragmentCallback !=null){
            onFragmentCallback.communicate("COM_KEY_TITLE_HAS_ADD_BUTTON",true);
            onFragmentCallback.communicate("COM_KEY_TITLE",getResources().getString(R.string.app_name));
        }
    }

    private void initView(View rootView) {
        mGridView=(GridViewWithHeaderAndFooter)rootView.findViewById(R.id.velravik_main_category_grid);
        // A blank 30dp header view gives the grid top spacing.
        View v=new View(getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.dp30)));
        mGridView.addHeaderView(v);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter!=null){
                    ProductType cate=(ProductType) mAdapter.getItem(position);
                    List<Device> devices= MainUtil.getSameTypeDevices(cate);
                    // A category opens its single device directly only when it has exactly one
                    // device and that device is not offline. No devices, several devices or one
                    // offline device all send the category to the device list instead.
                    if (devices==null||devices.isEmpty()||devices.size()!=1||devices.get(0).getOnlineType()== OnlineType.OFFLINE){
                        if (onFragmentCallback !=null){
                            onFragmentCallback.communicate("COM_KEY_CATEGORY_ITEM_CLICK_TO_DEV_LIST",cate);
                        }
                    }else{
                        if (onFragmentCallback !=null){
                            onFragmentCallback.communicate("COM_KEY_CATEGORY_ITEM_CLICK_TO_DEV_PAGE",devices.get(0));
                        }
                    }


                }
            }
        });
        mRefreshLayout=(PullRefreshLayout)rootView.findViewById(R.id.velravik_main_category_refresh_swl);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light));
        // The fragment implements both refresh listener interfaces, and their onRefresh() methods
        // are served by the one onRefresh below.
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onGetCategories(List<ProductType> cates) {
        // Stops the pull spinner before filling the grid.
        mRefreshLayout.setRefreshing(false);
        setGrids(cates);
    }

    private void setGrids(List<ProductType> cates) {
        int num=cates.size();
        // The first result creates the adapter, and later results reuse it through updateDatas.
        // The adapter's cell layout is fixed when it is created, while the column count below is
        // recomputed on every result.
        if (mGridView.getAdapter()!=null){
            mAdapter.updateDatas(cates);
        }else{
            mAdapter=new MainCategoryAdapter(getActivity(),cates);
            mGridView.setAdapter(mAdapter);
        }
        // Uses the same threshold as the adapter: 3 categories give one column, and 4 give two.
        if (num<=3){
            mGridView.setNumColumns(1);
        }else{
            mGridView.setNumColumns(2);
        }
    }

    @Override
    public void onError(String err) {
        Log.e(getClass().getName(),"err: "+err);
        // The toast uses the application context and is shown only while the fragment still has a
        // context.
        if (getContext()!=null) {
            Toast.makeText(VelravikApplication.mContext, err, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        loading();
    }

    @Override
    public void hideLoading() {
        cancelLoading();
        // Also ends the pull spinner, so whichever way loading ran, the refresh state is cleared.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onEmpty() {
        onFragmentCallback.communicate("COM_KEY_EMPTY",null);
    }

    @Override
    public void onGetOneCate(ProductType cate) {
        onFragmentCallback.communicate("COM_KEY_ONLY_ONE_CATE",cate);
    }

    @Override
    public void onRefresh() {
        // A pull uses the presenter's no-loading remote load and also asks the host to check again
        // for new messages.
        mPresenter.loadCategoriesRemoteNoLoading();
        onFragmentCallback.communicate("COM_KEY_RECHECK_HAS_NEW_MSG",null);
    }

    @Override
    public void reloadData() {
       // Unlike onRefresh, this path uses the presenter's loading variant of the remote load.
       mPresenter.loadCategoriesRemote();
    }
}
