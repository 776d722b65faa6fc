/*
 * Shows the signed-in doctor's work credentials read-only: department, job title, professional id
 * number and up to two id photos. onCreate calls initView, which binds the views and then posts
 * for the profile of the doctor stored under "doctor_id". The callback fills in only the fields
 * the server returned non-empty. Each photo that is shown becomes tappable and opens
 * ImagePagerActivity over all the photo URLs collected.
 */
package com.zalvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvobex.bean.InformationBean;
import com.zalvobex.configer.Configer;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Work_AuthenticationActivity extends BaseActivity{
    ImageView iv_just,iv_against;
    TextView tv_department,tv_job_title,tv_work_code;
    /**
     * Full photo URLs in the order they were added, the first photo before the second; handed to
     * the pager as its image list.
     */
    private ArrayList<String> selectedPicture = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_work_msg);
        initView();
        initData();
    }
    @Override
    public void initData() {

    }
    @Override
    public void initView() {
        ((TextView) getViewById(R.id.tv_title_center)).setText(R.string.work_authentication_msg);
        getViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });
        iv_just = (ImageView) getViewById(R.id.id_cord_iv_add_just);
        iv_against = (ImageView) getViewById(R.id.id_cord_iv_add_against);
        tv_department = (TextView) getViewById(R.id.tv_information_name);
        tv_job_title = (TextView) getViewById(R.id.tv_information_sex);
        tv_work_code = (TextView) getViewById(R.id.tv_work_code);
        // The request is sent only after every view above is bound, because its callback writes to
        // them.
        postGetInformation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void postGetInformation(){
        RequestParams params = new RequestParams();
        String url = URLConfiger.getInformation;
        params.addBodyParameter("doctorId", SPUtils.get(this, "doctor_id", "").toString());
        HttpUtilsManager.getInstance().doPostData(this, "获取医生个人信息", true, url, params, new ObjectCallback<InformationBean>() {
            @Override
            public void onSuccess(InformationBean dto) {
                // An empty value leaves the field showing the layout's default text instead of
                // blanking it.
                if (!isEmpty(dto.getDepartment())) {
                    tv_department.setText(dto.getDepartment());
                }
                if (!isEmpty(dto.getJobTitle())) {
                    tv_job_title.setText(dto.getJobTitle());
                }
                if (!isEmpty(dto.getProfessionalIdno())) {
                    tv_work_code.setText(dto.getProfessionalIdno());
                }
                if (!isEmpty(dto.getProfessionalIdURL1())) {
                    // The server address from Configer.getServer() is prefixed to the returned
                    // path to form the full URL, and the same string is kept for the pager.
                    ImageLoader.getInstance().displayImage(Configer.getServer()+dto.getProfessionalIdURL1(),iv_just);
                    selectedPicture.add(Configer.getServer()+dto.getProfessionalIdURL1());
                    iv_just.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the pager at index 0 of selectedPicture.
                            imageBrower(0, selectedPicture);
                        }
                    });
                }
                if (!isEmpty(dto.getProfessionalIdURL2())) {
                    ImageLoader.getInstance().displayImage(Configer.getServer()+dto.getProfessionalIdURL2(),iv_against);
                    selectedPicture.add(Configer.getServer()+dto.getProfessionalIdURL2());
                    iv_against.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the pager at index 1 of selectedPicture.
                            imageBrower(1, selectedPicture);
                        }
                    });

                }

            }
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(Work_AuthenticationActivity.this,msg);
            }
        });
    }
    /**
     * Passes the URL list and the start index as Intent extras under these keys; the cast holds
     * because the only caller passes selectedPicture, which is an ArrayList.
     */
    private void imageBrower(int position, List<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls_array", (ArrayList<String>) urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
}
