/*
 * Shows the "My" menu page, whose rows each open another screen; xUtils' ViewUtils.inject binds
 * the @OnClick methods to their view ids. onCreateView inflates and injects the layout once and
 * keeps it in rootView. It detaches the view from any old parent before returning it again.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvobex.activity.BasicInformationActivity;
import com.zalvobex.activity.NameAuthenticationActivity;
import com.zalvobex.activity.SystemSetActivity;
import com.zalvobex.activity.TreatmentRecordActivity;
import com.zalvobex.activity.Work_AuthenticationActivity;
import com.zalvobex.util.IntentUtil;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

//    我的页面
public class MyFragment extends Fragment {

    private View rootView;

    /**
     * Opens the basic information screen with is_reg set to 0 in the bundle, while the other rows
     * pass no extras.
     */
    @OnClick(R.id.user_set_information)
    public void user_name(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("is_reg", 0);
        IntentUtil.openActivity(this.getActivity(), BasicInformationActivity.class, bundle);
    }

    @OnClick(R.id.user_set_name_authentication)
    public void name_authentication(View view) {
        IntentUtil.openActivity(this.getActivity(), NameAuthenticationActivity.class);
    }

    @OnClick(R.id.user_set_work_authentication)
    public void work_authentication(View view) {
        IntentUtil.openActivity(this.getActivity(), Work_AuthenticationActivity.class);
    }

    @OnClick(R.id.user_set_treatment_record)
    public void device_manager(View view) {
        IntentUtil.openActivity(this.getActivity(), TreatmentRecordActivity.class);
    }

    @OnClick(R.id.user_set_system)
    public void system(View view) {
        IntentUtil.openActivity(this.getActivity(), SystemSetActivity.class);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("HomeFragment_onCreateView");
        // Inflation and click binding happen only on the first call; later calls reuse the cached
        // view and its bindings.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my, null);
            ViewUtils.inject(this, rootView);
            setUserVisibleHint(true);
        }
        // A View can have only one parent, so the cached view is removed from the container it was
        // last attached to before being returned.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

}
