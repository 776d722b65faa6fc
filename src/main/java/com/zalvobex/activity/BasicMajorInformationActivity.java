/*
 * Collects a practitioner's professional details (department, job title, practitioner number,
 * practitioner type and two ID card photos) and submits them as JSON for the doctor_id kept in
 * SPUtils. The "is_reg" intent extra picks the mode: 1 means a registration flow, which skips
 * prefilling and sends editType "0", while any other value loads the saved details first and sends
 * editType "1". Each card image passes through a chain of steps: tap, camera permission,
 * SelectPictureActivity, upload, then display. The shared selectedImageVIewId field tells every
 * later step which card it is handling. Submission is blocked until both uploads have produced
 * server file keys.
 */
package com.zalvobex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvobex.bean.ImageListBean;
import com.zalvobex.bean.InformationBean;
import com.zalvobex.configer.Configer;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.dialog.AlertDialogUtils;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class BasicMajorInformationActivity extends BaseActivity {
    @ViewInject(R.id.tv_information_name)
    TextView information_name;
    @ViewInject(R.id.tv_information_title)
    TextView information_title;
    @ViewInject(R.id.tv_information_id_code)
    TextView information_id_code;

    /**
     * 身份证图片
     */
    @ViewInject(R.id.id_cord_iv_add_just)
    ImageView iv_card1;
    @ViewInject(R.id.id_cord_iv_add_against)
    ImageView iv_card2;

    @ViewInject(R.id.radio_group)
    RadioGroup radioGroup;
    @ViewInject(R.id.radio_btn1)
    RadioButton radio_btn1;
    @ViewInject(R.id.radio_btn2)
    RadioButton radio_btn2;
    /**
     * Chooses the "type" sent on submit ("1" when true, "0" otherwise) and which title list the
     * title dialog offers; it is changed by the radio listener and by prefilling.
     */
    boolean isTherapist = true;

    /**
     * Card slot targeted by the current picture flow: 0 for the front (iv_card1), 1 for the back
     * (iv_card2); set on tap and read again in onActivityResult and in the upload callback.
     */
    int selectedImageVIewId = 0;
    /**
     * Local paths of the picked pictures, kept so the upload callback can show the file from disk.
     */
    private String uri_01, uri_02;
    /**
     * Server file keys of the two card images; these, not the local paths, are what submit
     * requires and sends, filled either by an upload reply or by prefilling.
     */
    private String idcord_uri_01, idcord_uri_02;

    /**
     * Read from SPUtils with "-1" as the default, so when no id is stored the value "-1" is what
     * gets sent to the server.
     */
    private String doctor_id;

    @OnClick(R.id.tv_information_name)
    public void name(View v) {
        AlertDialogUtils.showOfficeDialog(this, information_name);
    }

    @OnClick(R.id.tv_information_title)
    public void title(View v) {
        // getCheckedRadioButtonId returns -1 when nothing is checked and generated view ids are
        // positive, so this gate makes sure a type is chosen before the title list, which depends
        // on isTherapist, is offered.
        if (radioGroup.getCheckedRadioButtonId() > 0) {
            AlertDialogUtils.showTitleDialog(this, information_title, isTherapist);
        } else {
            showToast("请选择职业类型");
        }
    }

    @OnClick(R.id.id_cord_iv_add_just)
    public void onClick_iv_card1(View v) {
        selectedImageVIewId = 0;
        // Only CAMERA is checked, but storage write is requested alongside it; request code 1
        // routes the answer to doNext, which opens the same picker, so a first tap can still end
        // in a pick once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent = new Intent(BasicMajorInformationActivity.this, SelectPictureActivity.class);
            // "sl" is passed as 1 to the picker; the result handler uses only the first returned
            // path in any case.
            intent.putExtra("sl", 1);
            startActivityForResult(intent, 1);
        }
    }

    @OnClick(R.id.id_cord_iv_add_against)
    public void onClick_iv_card2(View v) {
        selectedImageVIewId = 1;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent = new Intent(BasicMajorInformationActivity.this, SelectPictureActivity.class);
            intent.putExtra("sl", 1);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_major_information);
        ViewUtils.inject(this);
        doctor_id = SPUtils.get(this, "doctor_id", "-1").toString();
        initView();
        initData();
        // is_reg of 1 marks registration, where nothing saved exists to load; the extras bundle
        // must be present when this screen starts, as getExtras() is dereferenced directly here
        // and in later handlers.
        if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
            postGetInformation();
        }
    }

    @Override
    public void initData() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The type is decided by the checked button's label text, not its id: "医师" gives
                // isTherapist false and the resident title, "治疗师" gives true and the therapist
                // title; either way any earlier title choice is replaced.
                radio_btn1 = (RadioButton) findViewById(checkedId);
                if (radio_btn1.getText().toString().trim().equals("医师")) {
                    isTherapist = false;
                    information_title.setText("住院医师（初级职称）");
                }
                radio_btn2 = (RadioButton) findViewById(checkedId);
                if (radio_btn2.getText().toString().trim().equals("治疗师")) {
                    isTherapist = true;
                    information_title.setText("治疗师");
                }
            }
        });
    }

    @Override
    public void initView() {
        TextView title = (TextView) getViewById(R.id.tv_title_center);
        title.setText(R.string.information_major_title);
        TextView tv_submit = (TextView) getViewById(R.id.tv_information_btn);
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in on-screen order and stop at the first gap, so only one toast
                // shows; the card checks test the server keys, so a picture that is picked but not
                // yet uploaded still fails here.
                if (isEmpty(information_name.getText().toString().trim())) {
                    showToast("请选择科室");
                } else if (isEmpty(information_title.getText().toString().trim())) {
                    showToast("请选择职称");
                } else if (isEmpty(information_id_code.getText().toString().trim())) {
                    showToast("请输入医师(治疗师)编号");
                } else if (isEmpty(idcord_uri_01)) {
                    showToast("请上传身份证正面");
                } else if (isEmpty(idcord_uri_02)) {
                    showToast("请上传身份证反面");
                } else {
                    post_major_information();
                }
            }
        });
        View tv_back = getViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Outside registration back simply closes; during registration it closes only when
                // LoginActivity.this_login is set, otherwise it opens LoginActivity instead of
                // calling defaultFinish.
                if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
                    defaultFinish();
                } else {
                    if (LoginActivity.this_login != null) {
                        defaultFinish();
                    } else {
                        openActivity(LoginActivity.class);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the picture picker; a cancelled pick (not RESULT_OK) changes nothing.
        // The returned extra is copied into a new list before use.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> url = new ArrayList<>();
            url.addAll((ArrayList<String>) data.getSerializableExtra("intent_selected_picture"));
            if (url.size() > 0) {
                if (selectedImageVIewId == 0) {
                    uri_01 = url.get(0);
                    // The upload name joins doctor_id and a fixed suffix with no separator:
                    // doctor_id "42" gives "42major_01.png" under "major/img01"; the back card
                    // uses "major/img02" and "major_02.png".
                    upload_id_cord(new File(url.get(0)), "major/img01", doctor_id + "major_01.png");
                } else {
                    upload_id_cord(new File(url.get(0)), "major/img02", doctor_id + "major_02.png");
                    uri_02 = url.get(0);
                }
            }
        }
    }

    /**
     * 上传身份证到服务器
     */
    private void upload_id_cord(File file, String filePath, String fileName) {
        RequestParams params = new RequestParams();
        String url = URLConfiger.up_lode;
        //添加参数
        params.addBodyParameter("file", file);
        params.addBodyParameter("filePath", filePath);
        params.addBodyParameter("fileName", fileName);
        // The picture is shown only after the server accepts it, so a failed upload leaves the
        // previous image and key in place and only toasts the error.
        HttpUtilsManager.getInstance().doPost(this, "文件上传", true, url, params, new ObjectCallback<ImageListBean>() {
            @Override
            public void onSuccess(ImageListBean dto) {

                // The slot is read when the reply arrives, and the first entry of the reply's data
                // list supplies the file key stored for that slot.
                if (selectedImageVIewId == 0) {
                    //加载图片
                    ImageLoader.getInstance().displayImage("file://" + uri_01, iv_card1);
                    idcord_uri_01 = dto.getData().get(0).getFilekey();
                } else {
                    //加载图片
                    ImageLoader.getInstance().displayImage("file://" + uri_02, iv_card2);
                    idcord_uri_02 = dto.getData().get(0).getFilekey();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                ToastUtil.showToast(BasicMajorInformationActivity.this, errorString);
            }
        });
    }

    /**
     * 完善专业信息
     */
    private void post_major_information() {
        String url = URLConfiger.addProfessionalAuthenInfo;
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            // editType is "0" during registration (is_reg 1) and "1" when editing saved details.
            if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
                object.put("editType", "1");
            } else {
                object.put("editType", "0");
            }
            object.put("id", doctor_id);
            object.put("department", information_name.getText().toString().trim());
            // Therapist sends "1" and physician "0", the same values that getType() is mapped back
            // from when prefilling.
            object.put("type", isTherapist ? "1" : "0");
            object.put("jobTitle", information_title.getText().toString().trim());
            object.put("professionalIdURL1", idcord_uri_01);
            object.put("professionalIdURL2", idcord_uri_02);
            object.put("professionalIdno", information_id_code.getText().toString().trim());
            // The body is raw UTF-8 JSON rather than form fields; if building it throws, the trace
            // is printed and the request is still sent with whatever params were set.
            params.setHeader("content-type", "application/json;charset=UTF-8");
            params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtilsManager.getInstance().doPostNoDTO(this, "完善专业信息", true, url, params, new ObjectCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Outside registration the screen just closes. In registration, reg_start is saved
                // as "2", the login screen is closed when LoginActivity.this_login is set, and
                // HomeActivity is opened before this screen finishes.
                if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
                    defaultFinish();
                } else {
                    SPUtils.put(BasicMajorInformationActivity.this, "reg_start", "2");
                    if (LoginActivity.this_login != null) {
                        LoginActivity.this_login.defaultFinish();
                    }
                    openActivity(HomeActivity.class);
                    defaultFinish();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                showToast(errorString);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key follows the same rules as the top back button and returns
            // true, so the key is consumed here; every other key is left to the superclass.
            if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
                defaultFinish();
            } else {
                if (LoginActivity.this_login != null) {
                    defaultFinish();
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 获取专业信息
     */
    private void postGetInformation() {
        RequestParams params = new RequestParams();
        String url = URLConfiger.getInformation;
        params.addBodyParameter("doctorId", doctor_id);
        HttpUtilsManager.getInstance().doPostData(this, "获取医生个人信息", true, url, params, new ObjectCallback<InformationBean>() {
            @Override
            public void onSuccess(InformationBean dto) {
                // Each field is filled only when the reply holds a non-empty value, so blank
                // server values leave the layout's defaults untouched.
                if (!isEmpty(dto.getDepartment())) {
                    information_name.setText(dto.getDepartment());
                }
                if (!isEmpty(dto.getProfessionalIdno())) {
                    information_id_code.setText(dto.getProfessionalIdno());
                }
                if (!isEmpty(dto.getProfessionalIdURL1())) {
                    // The stored key stays as the server returned it while the display URL is
                    // prefixed with Configer.getServer(), so submitting without re-uploading
                    // resends the same keys.
                    idcord_uri_01 = dto.getProfessionalIdURL1();
                    ImageLoader.getInstance().displayImage(Configer.getServer() + dto.getProfessionalIdURL1(), iv_card1);
                }
                if (!isEmpty(dto.getProfessionalIdURL2())) {
                    idcord_uri_02 = dto.getProfessionalIdURL2();
                    ImageLoader.getInstance().displayImage(Configer.getServer() + dto.getProfessionalIdURL2(), iv_card2);
                }
                // getType() 0 checks the physician button and any other value the therapist
                // button, matching the type values sent on submit.
                if (dto.getType() == 0) {
                    isTherapist = false;
                    radioGroup.check(radio_btn1.getId());
                } else {
                    isTherapist = true;
                    radioGroup.check(radio_btn2.getId());
                }
                // After the check above, whose listener puts the type's default title in place.
                if (!isEmpty(dto.getJobTitle())) {
                    information_title.setText(dto.getJobTitle());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                ToastUtil.showToast(BasicMajorInformationActivity.this, errorString);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result, CAMERA in the requested order, decides; a denial shows a
            // toast asking for the camera permission to be enabled and no picker opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(BasicMajorInformationActivity.this, SelectPictureActivity.class);
                intent.putExtra("sl", 1);
                startActivityForResult(intent, 1);
            } else {
                showToast("请在权限管理中打开“相机”访问权限！");
            }
        }
    }
}
