/*
 * Shows one training plan's single-session records as a two-series line chart with summary labels,
 * and lets the user pick a day from a calendar popup. initView binds the views, loads records with
 * no day, and wires two selector triggers that share one click throttle. The first trigger fetches
 * the trained days into list_time, and later triggers reuse that list. Each records reply either
 * draws an empty chart or hands one record to setlineChat, with previous and next buttons stepping
 * through several records. setlineChat stores the record's day in date, which the popup reads to
 * open on that month; picking a day in the popup writes date and reloads the records for it.
 */
package com.zalvobex.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvobex.activity.TrainingDetailsActivity;
import com.zalvobex.bean.DetailsBean;
import com.zalvobex.bean.OneDetailsBean;
import com.zalvobex.bean.OneDetailsDataBean;
import com.zalvobex.bean.OneDetailsTimeBean;
import com.zalvobex.configer.Configer;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.KCalendar;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.LineChartView;
import com.zalvobex.xukang.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OneDetailsFragment extends BaseFragment{
	/**
	 * 1-based position of the shown record among the last loaded records; the record drawn is at
	 * index page-1.
	 */
	private int page;
	private LineChart mLineChart;
	private Button btn_last,btn_next;
	private int training_id;
	private TextView tv_name,tv_count,tv_select_time,tv_bend,tv_stretch,tv_level,tv_time;
	RelativeLayout layout;
	/**
	 * Day text shown in the selector, which the popup splits on dashes into year, month and day.
	 * It is null until a record is drawn or a day is picked, and while it is null the records
	 * request carries no day.
	 */
	String date = null;
	private ImageView iv_data;
	/**
	 * Days that have training, fetched on the first accepted selector click and kept for the
	 * fragment's life, so later popups mark the same days without a new request.
	 */
	List<String> list_time = null;
	/**
	 * Both selector triggers share lastClickTime, so a tap on either within 1000 ms of the last
	 * accepted tap on either is ignored. A double tap therefore can't open two popups or send two
	 * day requests.
	 */
	public final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_one_details);
		TrainingDetailsActivity training = (TrainingDetailsActivity) getActivity();
		training_id = training.getTrainingId();
		mLineChart = (LineChart) getViewById(R.id.one_details_chart);
		layout = getViewById(R.id.one_details_ll_data);
		tv_name = getViewById(R.id.one_details_tv_title);
		tv_count = getViewById(R.id.one_details_tv_count);
		btn_last = getViewById(R.id.one_details_btn_last);
		btn_next = getViewById(R.id.one_details_btn_next);
		// getArguments() must be non-null here; a missing int key reads as 0, which shows (0/0).
		tv_name.setText(getArguments().getString("training_name"));
		tv_count.setText("("+getArguments().getInt("training_done")+"/"+
				getArguments().getInt("training_total")+")");
		tv_select_time = getViewById(R.id.one_details_tv_select_time);
		tv_bend = getViewById(R.id.one_details_tv_bend);
		tv_stretch = getViewById(R.id.one_details_tv_stretch);
		tv_level = getViewById(R.id.one_details_tv_level);
		tv_time = getViewById(R.id.one_details_tv_time);
		iv_data = getViewById(R.id.one_details_iv_data_packer);
		// date is still null here, so the first load asks for the plan's records without a day.
		findPerOfPlanRecordList(date);

		//点击事件
		iv_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
					lastClickTime = currentTime;
					// With no cached days, the popup is opened by getTrainningDT's reply instead
					// of here.
					if(list_time==null){
						iv_data.setFocusable(false);
						getTrainningDT();
					}else {
						new PopupWindows(getActivity(), layout);
					}
				}

			}
		});
		//点击事件
		tv_select_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
					lastClickTime = currentTime;
					if(list_time==null){
						iv_data.setFocusable(false);
						getTrainningDT();
					}else {
						new PopupWindows(getActivity(), layout);
					}
				}
			}
		});

	}


	//查询历史单次训练记录
	private void findPerOfPlanRecordList(final String day) {
		RequestParams params = new RequestParams();
		final String url = URLConfiger.findPerOfPlanRecordList;
		params.addBodyParameter("trainningPlanID",String.valueOf(training_id));
		if(day!=null){
			params.addBodyParameter("trainningDT",day);
		}
		HttpUtilsManager.getInstance().doPost(getActivity(), "单次详情", true, url,
				params, new ObjectCallback<DetailsBean>() {

					@Override
					public void onSuccess(DetailsBean data) {
						// The paging buttons of an earlier answer go; several records show them again.
						btn_next.setVisibility(View.GONE);
						btn_last.setVisibility(View.GONE);
						if (data != null) {
							final List<OneDetailsDataBean> list_data_bean = data.getData();
							if (list_data_bean != null && list_data_bean.size() > 0) {
								// One record is drawn directly, with no paging buttons.
								if (list_data_bean.size()==1) {
									OneDetailsDataBean bean = data.getData().get(0);
									setlineChat(bean);
								}else{
									// With several records the view starts on the last one: page
									// equals the count, so three records show index 2 with only
									// the previous button visible.
									page = list_data_bean.size();
									OneDetailsDataBean bean = data.getData().get(page-1);
									setlineChat(bean);
									btn_next.setVisibility(View.GONE);
									btn_last.setVisibility(View.VISIBLE);
									// Each reply replaces both listeners, so the buttons always
									// step through the list captured by the latest reply.
									btn_next.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Next is only visible while page is below the count,
											// so page stays within 1..count; reaching the count
											// hides next again.
											page++;
											if(page==list_data_bean.size()){
												btn_next.setVisibility(View.GONE);
												btn_last.setVisibility(View.VISIBLE);
												setlineChat(data.getData().get(page-1));
											}else{
												btn_next.setVisibility(View.VISIBLE);
												btn_last.setVisibility(View.VISIBLE);
												setlineChat(data.getData().get(page-1));
											}
										}
									});
									//上一个
									btn_last.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Traced with three records: from page 3, one tap
											// gives page 2 (index 1, both buttons shown), and
											// another gives page 1 (index 0) and hides previous.
											page--;
											if(page==1){
												btn_next.setVisibility(View.VISIBLE);
												btn_last.setVisibility(View.GONE);
												setlineChat(data.getData().get(page-1));
											}else{
												btn_next.setVisibility(View.VISIBLE);
												btn_last.setVisibility(View.VISIBLE);
												setlineChat(data.getData().get(page-1));
											}
										}
									});
								}
							}else{
								//没有数据显示默认的chart
								List<Entry> yValues = new ArrayList<Entry>();
								List<Entry> yValues1 = new ArrayList<Entry>();
								List<List<Entry>> list = new ArrayList<List<Entry>>();
								list.add(yValues);
								list.add(yValues1);
								LineChartView line = new LineChartView(61,list,getActivity(),1);
								line.showChart(mLineChart,getActivity(),1);
							}
						}else{
							//没有数据显示默认的chart
							List<Entry> yValues = new ArrayList<Entry>();
							List<Entry> yValues1 = new ArrayList<Entry>();
							List<List<Entry>> list = new ArrayList<List<Entry>>();
							list.add(yValues);
							list.add(yValues1);
							LineChartView line = new LineChartView(61,list,getActivity(),1);
							line.showChart(mLineChart,getActivity(),1);
						}
					}

					@Override
					public void onFailure(int errorCode, String errorString) {
						// An error text of exactly "null" means no records: it clears the chart
						// and the paging buttons instead of showing a toast.
						if(errorString.equals("null")){
							//没有数据
							btn_next.setVisibility(View.GONE);
							btn_last.setVisibility(View.GONE);
							List<Entry> yValues = new ArrayList<Entry>();
							List<Entry> yValues1 = new ArrayList<Entry>();
							List<List<Entry>> list = new ArrayList<List<Entry>>();
							list.add(yValues);
							list.add(yValues1);
							LineChartView line = new LineChartView(61,list,getActivity(),1);
							line.showChart(mLineChart,getActivity(),1);
						}else{
							ToastUtil.showToast(getActivity(), errorString);
						}
					}
				});
	}

	//查询单次训练时间
	private void getTrainningDT(){
		RequestParams params = new RequestParams();
		String url = URLConfiger.getTrainningDT;
		params.addBodyParameter("trainningPlanID", String.valueOf(training_id));
		HttpUtilsManager.getInstance().doPost(getActivity(), "查询单次训练时间", true,
				url, params, new ObjectCallback<OneDetailsTimeBean>() {

					@Override
					public void onSuccess(OneDetailsTimeBean bean) {
						// Caching here lets the next trigger skip this request. The popup opens
						// only after the days arrive, so it can mark them.
						list_time = bean.getData();
						new PopupWindows(getActivity(), layout);
					}

					@Override
					public void onFailure(int errorCode, String errorString) {
						ToastUtil.showToast(getActivity(), errorString);
					}
				});
	}

	/**
	 * Fills the labels and the chart from one record and makes its creation day the current date.
	 * getCreateDt is parsed as a long and formatted by Configer.getSystemYMD, which gives the same
	 * text the popup later splits on dashes.
	 */
	public void setlineChat(OneDetailsDataBean bean){
		List<OneDetailsBean> list_bean = bean.getPerOfPlanList();
		tv_time.setText(Configer.getSystemYMD(Long.valueOf(bean.getCreateDt())));
		tv_select_time.setText(Configer.getSystemYMD(
				Long.valueOf(bean.getCreateDt())));
		date = Configer.getSystemYMD(Long.valueOf(bean.getCreateDt()));
		tv_bend.setText(bean.getAngleOfMaxBend()+"°");
		tv_stretch.setText(bean.getAngleOfMaxStretch()+"°");
		tv_level.setText(bean.getLevelOf5count()+"次");
		List<Entry> yValues = new ArrayList<Entry>();
		List<Entry> yValues1 = new ArrayList<Entry>();
		// Each point goes to one of two series by direction: direction 0 goes to the second series
		// and any other value to the first. The loop runs i over 1..size and reads i-1, so every
		// point is visited once, and an empty point list draws two empty lines.
		for (int i = 1; i < list_bean.size()+1; i++) {
			if(list_bean.get(i - 1).getDirection()==0){
				yValues1.add(new Entry(list_bean.get(i - 1).getAngle(), list_bean.get(i - 1).getMinute()));
			}else{
				yValues.add(new Entry(list_bean.get(i - 1).getAngle(), list_bean.get(i - 1).getMinute()));
			}
		}
		List<List<Entry>> list = new ArrayList<List<Entry>>();
		list.add(yValues);
		list.add(yValues1);
		LineChartView line = new LineChartView(61,list,getActivity(),1);
		line.showChart(mLineChart,getActivity(),1);
	}


	/**
	 * Full-screen calendar popup, shown at the bottom of the given parent as soon as it is
	 * constructed. It reads list_time and date from the fragment and, when a day is picked, writes
	 * date and reloads the records.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.popupwindow_calendar, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in));

			LinearLayout ll_popup = view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_1));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable together with outside-touchable lets a touch outside the
			// content dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			final TextView popupwindow_calendar_month = (TextView) view
					.findViewById(R.id.popupwindow_calendar_month);
			final KCalendar calendar = (KCalendar) view
					.findViewById(R.id.popupwindow_calendar);
			popupwindow_calendar_month.setText(calendar.getCalendarYear()+"年"
					+calendar.getCalendarMonth()+"月");
			// Marks every cached training day; both triggers build a popup only after list_time is
			// loaded.
			calendar.setCalendarDaysBgColor(list_time, R.drawable.date_focused);
			// With a current day, the calendar jumps to its month. The year is the text before the
			// first dash and the month is the text between the first and last dash; that day then
			// gets the focused background.
			if(date!=null){
				int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
				int month = Integer.parseInt(date.substring(date.indexOf("-") + 1,
						date.lastIndexOf("-")));
				popupwindow_calendar_month.setText(years+"年"+month+"月");
				calendar.showCalendar(years, month);
				calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
			}

			calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

				@Override
				public void onCalendarClick(int row, int col, String dateFormat) {
					int month = Integer.parseInt(dateFormat.substring(
							dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
					// A tap on a cell from a neighbouring month turns the page instead of
					// selecting a day. With month 1 shown, a month-12 cell gives 1-12 = -11 and
					// goes back; with month 12 shown, a month-1 cell gives 1-12 = -11 in the
					// second test and goes forward.
					if(calendar.getCalendarMonth()-month==1//跨年跳转
							||calendar.getCalendarMonth()-month==-11){
						calendar.lastMonth();

					}else if(month-calendar.getCalendarMonth()==1 //跨年跳转
							||month-calendar.getCalendarMonth()==-11){
						calendar.nextMonth();
					}else{
						// A day in the shown month becomes the current date and reloads that day's
						// records. The reply's setlineChat then overwrites date with the drawn
						// record's own day.
						calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
						date = dateFormat;
						tv_select_time.setText(date);
						findPerOfPlanRecordList(date);
						dismiss();
					}
				}

			});

			calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

				@Override
				public void onCalendarDateChanged(int year, int month) {
					popupwindow_calendar_month.setText(year + "年" + month
							+ "月");
				}
			});

			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							calendar.lastMonth();
						}
					});

			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							calendar.nextMonth();
						}
					});

		}

	}


}
