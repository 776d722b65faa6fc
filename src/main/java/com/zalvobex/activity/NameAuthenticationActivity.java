/*
 * Shows the doctor's real-name verification details in read-only form: gender, name, ID number and
 * the two ID card photos. All of them are fetched in one request keyed by the stored doctor_id.
 * Empty values leave the layout defaults in place. Each photo that arrives is shown with
 * ImageLoader and its full URL is appended to selectedPicture. Tapping a photo opens
 * ImagePagerActivity on that list at the photo's position.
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

/**
 * @description    现实认证，所有信息显示界面
 */
public class NameAuthenticationActivity extends BaseActivity {

    /**
     * Full photo URLs in the order they were added, at most two; the front photo comes first when
     * present. Both click listeners read this list.
     */
    private ArrayList<String> selectedPicture = new ArrayList<>();
    ImageView iv_just;
    ImageView iv_against;
    TextView tv_name;
    TextView tv_sex;
    TextView tv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_name_msg);
        initView();
        initData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ((TextView) getViewById(R.id.tv_title_center)).setText(R.string.name_authentication_msg);
        this.getViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });
        iv_just = (ImageView) getViewById(R.id.id_cord_iv_add_just);
        iv_against = (ImageView) getViewById(R.id.id_cord_iv_add_against);
        tv_name = (TextView) getViewById(R.id.tv_information_name);
        tv_sex = (TextView) getViewById(R.id.tv_information_sex);
        tv_code = (TextView) getViewById(R.id.tv_information_id_code);
        // The request is sent only after every view has been looked up, because the callback
        // writes into them.
        postGetInformation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @description 请求 服务器，获取 医生个人信息
     * */
    private void postGetInformation() {
        RequestParams params = new RequestParams();
        String url = URLConfiger.getInformation;
        params.addBodyParameter("doctorId",SPUtils.get(this, "doctor_id","").toString());
        HttpUtilsManager.getInstance().doPostData(this, "获取医生个人信息", true, url, params, new ObjectCallback<InformationBean>() {
            @Override
            public void onSuccess(final InformationBean dto) {
                // A gender of 0 shows 女 (female); any other value shows 男 (male).
                tv_sex.setText(dto.getGender() == 0?"女":"男");
                //判断是否获得了 真实姓名信息
                if (!isEmpty(dto.getName()))
                    tv_name.setText(dto.getName());
                //判断是否获得了 身份证号
                if (!isEmpty(dto.getIdcardNo()))
                    tv_code.setText(dto.getIdcardNo());
                //判断是否获得 身份证照片
                if (!isEmpty(dto.getIdcardUrl1())) {
                    // The same server-prefixed URL is used for display and for the viewer list, so
                    // the pager opens the image shown here.
                    ImageLoader.getInstance().displayImage(Configer.getServer()+dto.getIdcardUrl1(),iv_just);
                    selectedPicture.add(Configer.getServer()+dto.getIdcardUrl1());
                    // This listener is set only when a front photo exists. Index 0 is always
                    // correct for it, because the front is added before the back.
                    iv_just.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageBrower(0, selectedPicture);
                        }
                    });
                }

                if (!isEmpty(dto.getIdcardUrl2())) {
                    ImageLoader.getInstance().displayImage(Configer.getServer()+dto.getIdcardUrl2(),iv_against);
                    selectedPicture.add(Configer.getServer()+dto.getIdcardUrl2());
                    // the back photo is the first entry when no front photo was added
                    final int againstIndex = selectedPicture.size() - 1;
                    // Example: with both photos the list holds two URLs, so the back opens at 1;
                    // with only the back it opens at 0.
                    iv_against.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageBrower(againstIndex, selectedPicture);
                        }
                    });
                }
            }
            @Override
            public void onFailure(int errorCode, String errorString) {
                // On failure the server's error string is shown and the fields keep their
                // defaults.
                ToastUtil.showToast(NameAuthenticationActivity.this, errorString);
            }
        });

    }
    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    private void imageBrower(int position, List<String> urls2) {
        // The list and start index travel as the extras image_urls_array and image_index. The cast
        // holds because both callers pass selectedPicture, which is an ArrayList.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls_array", (ArrayList<String>) urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

}
