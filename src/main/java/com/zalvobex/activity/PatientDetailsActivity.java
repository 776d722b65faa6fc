/*
 * Shows one patient's details screen: on creation it loads the stored doctor id, binds the views,
 * starts a request for the patient's profile, and sets up a four-page tab pager whose fragments
 * all receive the Intent's extras. The "start" extra controls the action buttons. Only 0 allows
 * new training plans, feedback, unlinking and leaving messages; any other value, or a missing one,
 * grays the buttons and makes their clicks do nothing. Unlinking and messages each collect text in
 * a dialog and post it with the patient and doctor ids. Each request reports failure through a
 * toast carrying the server's error text.
 */
package com.zalvobex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvobex.bean.ContactBean;
import com.zalvobex.bean.JointDTO;
import com.zalvobex.configer.Configer;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.fragment.EvaluateMsgFragment;
import com.zalvobex.fragment.RehabilitationProgressFragment;
import com.zalvobex.fragment.TrainingFeedbackFragment;
import com.zalvobex.fragment.TrainingMsgFragment;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the view references, the page list and the titles as fields because the adapter and the
 * network callbacks read them after setup.
 */
public class PatientDetailsActivity extends BaseActivity{
	private TabLayout tablayout;
	private ViewPager viewpager;
	private MyFragmentPageAdapter adapter;
	private List<Fragment> list;
	TrainingMsgFragment fragment1;
	EvaluateMsgFragment fragment2;
	TrainingFeedbackFragment fragment3;
	private FragmentTransaction transtion;
	private FragmentManager manager;
	/**
	 * All of these are bound in initView and written later by the patient-profile callback.
	 */
	private TextView tv_patient_name,tv_patient_age,tv_patient_sex,tv_patient_disease,tv_patient_reg_time,tv_patient_ill_time,
	tv_remove_associated,patients_details_tv_leave,tv_add;
	private ImageView iv_add;
	private List<String> titles;
	/**
	 * Sent with the message and unlink requests to identify the doctor.
	 */
	private String doctor_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_details);
		// SPUtils.get falls back to its third argument when nothing is stored, so toString is
		// never called on a stored null here.
		doctor_id=SPUtils.get(PatientDetailsActivity.this, "doctor_id", "").toString();
		// initView must run first because initData uses the tab layout and pager that initView
		// looks up; initView also starts the profile request.
		initView();
		initData();
	}
	
	/**
	 * Builds the pages and tabs, then shapes the tab indicator.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		titles=new ArrayList<String>();
		titles.add(getResources().getString(R.string.training_tab1));
		titles.add(getResources().getString(R.string.training_tab2));
		titles.add(getResources().getString(R.string.training_tab3));
		titles.add(getResources().getString(R.string.training_tab4));
		// Page order differs from creation order: the RehabilitationProgressFragment is added
		// first, so page 0 shows it under training_tab1, and the other three follow under tabs 2
		// to 4.
		list=new ArrayList<Fragment>();
		// Every fragment gets the same extras Bundle object, so each one reads the same patient_id
		// and start values the activity received.
		Bundle bundle=getIntent().getExtras();
		fragment1=new TrainingMsgFragment();
		fragment2=new EvaluateMsgFragment();
		fragment3=new TrainingFeedbackFragment();
		Fragment fragment4 = new RehabilitationProgressFragment();
		fragment1.setArguments(bundle);
		fragment2.setArguments(bundle);
		fragment3.setArguments(bundle);
		fragment4.setArguments(bundle);
		list.add(fragment4);
		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);

		manager=getSupportFragmentManager();
		adapter=new MyFragmentPageAdapter(manager);
		
		transtion=manager.beginTransaction();
		transtion.commit();
		viewpager.setAdapter(adapter);
		tablayout.addTab(tablayout.newTab().setText(titles.get(0)),true);
		tablayout.addTab(tablayout.newTab().setText(titles.get(1)),false);
		tablayout.addTab(tablayout.newTab().setText(titles.get(2)),false);
		// setupWithViewPager rebuilds the tab row from the adapter's getCount and getPageTitle, so
		// the tabs end up matching the four pages and titles.
		tablayout.setupWithViewPager(viewpager);
		// Must follow setupWithViewPager because setIndicator only adjusts the tab views that
		// exist when it runs. Tabs added later keep their default layout.
		PatientDetailsActivity.setIndicator(PatientDetailsActivity.this, tablayout, 15, 15);
	}

	@Override
	public void initView() {
		tablayout=(TabLayout) findViewById(R.id.tab_layout);
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		tv_patient_name=(TextView) getViewById(R.id.patients_details_tv_name);
		tv_patient_age=(TextView) getViewById(R.id.patients_details_tv_age);
		tv_patient_sex=(TextView) getViewById(R.id.patients_details_tv_sex);
		tv_patient_disease=(TextView) getViewById(R.id.patients_details_tv_disease);
		tv_patient_reg_time=(TextView) getViewById(R.id.patients_details_tv_start_time);
		tv_patient_ill_time=(TextView) getViewById(R.id.patients_details_tv_end_time);
		tv_remove_associated=(TextView) getViewById(R.id.tv_remove_associated);
		patients_details_tv_leave=(TextView) getViewById(R.id.patients_details_tv_leave);
		tv_add=(TextView) getViewById(R.id.patients_details_tv_add);
		iv_add=(ImageView) getViewById(R.id.patients_details_iv_add);
		TextView tv_title_center=(TextView) getViewById(R.id.tv_title_center);
		tv_title_center.setText(R.string.patient_details);
		getViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				defaultFinish();
			}
		});
		// Actions are only enabled when "start" is 0; otherwise the buttons are grayed out
		if(getIntent().getExtras().getInt("start", -1)!=0){
			getViewById(R.id.patients_details_btn_new_training).setBackgroundColor(getResources().getColor(R.color.color_gray));
			tv_remove_associated.setBackgroundResource(R.drawable.patient_gray_btn);
			patients_details_tv_leave.setBackgroundResource(R.drawable.patient_gray_btn);
			tv_remove_associated.setTextColor(Color.WHITE);
			patients_details_tv_leave.setTextColor(Color.WHITE);
			getViewById(R.id.patients_details_btn_freed_back).setBackgroundColor(getResources().getColor(R.color.color_gray));
		}
		getViewById(R.id.patients_details_btn_new_training).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each click checks "start" again, so a grayed button does nothing. The new-plan
				// screen receives the whole incoming extras Bundle.
				if(getIntent().getExtras().getInt("start", -1)==0){
					Bundle bundle=getIntent().getExtras();
					openActivity(NewTrainingPlanActivity.class, bundle);
				}
			}
		});
		getViewById(R.id.tv_remove_associated).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(getIntent().getExtras().getInt("start", -1)==0){
				show_delete_gl(PatientDetailsActivity.this);
				}
			}
		});
		getViewById(R.id.patients_details_tv_leave).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(getIntent().getExtras().getInt("start", -1)==0){
					show_liuyan(PatientDetailsActivity.this);
				}
			}
		});
		getViewById(R.id.patients_details_btn_freed_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(getIntent().getExtras().getInt("start", -1)==0){
					// The feedback screen gets a fresh Bundle that carries only is_show set to 0
					// and the patient id, not the other incoming extras.
					Bundle bundle=new Bundle();
					bundle.putInt("is_show", 0);
					bundle.putString("patient_id", getIntent().getExtras().getString("patient_id"));
					openActivity(TrainingFeedbackActivity.class, bundle);
				}
			}
		});
		// Sends the request as soon as the views are bound. The callback fills the TextViews, so
		// they must already be looked up.
		postGetPatient();
	}
	
		/**
		 * Reaches into TabLayout's private mTabStrip field by reflection to get the row that holds
		 * the tab views. Each tab then gets zero padding, an equal share of the width (width 0,
		 * weight 1) and side margins in pixels. For example, 15 dip at density 3.0 gives a 45 px
		 * margin on each side.
		 */
		public static void setIndicator(Context ctx, TabLayout tabs, int leftDip, int rightDip) {
			Class<?> tabLayoutClass = tabs.getClass();
			Field tabStrip = null;
			try {
				tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
	
			tabStrip.setAccessible(true);
			LinearLayout ll_tab = null;
			try {
				ll_tab = (LinearLayout) tabStrip.get(tabs);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// The cast to int drops any fraction, so 15 dip at density 1.5 gives 22 px, not 22.5.
			int left = (int) (getDisplayMetrics(ctx).density * leftDip);
			int right = (int) (getDisplayMetrics(ctx).density * rightDip);
			for (int i = 0; i < ll_tab.getChildCount(); i++) {
				View child = ll_tab.getChildAt(i);
				child.setPadding(0, 0, 0, 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				params.leftMargin = left;
				params.rightMargin = right;
				child.setLayoutParams(params);
				child.invalidate();
			}
		}
	
		/**
		 * Fills a fresh DisplayMetrics from the default display. The context must be an Activity,
		 * because the method casts it to one to reach the window manager.
		 */
		public static DisplayMetrics getDisplayMetrics(Context context) {
	
			DisplayMetrics metric = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
	
			return metric;
	
		}
	
		/**
		 * Inner, not static, so it reads the activity's list and titles fields on every call. Both
		 * hold four entries, so each page position has a matching title.
		 */
		class MyFragmentPageAdapter extends FragmentPagerAdapter
		{
	
			public MyFragmentPageAdapter(FragmentManager fm)
			{
				super(fm);
			}
	
			@Override
			public Fragment getItem(int position)
			{
				// Returns the fragment that initData created. FragmentPagerAdapter only asks for a
				// position whose fragment is not already in the manager.
				return list.get(position);
			}
	
			@Override
			public CharSequence getPageTitle(int position)
			{
				return titles.get(position);
			}
	
			@Override
			public int getCount()
			{
				return list.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Delegates to FragmentPagerAdapter, which detaches the fragment but keeps it in
				// the FragmentManager, so its state survives swipes.
				super.destroyItem(container, position, object);
			}

		}
		
		/**
		 * Collects a reason for unlinking the patient. Tapping outside does not close the dialog,
		 * so only the cancel or confirm buttons end it.
		 */
		public void show_delete_gl(Context context) {
			final Dialog delete_dialog = new Dialog(context, R.style.DrakDialogStyle);
			View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_gl, null);
			delete_dialog.setCanceledOnTouchOutside(false);
			TextView cancel = (TextView) dateView.findViewById(R.id.dialog_delete_cancel);
			TextView btn = (TextView) dateView.findViewById(R.id.dialog_delete_btn);
			final EditText message=(EditText) dateView.findViewById(R.id.et_delete_message);
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delete_dialog.cancel();
				}
			});
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Blank or whitespace-only text gives a toast and leaves the dialog open.
					// Otherwise the trimmed text is sent and the dialog closes right away, without
					// waiting for the server's reply.
					if(isEmpty(message.getText().toString().trim())){
						showToast("内容不能为空");
					}else{
					postReleaseRelationship(message.getText().toString().trim());
					delete_dialog.cancel();
					}
				}
			});
			delete_dialog.setContentView(dateView);
			delete_dialog.setCanceledOnTouchOutside(false);
			delete_dialog.show();
		}
		
		/**
		 * Same dialog pattern as show_delete_gl, but for leaving a message for the patient.
		 */
		public void show_liuyan(Context context) {
			final Dialog delete_dialog = new Dialog(context, R.style.DrakDialogStyle);
			View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_leave_message, null);
			delete_dialog.setCanceledOnTouchOutside(false);
			TextView cancel = (TextView) dateView.findViewById(R.id.dialog_leave_cancel);
			TextView btn = (TextView) dateView.findViewById(R.id.dialog_leave_btn);
			final EditText message=(EditText) dateView.findViewById(R.id.et_leave_message);
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delete_dialog.cancel();
				}
			});
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checks "start" again at confirm time. When it is not 0, the confirm button
					// neither sends nor closes the dialog.
					if(getIntent().getExtras().getInt("start", -1)==0){
//					留言
						if(isEmpty(message.getText().toString().trim())){
							showToast("留言内容不能为空");
						}else{
							postAddWords(message.getText().toString().trim());
							delete_dialog.cancel();
						}
					}
				}
			});
			delete_dialog.setContentView(dateView);
			delete_dialog.setCanceledOnTouchOutside(false);
			delete_dialog.show();
		}
		
		/**
		 * Posts the patient id and, on success, copies the returned ContactBean into the header
		 * views. Views whose source field is empty keep their layout text.
		 */
		private void postGetPatient() {
			RequestParams params = new RequestParams();
			String url = URLConfiger.getPatient;
			params.addBodyParameter("patientId",getIntent().getExtras().getString("patient_id"));
				
			HttpUtilsManager.getInstance().doPostData(this, "获取患者信息", true, url, params, new ObjectCallback<ContactBean>() {

				@Override
				public void onSuccess(final ContactBean dto) {
					if(!isEmpty(dto.getName())){
						tv_patient_name.setText(dto.getName());
					}
					// Gender 0 selects the first label; any other value selects the second.
					tv_patient_sex.setText(dto.getGender()==0 ? "女" : "男");
					if(!isEmpty(dto.getBirthday())){
						// Age is the current year from Configer.getSystemYears minus the first
						// four characters of the birthday, both parsed as integers. Month and day
						// are ignored, so the age can be one too high before this year's birthday.
						tv_patient_age.setText((Integer.valueOf(Configer.getSystemYears())-Integer.valueOf(dto.getBirthday().substring(0, 4)))+"岁");
					}
					List<JointDTO> joint_list=dto.getBindingJoints();
					// Joins the joint names with commas, each with the same suffix. Joints A and B
					// give A+suffix, then A+suffix,B+suffix. The first entry replaces the old
					// text; each later one appends to the trimmed current text.
					for (int i = 0; i < joint_list.size(); i++) {
						if(i==0){
							tv_patient_disease.setText(joint_list.get(i).getName()+"关节");
						}else{
							tv_patient_disease.setText(tv_patient_disease.getText().toString().trim()  +"," + joint_list.get(i).getName()+"关节");
						}
					}
					// With no joints the loop never runs, and this label replaces whatever text
					// the view had.
					if(joint_list.size()==0){
						tv_patient_disease.setText("未关联设备");
					}
					if(!isEmpty(dto.getRegTime())){
						tv_patient_reg_time.setText(dto.getRegTime());
					}
					if(!isEmpty(dto.getIllDate())){
						tv_patient_ill_time.setText(dto.getIllDate());
					}
					// The "more" text and icon are shown together, and only when a description
					// exists. Both open PatientMessageDetailsActivity with the description text.
					if(isEmpty(dto.getDescription())){
						tv_add.setVisibility(View.GONE);
						iv_add.setVisibility(View.GONE);
					}else{
						tv_add.setVisibility(View.VISIBLE);
						iv_add.setVisibility(View.VISIBLE);
						tv_add.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Bundle bundle= new Bundle();
								bundle.putString("description", dto.getDescription());
								openActivity(PatientMessageDetailsActivity.class, bundle);
							}
						});
						iv_add.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Bundle bundle= new Bundle();
								bundle.putString("description", dto.getDescription());
								openActivity(PatientMessageDetailsActivity.class, bundle);
							}
						});
					}
				}

				@Override
				public void onFailure(int errorCode, String errorString) {
					ToastUtil.showToast(PatientDetailsActivity.this, errorString);
				}
			});
		}
		
		/**
		 * Posts the message with the patient and doctor ids. Success only shows a toast; nothing
		 * on screen changes.
		 */
		private void postAddWords(String content) {
			RequestParams params = new RequestParams();
			String url = URLConfiger.addWords;
			params.addBodyParameter("patientId",getIntent().getExtras().getString("patient_id"));
			params.addBodyParameter("doctorId",doctor_id);
			params.addBodyParameter("content",content);
			
			HttpUtilsManager.getInstance().doPostNoDTO(this,"增添留言", true, url, params, new ObjectCallback<Object>() {

				@Override
				public void onSuccess(Object dto) {
					showToast("留言成功");
				}

				@Override
				public void onFailure(int errorCode, String errorString) {
					ToastUtil.showToast(PatientDetailsActivity.this, errorString);
				}
			});
		}
		
		/**
		 * Sends the reason as "remark" together with both ids. The success toast confirms that the
		 * request was sent; the screen itself does not change.
		 */
		private void postReleaseRelationship(String content) {
			RequestParams params = new RequestParams();
			String url = URLConfiger.releaseRelationship;
			params.addBodyParameter("patientId",getIntent().getExtras().getString("patient_id"));
			params.addBodyParameter("doctorId",doctor_id);
			params.addBodyParameter("remark",content);
			
			HttpUtilsManager.getInstance().doPostNoDTO(this, "解除关联", true, url, params, new ObjectCallback<Object>() {

				@Override
				public void onSuccess(Object obj) {
					showToast("申请成功");
				}

				@Override
				public void onFailure(int errorCode, String errorString) {
					ToastUtil.showToast(PatientDetailsActivity.this, errorString);
				}
			});
		}
		
}
