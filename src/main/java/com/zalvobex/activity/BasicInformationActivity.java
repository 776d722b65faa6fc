/*
 * Collects a doctor's name, gender, birth date, home city and ID number, plus photos of both sides
 * of the ID card, and submits them as one JSON request. The intent extra is_reg selects the flow.
 * A value of 1 means registration, where success moves on to BasicMajorInformationActivity. Any
 * other value means editing, where the stored profile is fetched first and success just closes the
 * screen. Card photos are picked through SelectPictureActivity and uploaded straight away, and the
 * server file keys that come back are kept for submission. selectedImageVIewId ties each pick, its
 * upload and its preview to one side. Back from the title button and from the hardware key follows
 * the same is_reg rules.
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
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 基本信息
 */
public class BasicInformationActivity extends BaseActivity {


    @ViewInject(R.id.tv_information_name)
    TextView information_name;//姓名
    @ViewInject(R.id.tv_information_sex)
    TextView information_sex;//性别
    /**
     * Not injected; it is assigned in initView.
     */
    private TextView information_birthday;//出生年月
    /**
     * The field is static, so other classes can reach the city view without this instance, and
     * each injection overwrites it with the newest instance's view.
     */
    @ViewInject(R.id.tv_information_city)
    public static TextView information_city;//常住地
    @ViewInject(R.id.tv_information_id_code)
    TextView information_id_code;//身份证
    @ViewInject(R.id.id_cord_iv_add_just)
    ImageView iv_card1;
    @ViewInject(R.id.id_cord_iv_add_against)
    ImageView iv_card2;

    /**
     * A value of 0 means the front (iv_card1) and 1 means the back (iv_card2). The click handlers
     * set it, and onActivityResult and the upload callback read it later.
     */
    int selectedImageVIewId = 0;  // 选中的ImageView

    /**
     * uri_01 and uri_02 are local paths of picked photos, used only for previews. idcord_uri_01
     * and idcord_uri_02 are server file keys, and they are the values that submission checks and
     * sends.
     */
    private String uri_01,uri_02,doctor_id,idcord_uri_01/*身份证件*/,idcord_uri_02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information);
        ViewUtils.inject(this);
        // Falls back to "-1" when no doctor_id has been stored.
        doctor_id = SPUtils.get(this,"doctor_id","-1").toString();
        // initView runs first because it assigns information_birthday, which the profile
        // callback writes to.
        initView();
        initData();
        // The profile is fetched only in the edit flow, which is any is_reg other than 1,
        // including a missing key that returns the default -1.
        if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
            // 编辑
            postGetInformation();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ((TextView) getViewById(R.id.tv_title_center)).setText(R.string.information_title);
        information_birthday = getViewById(R.id.tv_information_time);//出生年月
        getViewById(R.id.tv_information_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The birthday view is handed to the dialog and the listener does nothing, so
                // submission later reads the date back from the view's text.
                AlertDialogUtils.showDatePickerDialog(BasicInformationActivity.this,
                        information_birthday,
                        new AlertDialogUtils.MyPikedListener() {
                            @Override
                            public void onPiked(String strDate) {
                            }
                        });
            }
        });

        final TextView tv_submit = getViewById(R.id.tv_information_btn);
        // Only the edit flow relabels the button; registration keeps the layout's text.
        if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
            tv_submit.setText("完成");
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order and stop at the first failure, with one toast each:
                // name, gender, birthday, city, ID number, its length, then front and back photos.
                if (isEmpty(information_name.getText().toString().trim())) {
                    showToast("请输入姓名");//姓名
                } else if (isEmpty(information_sex.getText().toString().trim())) {
                    showToast("请选择性别");//性别
                } else if (isEmpty(information_birthday.getText().toString().trim())) {
                    showToast("请选择出生年月");//出生年月
                } else if (isEmpty(information_city.getText().toString().trim())) {
                    showToast("请选择城市");//常住地
                } else if (isEmpty(information_id_code.getText().toString().trim())) {
                    showToast("请输入身份证号");//身份证号
                } else if (information_id_code.getText().toString().trim().length() == 15 || information_id_code.getText().toString().trim().length() == 18) {
                    // The photo checks use the server keys, so a photo that was picked but not yet
                    // uploaded, or whose upload failed, still counts as missing.
                    if (isEmpty(idcord_uri_01)) {
                        showToast("请上传身份证正面");
                    } else if (isEmpty(idcord_uri_02)) {
                        showToast("请上传身份证反面");
                    } else {
                        post_information();
                    }
                } else {
                    showToast("身份证号码格式不对");
                }
            }
        });

        getViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
                    defaultFinish();
                } else {
                    // In registration, back closes this screen when LoginActivity.this_login is
                    // set. Otherwise it opens LoginActivity without finishing this one.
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
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @OnClick(R.id.id_cord_iv_add_just)
    public void onClick_iv_card1(View view) {
        // The side is recorded before the permission check so that doNext, after a grant, opens
        // the picker for the right card.
        selectedImageVIewId = 0;
        if (ContextCompat.checkSelfPermission(BasicInformationActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            ActivityCompat.requestPermissions(BasicInformationActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent = new Intent(this, SelectPictureActivity.class);
            intent.putExtra("sl", 1);
            startActivityForResult(intent, 1);
        }
    }

    @OnClick(R.id.id_cord_iv_add_against)
    public void onClick_iv_card2(View view) {
        selectedImageVIewId = 1;
        // Manifest.permission 是全权限名
        if (ContextCompat.checkSelfPermission(BasicInformationActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            ActivityCompat.requestPermissions(BasicInformationActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent = new Intent(this, SelectPictureActivity.class);
            intent.putExtra("sl", 1);
            startActivityForResult(intent, 1);
        }
    }

    @OnClick(R.id.tv_information_sex)
    public void sex(View view) {
        // The listener does nothing, so gender is read back from the view's text at submission.
        AlertDialogUtils.showGenderPickerDialog2(this,
                information_sex,
                new AlertDialogUtils.MyPikedGenderListener() {
                    @Override
                    public void onPiked(int gender) {
                    }
                });
    }

    @OnClick(R.id.tv_information_city)
    public void city(View view) {
        // The flag is set before the region screen opens, and the static information_city field is
        // the view a chosen city would be written to.
        Configer.IS_SELECT_CITY = 1;
        openActivity(ShowRegionActivity.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // 取出数据
                ArrayList<String> url = new ArrayList<>();
                // Only the first returned path is used, even if the picker returns several.
                url.addAll((ArrayList<String>) data.getSerializableExtra("intent_selected_picture"));
                if (url.size() > 0) {
                    if (selectedImageVIewId == 0) {
                        uri_01 = url.get(0);
                        // With doctor_id "42" the front photo is uploaded as "42id_cord_01.png"
                        // under "id_cord/img01"; with no stored id the name becomes
                        // "-1id_cord_01.png".
                        upload_id_cord(new File(url.get(0)), "id_cord/img01",  doctor_id+"id_cord_01.png");
                    }else {
                        uri_02 = url.get(0);
                        upload_id_cord(new File(url.get(0)), "id_cord/img02",  doctor_id+"id_cord_02.png");
                    }
                }
            }
        }
    }
    //完善个人信息
    private void post_information() {
        String url = URLConfiger.addNameAuthenInfo;
        RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
        try {
            // editType follows is_reg: "1" for editing and "0" for registration.
            if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
                object.put("editType","1");
            }else {
                object.put("editType","0");
            }
            object.put("id",doctor_id);//医生id
            object.put("name",information_name.getText().toString().trim());//姓名
            // Any text other than "男", including "女", is sent as "0".
            object.put("gender",information_sex.getText().toString().trim().equals("男")?"1":"0");//0,1,1:男，0:女
            object.put("birthday",information_birthday.getText().toString().trim());//出生年月
            object.put("cityName",information_city.getText().toString().trim());//城市名字
            object.put("idcardUrl1",idcord_uri_01);//身份证正面
            object.put("idcardUrl2",idcord_uri_02);//身份证反面
            object.put("idcardNo",information_id_code.getText().toString().trim());//身份证号码


            // The body is a raw JSON string entity rather than form fields, so the JSON content
            // type header is set here.
            params.setHeader("content-type", "application/json;charset=UTF-8");
            params.setBodyEntity(new StringEntity(object.toString(),"UTF-8"));
        }catch (Exception e){
            e.printStackTrace();
        }

        HttpUtilsManager.getInstance().doPostNoDTO(this, "完善个人信息", true, url, params, new ObjectCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
                    defaultFinish();
                }else {
                    // The same extras are forwarded so the next screen also sees is_reg, and this
                    // screen then finishes.
                    openActivity(BasicMajorInformationActivity.class,getIntent().getExtras());
                    defaultFinish();
                }

            }
            @Override
            public void onFailure(int errorCode, String errorString) {
               showToast(errorString);
            }
        });
    }

    private void upload_id_cord(File file, String filePath, String fileName) {
        RequestParams params = new RequestParams();
        String url = URLConfiger.up_lode;
        // The request is a multipart upload with the file itself plus the server-side folder and
        // file name built by the caller.
        params.addBodyParameter("file", file);
        params.addBodyParameter("filePath", filePath);
        params.addBodyParameter("fileName", fileName);
        HttpUtilsManager.getInstance().doPost(this, "文件上传", true, url, params, new ObjectCallback<ImageListBean>() {
            @Override
            public void onSuccess(ImageListBean dto) {
                if (selectedImageVIewId == 0) {
                    ImageLoader.getInstance().displayImage("file://" + uri_01, iv_card1);
                    // The key is taken from the first element of the response data and becomes the
                    // idcardUrl1 or idcardUrl2 value sent on submission.
                    idcord_uri_01 = dto.getData().get(0).getFilekey();
                }else {
                    ImageLoader.getInstance().displayImage("file://" + uri_02, iv_card2);
                    idcord_uri_02 = dto.getData().get(0).getFilekey();

                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                ToastUtil.showToast(BasicInformationActivity.this, errorString);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns true, so the system's default back handling never runs; every other
        // key goes to the superclass.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getExtras().getInt("is_reg", -1) != 1) {
                defaultFinish();
            }else {
                if (LoginActivity.this_login != null) {
                    defaultFinish();
                } else {
                    openActivity(LoginActivity.class);
                }
            }
        } else {
            flag = super.onKeyDown(keyCode,event);
        }
        return flag;
    }


    private void postGetInformation() {
        RequestParams params = new RequestParams();
        String url = URLConfiger.getInformation;
            params.addBodyParameter("doctorId", doctor_id);
        HttpUtilsManager.getInstance().doPostData(this, "获取医生个人信息", true, url, params, new ObjectCallback<InformationBean>() {

            @Override
            public void onSuccess(InformationBean dto) {
                // Only non-empty fields overwrite the views, while gender is always set: 0 shows
                // "女" and any other value shows "男".
                if (!isEmpty(dto.getCityName()))//城市
                information_city.setText(dto.getCityName());
                if (!isEmpty(dto.getBirthday()))//出生年月
                information_birthday.setText(dto.getBirthday());
                information_sex.setText(dto.getGender()==0 ? "女" : "男");//性别
                if (!isEmpty(dto.getName()))
                information_name.setText(dto.getName());
                if (!isEmpty(dto.getIdcardNo()))
                information_id_code.setText(dto.getIdcardNo());//身份证号码
                if (!isEmpty(dto.getIdcardUrl1()))
                {
                    // The stored key is kept as is, so resubmitting passes the photo checks
                    // without a new upload; only the preview URL gets the Configer.getServer()
                    // prefix.
                    idcord_uri_01 = dto.getIdcardUrl1();
                    ImageLoader.getInstance().displayImage(Configer.getServer()  + dto.getIdcardUrl1(), iv_card1);
                }
                if (!isEmpty(dto.getIdcardUrl2()))
                {
                    idcord_uri_02 = dto.getIdcardUrl2();
                    ImageLoader.getInstance().displayImage(Configer.getServer()  + dto.getIdcardUrl2(), iv_card2);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                ToastUtil.showToast(BasicInformationActivity.this,errorString);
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
            // Only grantResults[0] is checked, which is the CAMERA result because CAMERA comes
            // first in the request; the storage result is not looked at.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This reopens the picker with the same request code and extra as the click
                // handlers, so onActivityResult handles the result the same way.
                Intent intent = new Intent(this, SelectPictureActivity.class);
                intent.putExtra("sl", 1);
                startActivityForResult(intent, 1);
            } else {
                showToast("请在权限管理中打开“相机”访问权限！");
            }
        }
    }
}
