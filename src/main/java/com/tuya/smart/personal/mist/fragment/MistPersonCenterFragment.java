/*
 * Hosts the personal-center Mist template in a fragment. onCreateView reads the template name that
 * newInstance stored in the arguments and sends screen measurements to the template as JSON. It
 * then downloads the template, creates the Mist item, lays it out at screen size minus the action
 * and status bars, and adds the rendered view to the scroll_content frame. refreshMist re-renders
 * the same item into that frame, and onDestroyView clears the item and destroys the presenter.
 */
package com.tuya.smart.personal.mist.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.mist.view.IFragmentRefreshView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.Collections;

import unnamed.AppContextHolder;
import unnamed.MistPersonCenterPresenter;
import unnamed.AccountUtil;

public class MistPersonCenterFragment extends BaseFragment implements IFragmentRefreshView {

    private FrameLayout mContentView;
    private TemplateModel mHeadModel;

    private FrameLayout mScrollView;
    private View mActionBar;
    private int mTitleAlpha = 0;
    private MistItem mMistitem;
    /**
     * Held weakly; onCreateView and refreshMist use it directly, so they need the fragment to be
     * attached.
     */
    private WeakReference<Context> mActivity;

    private MistPersonCenterPresenter presenter;


    public MistPersonCenterFragment() {

    }

    /**
     * Values go into the arguments Bundle so they survive fragment recreation; onCreateView reads
     * the template name back from it.
     */
    public static MistPersonCenterFragment newInstance(String templateName, boolean needScroll) {
        MistPersonCenterFragment fragment = new MistPersonCenterFragment();
        Bundle args = new Bundle();
        args.putString("arg_mist_template_name", templateName);
        args.putBoolean("arg_mist_need_scroll", needScroll);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = new WeakReference<Context>(getActivity());
        mContentView = (FrameLayout) inflater.inflate(R.layout.personal_fragment_mist_personal_center, container, false);
        initToolbar(mContentView);
        Env mEnv = new Env();
        mEnv.packageName = mActivity.get().getPackageName();
        String mTemplateName = getArguments().getString("arg_mist_template_name");
        JSONObject obj = new JSONObject();

        // When the brand contains the checked string and the API level is at least 17, the real
        // display height in dp is sent as realHeight, e.g. 2960 px at density 4 gives 740.
        String brand = Build.BRAND;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("samsung")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(displayMetrics);
                float density = displayMetrics.density;
                obj.put("realHeight", (float) displayMetrics.heightPixels / density);
            }
        }
        // statusHeight is sent in dp: a 96 px status bar at density 4 becomes 24.
        int statusHeight = AccountUtil.getStatusBarHeight(TuyaSdk.getApplication());
        obj.put("statusHeight", statusHeight / getResources().getDisplayMetrics().density);


        // The template is downloaded before createMistItem uses the same model and environment.
        mHeadModel = new TemplateModel(mTemplateName, null, null);
        MistCore.getInstance().downloadTemplate(mActivity.get(), mEnv, Collections.singletonList(mHeadModel));
        mMistitem = MistCore.getInstance().createMistItem(mActivity.get(), mHeadModel, mEnv, obj);

        DisplayMetrics dm = AppContextHolder.getAppContext().getResources().getDisplayMetrics();
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // actionBarHeight stays 0 when the theme does not resolve actionBarSize.
        if (AppContextHolder.getAppContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, dm);
        }

        int resourceId = AppContextHolder.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeightPx;
        // Without a system status_bar_height dimension, 25 dp is assumed and rounded up, e.g.
        // density 2.75 gives ceil(68.75) = 69 px.
        if (resourceId > 0) {
            statusBarHeightPx = AppContextHolder.getAppContext().getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeightPx = (int) Math.ceil(dm.density * 25);
        }

        // Layout size in dp, e.g. 1080 by 1920 px at density 3 with a 168 px action bar and a 72
        // px status bar gives 360 by 560.
        float width = 1.0f * dm.widthPixels / dm.density;
        float height = 1.0f * (dm.heightPixels - actionBarHeight - statusBarHeightPx) / dm.density;
        mMistitem.buildDisplayNode(width, height);
        View render = mMistitem.render(mActivity.get(), mContentView);


        mScrollView = (FrameLayout) mContentView.findViewById(R.id.scroll_content);
        // The item is kept as the frame's tag; refreshMist sets the same tag again after
        // re-rendering.
        mScrollView.setTag(mMistitem);
        mScrollView.addView(render);

        mActionBar = mContentView.findViewById(R.id.action_bar_layout);
        initMenu(mMistitem, render);
        // The presenter is created last, with this fragment as its refresh view.
        presenter=new MistPersonCenterPresenter(getActivity(),this);
        return mContentView;

    }

    /**
     * Hides the title underline and sets the personal-center title.
     */
    protected void initMenu(MistItem item, View render) {
        mContentView.findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
        setTitle(getString(R.string.home_personal_center));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onScrollChangeDeal(int y) {

    }

    @Override
    protected String getPageName() {
        return "MistPersonCenterFragment";
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Renders the existing item again without rebuilding its display node, then replaces the
     * frame's previous child with the new view.
     */
    @Override
    public void refreshMist() {

        View render = mMistitem.render(mActivity.get(), mContentView);
        mScrollView.removeAllViews();
        mScrollView.setTag(mMistitem);
        mScrollView.addView(render);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both checks cover the case where onCreateView never created the item or the presenter.
        if (mMistitem != null) {
            mMistitem.clear();
        }
        if(presenter!=null){
            presenter.onDestroy();
        }
    }
}
