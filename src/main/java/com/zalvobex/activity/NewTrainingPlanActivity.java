/*
 * Lets a user build a training plan for one patient, whose id arrives as the "patient_id" intent
 * extra, and post it to the server as a JSON body. Each row opens a picker from AlertDialogUtils
 * that writes into one TextView. The confirm button checks those TextViews against their
 * placeholder prompts before addPlan runs. The joint list is fetched lazily on the first tap of
 * the joint row and kept in mlist for later taps. After a successful post, a dialog offers to
 * clear the pickers so another plan can be entered.
 */
package com.zalvobex.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvobex.bean.JointDTO;
import com.zalvobex.bean.JointModel;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.dialog.AlertDialogUtils;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;

import java.util.LinkedList;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 新建训练计划Activity
 *
 */
public class NewTrainingPlanActivity extends BaseActivity {

    TextView joints, day, count, time_qu, feel_qu, time_shen, feel_shen, tv_training;
    private EditText et_description;
    private CheckBox check;
    /**
     * Stays null until getJoint succeeds, so null means "not fetched yet" and an empty list means
     * the patient has no bound joints.
     */
    LinkedList<JointDTO> mlist;    // 存放四肢关节的链表
    /**
     * initView runs before initData, so the confirm listener is attached before joints, day and
     * the other fields are assigned; this works only because the listener reads them at click
     * time.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_training_plan);
        initView();
        initData();
    }

    @Override
    public void initData() {
        joints = (TextView) getViewById(R.id.new_training_tv_joints);
        et_description = (EditText) getViewById(R.id.new_training_et_description);
        check = (CheckBox) getViewById(R.id.assessment_check);
        getViewById(R.id.new_train_joint).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap triggers a network fetch; getJoint then shows the chooser itself,
                // so later taps skip the request and reuse the cached list.
                if (mlist == null) {
                    getJoint();
                } else {
                    if (mlist.size() == 0) {
                        ToastUtil.showToast(NewTrainingPlanActivity.this, "患者还未绑定关节");
                    } else {
                        AlertDialogUtils.ShowChoiseLimb(NewTrainingPlanActivity.this, joints, mlist);
                    }
                }
            }
        });
        day = (TextView) getViewById(R.id.new_training_tv_day);
        getViewById(R.id.new_train_day).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The onPiked callback is empty here, so the picker's only visible effect on this
                // screen is what it writes into the day TextView.
                AlertDialogUtils.showTrainDay(NewTrainingPlanActivity.this, day, new AlertDialogUtils.MyPikedGenderListener() {
                    @Override
                    public void onPiked(int gender) {
                    }
                });
            }
        });
        count = (TextView) getViewById(R.id.new_training_tv_count);
        getViewById(R.id.new_train_count).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialogUtils.ShowTrainCount(NewTrainingPlanActivity.this, count);
            }
        });
        time_qu = (TextView) getViewById(R.id.new_training_tv_time);
        getViewById(R.id.new_train_time_qu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same time picker serves both directions; the boolean is true for the bend
                // (qu) row and false for the stretch (shen) row below.
                AlertDialogUtils.ShowTrainTime(NewTrainingPlanActivity.this, time_qu, true);
            }
        });
        feel_qu = (TextView) getViewById(R.id.new_training_tv_feeling);
        getViewById(R.id.new_train_feel_qu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialogUtils.showTrainFeel(NewTrainingPlanActivity.this,feel_qu,new AlertDialogUtils.MyPikedGenderListener() {
                    @Override
                    public void onPiked(int gender) {
                    }
                });
            }
        });
        time_shen = (TextView) getViewById(R.id.new_training_tv_stretch_time);
        getViewById(R.id.new_train_time_shen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialogUtils.ShowTrainTime(NewTrainingPlanActivity.this, time_shen,false);
            }
        });
        feel_shen = (TextView) getViewById(R.id.new_training_tv_stretch_feeling);
        getViewById(R.id.new_train_feel_shen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialogUtils.showTrainFeel(NewTrainingPlanActivity.this,feel_shen,new AlertDialogUtils.MyPikedGenderListener() {
                    @Override
                    public void onPiked(int gender) {
                    }
                });
            }
        });
        tv_training = (TextView) getViewById(R.id.new_training_tv);
        getViewById(R.id.new_training_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils.ShowTraining(NewTrainingPlanActivity.this,tv_training);
            }
        });
    }

    private ProgressDialog dialog;

    /**
     * A new dialog replaces the field on every submit, and both request callbacks dismiss whatever
     * the field holds at that moment. Back can cancel it, but a touch outside it cannot.
     */
    private void showProgressDialog() {
        dialog = new ProgressDialog(this);//初始化dialog
        dialog.setMessage("正在提交训练计划...");//设置dialog内容
        dialog.setCanceledOnTouchOutside(false);//不允许点击空白处就退出dialog
        dialog.setCancelable(true);//可以取消
        dialog.show();//显示dialog
    }

    @Override
    public void initView() {
        ((TextView) getViewById(R.id.tv_title_center)).setText(R.string.new_training);
        getViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });
        getViewById(R.id.new_training_btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });
        getViewById(R.id.new_training_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation works by comparing each TextView's text with its placeholder prompt.
                // A field counts as chosen once any picker has changed that text. The checks run
                // in order, so only the first unchosen field is reported.
                if (joints.getText().toString().trim().equals("请选择关节")) {
                    ToastUtil.showToast(NewTrainingPlanActivity.this, "你还未请选择关节");
                    return;
                } else if (day.getText().toString().trim().equals("请选择天数")) {
                    ToastUtil.showToast(NewTrainingPlanActivity.this, "你还未请选择天数");
                    return;
                } else if (count.getText().toString().trim().equals("请选择次数")) {
                    ToastUtil.showToast(NewTrainingPlanActivity.this, "你还未请选择次数");
                    return;
                } else if (time_qu.getText().toString().trim().equals("请选择时间")) {
                    ToastUtil.showToast(NewTrainingPlanActivity.this, "你还未请选择屈方向训练时间");
                    return;
                } else if (feel_qu.getText().toString().trim().equals("请选择要求感觉")) {
                    ToastUtil.showToast(NewTrainingPlanActivity.this, "你还未请选择屈方向要求感觉");
                    return;
                } else if (time_shen.getText().toString().trim().equals("请选择时间")) {
                    ToastUtil.showToast(NewTrainingPlanActivity.this, "你还未请选择伸方向训练时间");
                    return;
                } else if (feel_shen.getText().toString().trim().equals("请选择要求感觉")) {
                    ToastUtil.showToast(NewTrainingPlanActivity.this, "你还未请选择伸方向要求感觉");
                    return;
                } else if (time_qu.getText().toString().trim().equals("0分钟") && time_shen.getText().toString().trim().equals("0分钟")) {
                    ToastUtil.showToast(NewTrainingPlanActivity.this, "两个方向的康复时间不能均为零");
                    return;
                } else {
                    addPlan();
                }
            }
        });
    }
    /**
     * Shown only after a successful submit. Its button restores the seven picker TextViews to
     * their placeholder prompts. It does not touch their tags, et_description, check or
     * tv_training, so those keep the previous plan's values.
     */
    public void show_is_add_training(Context context){
        final Dialog delete_dialog = new Dialog(context, R.style.DrakDialogStyle);
        View dateView = LayoutInflater.from(context).inflate(
                R.layout.dialog_new_train_btn, null);
        delete_dialog.setCanceledOnTouchOutside(false);

        TextView btn = (TextView) dateView.findViewById(R.id.dialog_new_train_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joints.setText("请选择关节");
                day.setText("请选择天数");
                count.setText("请选择次数");
                time_qu.setText("请选择时间");
                feel_qu.setText("请选择要求感觉");
                time_shen.setText("请选择时间");
                feel_shen.setText("请选择要求感觉");
                delete_dialog.cancel();

            }
        });
        delete_dialog.setContentView(dateView);
        delete_dialog.setCanceledOnTouchOutside(false);
        delete_dialog.show();
    }

    /**
     * 提交新建训练数据
     */
    private void addPlan() {
        // The progress dialog is shown before the body is built, so it already covers the request
        // when it starts.
        showProgressDialog();
        String url = URLConfiger.addPlan;
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            // The doctor id comes from the shared preferences under "doctor_id" and falls back to
            // an empty string when it is absent.
            object.put("doctorId",  SPUtils.get(NewTrainingPlanActivity.this,"doctor_id", "").toString());
            // Assumes the activity was started with extras holding "patient_id"; the same lookup
            // is repeated in getJoint.
            object.put("patientId", getIntent().getExtras().getString("patient_id"));
            // Joint, period, count and both durations are sent from the views' tags. The feelings,
            // description and active movement are sent as their trimmed displayed text.
            object.put("jointId",  joints.getTag());
            object.put("period", day.getTag());
            object.put("countOfDay", count.getTag());
            object.put("durationTimeOfBend", time_qu.getTag());
            object.put("requirationOfBend", feel_qu.getText().toString().trim());
            object.put("durationTimeOfStretch", time_shen.getTag());
            object.put("requirationOfStretch", feel_shen.getText().toString().trim());
            object.put("description", et_description.getText().toString().trim());
            object.put("activeMovement", tv_training.getText().toString().trim());
            object.put("flagOfEvaluate", check.isChecked());

            params.setHeader("content-type", "application/json;charset=UTF-8");
            StringEntity json = new StringEntity(object.toString(), "UTF-8");

            params.setBodyEntity(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtilsManager.getInstance().doPostNoDTO(NewTrainingPlanActivity.this,"新建训练计划",true, url, params, new ObjectCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                // The reset offer is opened before the progress dialog is dismissed. The failure
                // branch only toasts the server's message and leaves every field as entered.
                show_is_add_training(NewTrainingPlanActivity.this);
                if(dialog !=null){
                    dialog.dismiss();
                }
            }
            @Override
            public void onFailure(int errorCode, String errorString){
                ToastUtil.showToast(NewTrainingPlanActivity.this, errorString);
                if(dialog !=null){
                    dialog.dismiss();
                }
            }

        });
    }

    /**
     * 获取四肢关节
     */
    private void getJoint() {
        RequestParams params = new RequestParams();
        String url = URLConfiger.getPatientJoints;
        // This request sends a form parameter, unlike addPlan, which sends a JSON body.
        params.addBodyParameter("patientId", getIntent().getExtras().getString("patient_id"));
        HttpUtilsManager.getInstance().doPost(this,"获取患肢关节",true, url, params, new ObjectCallback<JointModel>() {

            @Override
            public void onSuccess(JointModel model) {
                // The list is cached before the size check, so an empty result is also remembered,
                // and later taps report no joints without fetching again.
                mlist = model.getData();
                if (mlist.size() == 0) {
                    ToastUtil.showToast(NewTrainingPlanActivity.this, "患者还未绑定关节");
                } else {
                    AlertDialogUtils.ShowChoiseLimb(NewTrainingPlanActivity.this, joints, mlist);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString){
                // On failure mlist stays null, so the next tap on the joint row retries the fetch.
                showToast(errorString);
            }

        });
    }
}
