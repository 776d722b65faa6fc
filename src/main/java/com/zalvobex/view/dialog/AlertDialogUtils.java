/*
 * Static helpers that open selection dialogs and write the user's choice straight into a TextView
 * passed in by the caller, sometimes also setting its tag and calling a listener. Two styles are
 * used: AlertDialog item lists, where the clicked position picks both the text and the listener
 * index, and custom Dialogs inflated from layouts with the DrakDialogStyle theme, where each
 * option view has its own click handler that sets the text and dismisses. In the joint pickers,
 * the tag adapter, the tag click listener and the confirm button share the static fields
 * this_view, content and index, and content is cleared at the start of each call. The date picker
 * recolours its spinner dividers through reflection before it is shown.
 */
package com.zalvobex.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvobex.bean.JointDTO;
import com.zalvobex.configer.Configer;
import com.zalvobex.util.CheckStrUtil;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.xukang.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.LinkedList;


/**
 * All members are static, and the only state is the static selection fields below, shared by both
 * ShowChoiseLimb overloads.
 */
public class AlertDialogUtils {

	/**
	 * Tag view currently drawn with the pressed background in the joint dialog. getView sets it
	 * when a joint name matches the target text, and each tag click sets it, so the next click can
	 * restore the old view's normal background. Nothing here sets it back to null, so its value
	 * carries over from one dialog to the next.
	 */
	public static TextView this_view ;
	/**
	 * Name of the selected joint, where the empty string means nothing is chosen; the confirm
	 * button checks this before it writes to the target view. Each ShowChoiseLimb call resets it
	 * to empty, and getView fills it again if the target already shows a joint name.
	 */
	static String content = "";
	/**
	 * Id of the joint, taken from the tag of the last clicked view or of the joint preselected in
	 * getView.
	 */
	static String index;

	/**
	 * Lists two options in a plain AlertDialog. Choosing position 0 or 1 writes that option's
	 * label into tv and passes the same position to the listener, if there is one. A click on an
	 * item in a setItems list dismisses the AlertDialog by itself, so no explicit dismiss is
	 * needed.
	 */
	public static void showGenderPickerDialog2(Context context,
											   final TextView tv,
											   final MyPikedGenderListener listener) {
		new AlertDialog.Builder(context)
				.setItems(new String[] { "女", "男"},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// arg1 is the clicked item's position in the array above, so the
								// cases must stay in the same order as the labels.
								switch (arg1) {
									case 0:
										tv.setText("女");
										if (listener != null) {
											listener.onPiked(0);
										}
										break;
									case 1:
										tv.setText("男");
										if (listener != null) {
											listener.onPiked(1);
										}
										break;
									default:
										break;
								}
							}
						}).show();
	}

	/**
	 * Shows a date picker preset from tv's current text, or from today when tv is empty. On
	 * confirm it writes the chosen date to tv and to the listener, unless that date is after
	 * today. The text in tv must be in a form Configer.getLongFromTime3 can parse, because it is
	 * read back through that method to seed the picker.
	 */
	public static void showDatePickerDialog(final Context context,
											final TextView tv,
											final MyPikedListener listener) {
		final Dialog dialog = new Dialog(context, R.style.DrakDialogStyle);
		View dateView = LayoutInflater.from(context).inflate(
				R.layout.view_date_dialog, null);
		final DatePicker datePicker = (DatePicker) dateView
				.findViewById(R.id.date_picker);
		// Called right after inflation, once the picker's child spinners exist and before the
		// dialog is shown.
		setDatePickerDividerColor(datePicker, context);
		final TextView dialog_date_cancel = (TextView) dateView.findViewById(R.id.dialog_date_cancel);
		final TextView dialog_date_btn = (TextView) dateView.findViewById(R.id.dialog_date_btn);
		// Starts at the current time, so an empty tv preselects today.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		if (!CheckStrUtil.isEmpty(tv.getText().toString())){
			c.setTimeInMillis(Configer.getLongFromTime3(tv.getText().toString()));
		}
		// Calendar.MONTH is zero-based, as DatePicker.init expects. No change listener is attached
		// because the value is read only on confirm.
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), null);
		dialog_date_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog_date_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds year-month-day with month and day zero-padded to two digits. getMonth is
				// zero-based, so one is added: month index 2 and day 5 give the parts 03 and 05.
				StringBuffer sb = new StringBuffer();
				sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				// Today, parsed through the same Configer method as the chosen date so that both
				// sides of the comparison are converted alike. This local long shadows the
				// Calendar named c in the enclosing method.
				long c = Configer.getLongFromTime3(Configer.getSystemTime3());
				// Only a date strictly later than today is refused with a toast. The dialog stays
				// open so the user can pick again, and today itself is accepted.
				if (Configer.getLongFromTime3(sb.toString()) > c ){
					ToastUtil.showToast(context,"请选择以前的时间！");
				}else{
					// When tv is null, neither the text nor the listener is updated, but the
					// dialog still closes.
					if (tv != null) {
						tv.setText(sb);
						if (listener != null) {
							listener.onPiked(sb.toString());
						}
					}
					dialog.cancel();
				}
			}
		});

		dialog.setContentView(dateView);
		// A touch outside the dialog does not close it, so only the cancel and confirm buttons end
		// a normal selection.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	/**
	 * 获取科室信息
	 * @param context
	 * @param tv
	 */
	public static void showOfficeDialog(Context context,final TextView tv){
		// Three option views each write their own string resource into tv and then dismiss. No tag
		// or listener is set, so callers read the choice back from tv's text.
		final Dialog counts_dialog = new Dialog(context, R.style.DrakDialogStyle);
		View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_office_choose, null);
		final TextView dialog_office1 = (TextView) dateView.findViewById(R.id.dialog_office1);
		final TextView dialog_office2 = (TextView) dateView.findViewById(R.id.dialog_office2);
		final TextView dialog_office3= (TextView) dateView.findViewById(R.id.dialog_office3);
		dialog_office1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_office1);
				counts_dialog.dismiss();
			}
		});
		dialog_office2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_office2);
				counts_dialog.dismiss();
			}
		});
		dialog_office3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_office3);
				counts_dialog.dismiss();
			}
		});
		counts_dialog.setContentView(dateView);
		// Touching outside the dialog dismisses it without changing tv.
		counts_dialog.setCanceledOnTouchOutside(true);
		counts_dialog.show();
	}




	/**
	 * 获取职称信息
	 *
	 * @param context
	 * @param tv
	 */
	public static void showTitleDialog(Context context, final TextView tv, final boolean bool) {
		// bool picks which of two sets of four title strings the options show. Each click handler
		// checks bool again, so the text written to tv matches the option the user saw.
		final Dialog counts_dialog = new Dialog(context, R.style.DrakDialogStyle);
		View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_title_choose, null);
		final TextView dialog_title1 = (TextView) dateView.findViewById(R.id.dialog_title1);
		final TextView dialog_title2 = (TextView) dateView.findViewById(R.id.dialog_title2);
		final TextView dialog_title3 = (TextView) dateView.findViewById(R.id.dialog_title3);
		final TextView dialog_title4 = (TextView) dateView.findViewById(R.id.dialog_title4);
		if (bool) {
			dialog_title1.setText(R.string.dialog_title1);
			dialog_title2.setText(R.string.dialog_title2);
			dialog_title3.setText(R.string.dialog_title3);
			dialog_title4.setText(R.string.dialog_title4);
		} else {
			dialog_title1.setText(R.string.dialog_title5);
			dialog_title2.setText(R.string.dialog_title6);
			dialog_title3.setText(R.string.dialog_title7);
			dialog_title4.setText(R.string.dialog_title8);
		}
		dialog_title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bool) {
					tv.setText(R.string.dialog_title1);
				} else {
					tv.setText(R.string.dialog_title5);
				}
				counts_dialog.dismiss();
			}
		});
		dialog_title2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bool) {
					tv.setText(R.string.dialog_title2);
				} else {
					tv.setText(R.string.dialog_title6);
				}
				counts_dialog.dismiss();
			}
		});
		dialog_title3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bool) {
					tv.setText(R.string.dialog_title3);
				} else {
					tv.setText(R.string.dialog_title7);
				}
				counts_dialog.dismiss();
			}
		});
		dialog_title4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bool) {
					tv.setText(R.string.dialog_title4);
				} else {
					tv.setText(R.string.dialog_title8);
				}
				counts_dialog.dismiss();
			}
		});
		counts_dialog.setContentView(dateView);
		counts_dialog.setCanceledOnTouchOutside(true);
		counts_dialog.show();
	}


	/**
	 * Same item-list pattern as showGenderPickerDialog2, but with four labels and a dialog title;
	 * the listener receives the position 0 to 3 of the chosen label.
	 */
	public static void showDoctorTitleDialog(Context context,
											   final TextView tv,
											   final MyTitleListener listener) {

		new AlertDialog.Builder(context)
				.setItems(new String[] { "医师","主治医师", "副主任医师", "主任医师" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								// Positions follow the array order above. For example, tapping the
								// third label gives arg1 = 2, which writes that label and reports
								// 2.
								switch (arg1) {
									case 0:
										tv.setText("医师");
										if (listener != null) {
											listener.onPiked(0);
										}
										break;
									case 1:
										tv.setText("主治医师");
										if (listener != null) {
											listener.onPiked(1);
										}
										break;
									case 2:
										tv.setText("副主任医师");
										if (listener != null) {
											listener.onPiked(2);
										}
										break;
									case 3:
										tv.setText("主任医师");
										if (listener != null) {
											listener.onPiked(3);
										}
										break;
									default:
										break;
								}
							}
						}).setTitle("选择职称").show();
	}

	/**
	 * Shows the joints in list as a flow of tags and preselects the one whose name equals tv's
	 * current text. On confirm it copies the chosen name into tv and the joint's id into tv's tag.
	 * The adapter, the click listener and the confirm button communicate only through the static
	 * fields this_view, content and index.
	 */
	public static void ShowChoiseLimb(final Context context, final TextView tv, final LinkedList<JointDTO> list){
		final Dialog Limb_dialog = new Dialog(context, R.style.DrakDialogStyle);
		View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_limb_choose, null);
		final TextView cancel= (TextView) dateView.findViewById(R.id.dialog_limb_cancel);
		final TextView btn= (TextView) dateView.findViewById(R.id.dialog_limb_btn);
		// Cleared before the adapter runs, so a name left over from an earlier dialog cannot be
		// confirmed; getView fills it again when a joint matches tv.
		content = "";
		final TagFlowLayout mFlowLayout = (TagFlowLayout) dateView.findViewById(R.id.flow_layout);
		final LayoutInflater mInflater = LayoutInflater.from(context);

		// Each JointDTO in list becomes one tag view built by getView.
		mFlowLayout.setAdapter(new TagAdapter<JointDTO>(list) {
			@Override
			public View getView(FlowLayout parent, int position, JointDTO  joint) {
				// Inflated with the flow layout as parent but not attached, so the layout
				// parameters from the item layout apply while TagFlowLayout adds the view itself.
				TextView textv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout,false);
				textv.setText(joint.getName());
				// The id is carried on the view's tag, so the click listener can recover it
				// without looking through the list.
				textv.setTag(joint.getId());
				// Exact, case-sensitive match against tv's text. If several joints share that
				// name, the last one built wins, because each match overwrites this_view, content
				// and index.
				if(tv.getText().toString().equals(joint.getName())) {
					// Marks the preselected joint with the pressed background, so the dialog opens
					// showing the current choice.
					textv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.flow_press));
					this_view = textv;
					content = joint.getName();
					index = joint.getId();
				}
				return textv;
			}

		});

		mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
					// With no earlier highlighted view, the clicked view is recorded and
					// highlighted. Otherwise the backgrounds are swapped.
					if(this_view == null){
						// The cast assumes every tag view is the TextView built in getView.
						this_view = (TextView)view;
						this_view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.flow_press));
					}else{
						this_view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.flow_normal));
						this_view = (TextView)view;
						this_view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.flow_press));
					}

					// trim strips surrounding whitespace from the shown name, while the
					// preselection in getView copies the name untrimmed.
					content = this_view.getText().toString().trim();
					// The tag was set from joint.getId, which this cast requires to be a String.
					index = (String) this_view.getTag();
					return true;
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Limb_dialog.cancel();
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty content means that neither a preselection nor a click happened in this
				// dialog, so a toast asks for a joint and the dialog stays open.
				if(content.equals("")){
					ToastUtil.showToast(context,"请选择关节");
				}else{

					tv.setText(content);
					// Callers read the selected joint id back from tv's tag as a String.
					tv.setTag(index);
					Limb_dialog.dismiss();
				}
			}
		});

		Limb_dialog.setContentView(dateView);
		Limb_dialog.setCanceledOnTouchOutside(true);
		Limb_dialog.show();
	}
	/**
	 * Same as the three-argument version, but on confirm it also passes the joint id to the
	 * listener as an int.
	 */
	public static void ShowChoiseLimb(final Context context, final TextView tv, final LinkedList<JointDTO> list,final MyPikedGenderListener listener){
		final Dialog Limb_dialog = new Dialog(context, R.style.DrakDialogStyle);
		View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_limb_choose, null);
		final TextView cancel= (TextView) dateView.findViewById(R.id.dialog_limb_cancel);
		final TextView btn= (TextView) dateView.findViewById(R.id.dialog_limb_btn);
		content = "";
		final TagFlowLayout mFlowLayout = (TagFlowLayout) dateView.findViewById(R.id.flow_layout);
		final LayoutInflater mInflater = LayoutInflater.from(context);

		mFlowLayout.setAdapter(new TagAdapter<JointDTO>(list) {
			@Override
			public View getView(FlowLayout parent, int position, JointDTO  joint) {
				TextView textv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout,false);
				textv.setText(joint.getName());
				textv.setTag(joint.getId());
				if(tv.getText().toString().equals(joint.getName())) {
					textv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.flow_press));
					this_view = textv;
					content = joint.getName();
					index = joint.getId();
				}
				return textv;
			}

		});

		mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				if(this_view == null){
					this_view = (TextView)view;
					this_view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.flow_press));
				}else{
					this_view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.flow_normal));
					this_view = (TextView)view;
					this_view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.flow_press));
				}

				content = this_view.getText().toString().trim();
				index = (String) this_view.getTag();
				return true;
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Limb_dialog.cancel();
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(content.equals("")){
					ToastUtil.showToast(context,"请选择关节");
				}else{

					tv.setText(content);
					tv.setTag(index);
					if (listener != null) {
						// index must hold a decimal integer string; a tag of "12" reaches the
						// listener as 12, while any non-numeric id makes Integer.valueOf throw
						// NumberFormatException.
						listener.onPiked(Integer.valueOf(index));
					}
					Limb_dialog.dismiss();
				}
			}
		});

		Limb_dialog.setContentView(dateView);
		Limb_dialog.setCanceledOnTouchOutside(true);
		Limb_dialog.show();
	}

	/**
	 * Besides the text, tv's tag gets the day count as an Integer, 7 or 14. The listener instead
	 * gets the position 0 or 1, so callers reading both must not confuse them.
	 */
	public static void showTrainDay(final Context context, final TextView tv,
									 final MyPikedGenderListener listener) {
		new AlertDialog.Builder(context)
				.setItems(new String[] { "7天", "14天"},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								switch (arg1) {
									case 0:
										tv.setText("7天");
										tv.setTag(7);
										if (listener != null) {
											listener.onPiked(0);
										}
										break;
									case 1:
										tv.setText("14天");
										tv.setTag(14);
										if (listener != null) {
											listener.onPiked(1);
										}
										break;
									default:
										break;
								}
							}
						}).show();
	}

	/**
	 * 获取每日次数
	 * @param context
	 * @param tv
	 */
	public static void ShowTrainCount(Context context,final TextView tv){
		// Each of the four option views sets tv's text and an Integer tag equal to its own number,
		// from 1 to 4.
		final Dialog counts_dialog = new Dialog(context, R.style.DrakDialogStyle);
		View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_count_choose, null);
		final TextView dialog_count1= (TextView) dateView.findViewById(R.id.dialog_count1);
		final TextView dialog_count2= (TextView) dateView.findViewById(R.id.dialog_count2);
		final TextView dialog_count3= (TextView) dateView.findViewById(R.id.dialog_count3);
		final TextView dialog_count4= (TextView) dateView.findViewById(R.id.dialog_count4);

		dialog_count1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_count1);
				tv.setTag(1);
				counts_dialog.dismiss();
			}
		});
		dialog_count2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_count2);
				tv.setTag(2);
				counts_dialog.dismiss();
			}
		});
		dialog_count3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_count3);
				tv.setTag(3);
				counts_dialog.dismiss();
			}
		});
		dialog_count4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_count4);
				tv.setTag(4);
				counts_dialog.dismiss();
			}
		});
		counts_dialog.setContentView(dateView);
		// Touching outside dismisses the dialog and leaves tv's text and tag unchanged.
		counts_dialog.setCanceledOnTouchOutside(true);
		counts_dialog.show();
	}

	/**
	 * 获取训练时间
	 * @param context
	 * @param tv
	 */
	public static void ShowTrainTime(Context context,final TextView tv,final Boolean bool){
		// bool only chooses the dialog heading, and the thirteen options are the same either way.
		// Because the parameter is a Boolean, a null value throws NullPointerException when it is
		// unboxed at the if.
		final Dialog times_dialog = new Dialog(context, R.style.DrakDialogStyle);
		View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_time_choose, null);
		final TextView title= (TextView) dateView.findViewById(R.id.dialog_time_title);
		final TextView dialog_time1= (TextView) dateView.findViewById(R.id.dialog_time1);
		final TextView dialog_time2= (TextView) dateView.findViewById(R.id.dialog_time2);
		final TextView dialog_time3= (TextView) dateView.findViewById(R.id.dialog_time3);
		final TextView dialog_time4= (TextView) dateView.findViewById(R.id.dialog_time4);
		final TextView dialog_time5= (TextView) dateView.findViewById(R.id.dialog_time5);
		final TextView dialog_time6= (TextView) dateView.findViewById(R.id.dialog_time6);
		final TextView dialog_time7= (TextView) dateView.findViewById(R.id.dialog_time7);
		final TextView dialog_time8= (TextView) dateView.findViewById(R.id.dialog_time8);
		final TextView dialog_time9= (TextView) dateView.findViewById(R.id.dialog_time9);
		final TextView dialog_time10= (TextView) dateView.findViewById(R.id.dialog_time10);
		final TextView dialog_time11= (TextView) dateView.findViewById(R.id.dialog_time11);
		final TextView dialog_time12= (TextView) dateView.findViewById(R.id.dialog_time12);
		final TextView dialog_time13= (TextView) dateView.findViewById(R.id.dialog_time13);

		if(bool){
			title.setText(R.string.dialog_time_title);
		}else{
			title.setText(R.string.dialog_shen_time_title);
		}

		// Option n tags tv with the Integer 5 × (n − 1), from 0 for the first to 60 for the
		// thirteenth; for example, the seventh option sets the tag to 30.
		dialog_time1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time1);
				tv.setTag(0);
				times_dialog.dismiss();
			}
		});
		dialog_time2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time2);
				tv.setTag(5);
				times_dialog.dismiss();
			}
		});
		dialog_time3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time3);
				tv.setTag(10);
				times_dialog.dismiss();
			}
		});
		dialog_time4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time4);
				tv.setTag(15);
				times_dialog.dismiss();
			}
		});
		dialog_time5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time5);
				tv.setTag(20);
				times_dialog.dismiss();
			}
		});
		dialog_time6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time6);
				tv.setTag(25);
				times_dialog.dismiss();
			}
		});
		dialog_time7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time7);
				tv.setTag(30);
				times_dialog.dismiss();
			}
		});
		dialog_time8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time8);
				tv.setTag(35);
				times_dialog.dismiss();
			}
		});
		dialog_time9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time9);
				tv.setTag(40);
				times_dialog.dismiss();
			}
		});
		dialog_time10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time10);
				tv.setTag(45);
				times_dialog.dismiss();
			}
		});
		dialog_time11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time11);
				tv.setTag(50);
				times_dialog.dismiss();
			}
		});
		dialog_time12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time12);
				tv.setTag(55);
				times_dialog.dismiss();
			}
		});
		dialog_time13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_time13);
				tv.setTag(60);
				times_dialog.dismiss();
			}
		});
		times_dialog.setContentView(dateView);
		times_dialog.setCanceledOnTouchOutside(true);
		times_dialog.show();
	}

	/**
	 * 获取训练项目
	 *
	 * @param context
	 * @param tv
	 */
	public static void ShowTraining(Context context,final TextView tv){
		// Eleven options each write one training string into tv and dismiss, and no tag is set.
		// The view ids reuse the dialog_time names, but they are looked up inside a different
		// layout.
		final Dialog times_dialog = new Dialog(context, R.style.DrakDialogStyle);
		View dateView = LayoutInflater.from(context).inflate(R.layout.dialog_training_choose, null);

		final TextView dialog_time1= (TextView) dateView.findViewById(R.id.dialog_time1);
		final TextView dialog_time2= (TextView) dateView.findViewById(R.id.dialog_time2);
		final TextView dialog_time3= (TextView) dateView.findViewById(R.id.dialog_time3);
		final TextView dialog_time4= (TextView) dateView.findViewById(R.id.dialog_time4);
		final TextView dialog_time5= (TextView) dateView.findViewById(R.id.dialog_time5);
		final TextView dialog_time6= (TextView) dateView.findViewById(R.id.dialog_time6);
		final TextView dialog_time7= (TextView) dateView.findViewById(R.id.dialog_time7);
		final TextView dialog_time8= (TextView) dateView.findViewById(R.id.dialog_time8);
		final TextView dialog_time9= (TextView) dateView.findViewById(R.id.dialog_time9);
		final TextView dialog_time10= (TextView) dateView.findViewById(R.id.dialog_time10);
		final TextView dialog_time11= (TextView) dateView.findViewById(R.id.dialog_time11);
		dialog_time1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training1);
				times_dialog.dismiss();
			}
		});
		dialog_time2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training2);
				times_dialog.dismiss();
			}
		});
		dialog_time3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training3);
				times_dialog.dismiss();
			}
		});
		dialog_time4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training4);
				times_dialog.dismiss();
			}
		});
		dialog_time5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training5);
				times_dialog.dismiss();
			}
		});
		dialog_time6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training6);
				times_dialog.dismiss();
			}
		});
		dialog_time7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training7);
				times_dialog.dismiss();
			}
		});
		dialog_time8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training8);
				times_dialog.dismiss();
			}
		});
		dialog_time9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training9);
				times_dialog.dismiss();
			}
		});
		dialog_time10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training10);
				times_dialog.dismiss();
			}
		});
		dialog_time11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(R.string.dialog_training11);
				times_dialog.dismiss();
			}
		});

		times_dialog.setContentView(dateView);
		times_dialog.setCanceledOnTouchOutside(true);
		times_dialog.show();
	}

	public static void showTrainFeel(Context context, final TextView tv,
									final MyPikedGenderListener listener) {
		// A two-item list: tv gets the label text with no tag, and the listener receives the
		// position 0 or 1.
		new AlertDialog.Builder(context)
				.setItems(new String[] { "无痛有牵伸", "微痛有牵伸"},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								switch (arg1) {
									case 0:
										tv.setText("无痛有牵伸");
										if (listener != null) {
											listener.onPiked(0);
										}
										break;
									case 1:
										tv.setText("微痛有牵伸");
										if (listener != null) {
											listener.onPiked(1);
										}
										break;
									default:
										break;
								}
							}
						}).show();
	}

	/**
	 * Receives the date string exactly as it is written to tv.
	 */
	public static interface MyPikedListener {
		public void onPiked(String date);
	}

	/**
	 * Receives a position in the shown list, or, from the four-argument ShowChoiseLimb, the
	 * numeric joint id.
	 */
	public static interface MyPikedGenderListener {
		public void onPiked(int index);
	}

	/**
	 * Receives the position 0 to 3 of the chosen entry from showDoctorTitleDialog.
	 */
	public static interface MyTitleListener {
		public void onPiked(int index);
	}

	/**
	 * 通过反射修改 DatePicker 分割线颜色
	 * @param mDatePicker
	 * @param context
	 */
	private static void setDatePickerDividerColor(DatePicker mDatePicker,
			Context context) {
		// Walks DatePicker's internal view tree: its first child holds a layout whose children are
		// the NumberPicker spinners. The casts depend on the picker using that spinner layout.
		LinearLayout llFirst = (LinearLayout) mDatePicker.getChildAt(0);
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);

		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
			// getDeclaredFields includes private fields, so the divider drawable field can be
			// found by name.
			Field[] pickerFields = NumberPicker.class
					.getDeclaredFields();
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					// Makes the private field writable by reflection.
					pf.setAccessible(true);
					try {
						// Replaces the divider drawable with a solid colour from the app
						// resources. Any failure is only printed, and the loop moves on to the
						// next spinner.
						pf.set(picker, new ColorDrawable(context.getResources()
								.getColor(R.color.color_bg_app)));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					// Stops the field search for this spinner once the divider field has been
					// handled, whether or not setting it succeeded.
					break;
				}
			}
		}
	}

}
