/*
 * Robolectric tests that log a doctor in through AppRun and drive the patient screens the way a
 * user would: the home patient list, treatment records, patient details and their tabs,
 * training-plan creation, training details, evaluations and feedback. Each test waits on list
 * adapters, view text, toasts or dialogs through AppRun.await, taps rows and buttons, and asserts
 * on what the views, charts and backend responses show. The private helpers turn gestures into
 * plain calls: pull fakes a drag on a list's parent to refresh or load more, page selects a tab
 * and finds its fragment, and day finds a cell in the calendar popup. Some tests change server
 * data (a message, a released link, a new plan, a sent questionnaire), so each one works on its
 * own patient row to keep other tests' assertions valid.
 */
package com.zalvobex;

import static com.zalvobex.AppRun.lay;
import static com.zalvobex.AppRun.post;
import static com.zalvobex.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import com.zalvobex.activity.AssessmentDetailsActivity;
import com.zalvobex.activity.NewTrainingPlanActivity;
import com.zalvobex.activity.PatientDetailsActivity;
import com.zalvobex.activity.PatientMessageDetailsActivity;
import com.zalvobex.activity.TrainingDetailsActivity;
import com.zalvobex.activity.TrainingFeedbackActivity;
import com.zalvobex.activity.TreatmentRecordActivity;
import com.zalvobex.fragment.EvaluateMsgFragment;
import com.zalvobex.fragment.OneDetailsFragment;
import com.zalvobex.fragment.RehabilitationProgressFragment;
import com.zalvobex.fragment.TrainingFeedbackFragment;
import com.zalvobex.fragment.TrainingMsgFragment;
import com.zalvobex.fragment.TrainingPlanFragment;
import com.zalvobex.fragment.TrainingResultFragment;
import com.zalvobex.util.KCalendar;
import com.zalvobex.xukang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/** Issue 5: patient lists and details, rehabilitation progress, training plans and results, evaluations, feedback. */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {
    /**
     * JUnit runs this after every test, including failing ones, so AppRun's shared cleanup always
     * follows a test.
     */
    @After
    public void settle() throws Exception {
        AppRun.settle();
    }


    /**
     * The first page holds 10 patients; a load-more appends 2 for 12 in all, and a third pull
     * finds nothing more. A refresh brings the list back to one page of 10.
     */
    @Test
    public void linkedPatientsShowStatusPageAndRefresh() throws Exception {
        Activity home = AppRun.login();
        // Waits for exactly 10 adapter rows, so the check fails if a second page was appended
        // early.
        ListView list = patients(home, 10);
        assertEquals("李四", text(list.getChildAt(0), R.id.patients_name));
        assertEquals("计划进行中", text(list.getChildAt(0), R.id.patients_status));
        // Only the first row's red badge shows; the second row's badge is hidden or gone.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notice_red).getVisibility());
        assertTrue(list.getChildAt(1).findViewById(R.id.notice_red).getVisibility() != View.VISIBLE);
        assertEquals("已完成康复", text(list.getChildAt(2), R.id.patients_status));
        assertEquals("申请解除关系", text(list.getChildAt(3), R.id.patients_status));
        assertEquals("已解除关联", text(list.getChildAt(4), R.id.patients_status));

        // A negative dy drags upward, which the pull layout treats as load-more.
        pull(list, -400);
        patients(home, 12);
        assertEquals("孙浩", text(list.getChildAt(11), R.id.patients_name));
        // scrolled a few rows at a time, reused rows show the badge only for finished training (李四, 张伟, 杨磊)
        for (int k = 0; k <= 12; k++) {
            // k runs 0..12, so k % 12 selects rows 0 to 11 and then row 0 again, scrolling down
            // and back up so rows are reused for other patients.
            list.setSelection(k % 12);
            lay(list, 150);
            for (int i = 0; i < list.getChildCount(); i++) {
                String name = text(list.getChildAt(i), R.id.patients_name);
                // A row passes when its name is a substring of the three badge names exactly when
                // its badge is visible; the name is the assertion message, so a failure names the
                // row.
                assertEquals(name, "李四张伟杨磊".contains(name), list.getChildAt(i).findViewById(R.id.notice_red).getVisibility() == View.VISIBLE);
            }
        }
        // A load-more past the last page only shows the end-of-data toast and leaves the count at
        // 12.
        pull(list, -400);
        AppRun.awaitToast("已经没有更多的数据！");
        assertEquals(12, list.getAdapter().getCount());
        // A positive dy drags downward, which refreshes, and the wait for exactly 10 rows shows
        // that the refresh replaces the list rather than appending to it.
        pull(list, 400);
        patients(home, 10);

        // a doctor with no patients
        String mobile = AppRun.newDoctor();
        // Two parent hops up from the list reach the container that also holds the empty-state
        // view tv_data_info.
        final View box = (View) AppRun.login(mobile, AppRun.PASSWORD).findViewById(R.id.custom_listView).getParent().getParent();
        AppRun.await(() -> box.findViewById(R.id.tv_data_info).getVisibility() == View.VISIBLE);
        assertEquals("暂无关联患者", text(box, R.id.tv_data_info));

        // the first page failed offline: back online, a load-more fetches page 1
        Activity off = AppRun.loginOffline();
        AppRun.awaitToast("没有可用网络...");
        AppRun.online();
        // Because the first page never loaded, this load-more must ask for page 1, which puts the
        // first patient back in row 0.
        pull(off.findViewById(R.id.custom_listView), -400);
        assertEquals("李四", text(patients(off, 10).getChildAt(0), R.id.patients_name));
    }

    /**
     * Treatment records list only finished or released patients, and their details screen ignores
     * every action button.
     */
    @Test
    public void treatmentRecordsListFinishedPatientsWithInertDetails() throws Exception {
        Activity home = AppRun.login();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        // Runs the main-looper tasks the tab change posted, so the tab's views are in place before
        // the click.
        idle();
        // Going offline before the click makes the record screen's first request fail.
        AppRun.offline(); // the first page fails: back online, a load-more fetches it
        AppRun.click(home, R.id.user_set_treatment_record);
        TreatmentRecordActivity rec = AppRun.next(home);
        AppRun.awaitToast("没有可用网络...");
        AppRun.online();
        final ListView list = rec.findViewById(R.id.custom_listView);
        pull(list, -400);
        // Waits until the retried page has at least one row.
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        lay(list);
        String names = "";
        // Every visible row must be in one of the two finished states; the status text is the
        // assertion message.
        for (int i = 0; i < list.getChildCount(); i++) {
            names += text(list.getChildAt(i), R.id.patients_name);
            String st = text(list.getChildAt(i), R.id.patients_status);
            assertTrue(st, st.equals("已完成康复") || st.equals("已解除关联"));
        }
        // The names are joined into one string, so each check is a substring test on that string.
        assertTrue(names, names.contains("张伟") && names.contains("周丽") && !names.contains("李四"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        final PatientDetailsActivity d = AppRun.next(rec);
        // The name is read from the same row that was clicked, to match it against the details
        // header.
        final String first = text(list.getChildAt(0), R.id.patients_name);
        AppRun.await(() -> text(d, R.id.patients_details_tv_name).equals(first));
        // The new-training button of a finished patient is painted with the gray color resource,
        // read back from its ColorDrawable.
        assertEquals(d.getResources().getColor(R.color.color_gray),
                ((ColorDrawable) d.findViewById(R.id.patients_details_btn_new_training).getBackground()).getColor());
        // Taps all four actions; none may open the release or message dialog or start another
        // activity.
        for (int id : new int[]{R.id.patients_details_btn_new_training, R.id.tv_remove_associated,
                R.id.patients_details_tv_leave, R.id.patients_details_btn_freed_back}) {
            AppRun.click(d, id);
        }
        assertNull(shown(R.id.dialog_delete_btn));
        assertNull(shown(R.id.dialog_leave_btn));
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /**
     * Checks the first patient's header fields, opens the full description, sends a message, then
     * asks to release a different patient.
     */
    @Test
    public void patientDetailsShowHeaderDescriptionAndTakeMessageAndRelease() throws Exception {
        Activity home = AppRun.login();
        ListView list = patients(home, 10);
        final PatientDetailsActivity d = open(home, list, 0);
        assertEquals("男", text(d, R.id.patients_details_tv_sex));
        // Age comes from the year difference alone, so the expected text changes only when the
        // calendar year changes.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1962) + "岁", text(d, R.id.patients_details_tv_age));
        assertEquals("左膝关节,右肘关节", text(d, R.id.patients_details_tv_disease));
        // Dates are compared as yyyy-MM-dd strings, 40 and 55 days before today, through daysAgo.
        assertEquals(daysAgo(40), text(d, R.id.patients_details_tv_start_time));
        assertEquals(daysAgo(55), text(d, R.id.patients_details_tv_end_time));
        AppRun.click(d, R.id.patients_details_tv_add);
        PatientMessageDetailsActivity desc = AppRun.next(d);
        assertTrue(text(desc, R.id.patient_message_tv_description).startsWith("左膝关节置换术后六周"));

        // An empty message is refused with a toast and the dialog stays open.
        AppRun.click(d, R.id.patients_details_tv_leave);
        Dialog leave = dialog(R.id.dialog_leave_btn);
        leave.findViewById(R.id.dialog_leave_btn).performClick();
        assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(leave.isShowing());
        // The uptime suffix makes this note unique, so the server check below cannot match a note
        // left by an earlier run.
        String note = "请坚持每天训练" + SystemClock.uptimeMillis();
        ((EditText) leave.findViewById(R.id.et_leave_message)).setText(note);
        leave.findViewById(R.id.dialog_leave_btn).performClick();
        AppRun.awaitToast("留言成功");
        // Fetches up to 100 messages for user 12 through the backend and searches the raw response
        // text for the note.
        assertTrue(post("mobile/words/getList", "userId=12&currPage=1&pageSize=100").toString().contains(note));

        // release the link with 黄强 (108), whom no other test asserts on
        final PatientDetailsActivity p108 = open(home, list, 7);
        assertEquals("黄强", text(p108, R.id.patients_details_tv_name));
        AppRun.click(p108, R.id.tv_remove_associated);
        Dialog rel = dialog(R.id.dialog_delete_btn);
        rel.findViewById(R.id.dialog_delete_btn).performClick();
        // An empty reason is refused the same way as an empty message.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) rel.findViewById(R.id.et_delete_message)).setText("患者已转院");
        rel.findViewById(R.id.dialog_delete_btn).performClick();
        AppRun.awaitToast("申请成功");
        // A successful request closes the dialog.
        assertFalse(rel.isShowing());
        // Refreshes the list and, inside the wait, lays it out again each time, because refreshed
        // rows are only readable after layout.
        pull(list, 400);
        AppRun.await(() -> {
            lay(list);
            return text(list.getChildAt(7), R.id.patients_status).equals("申请解除关系");
        });
    }

    /**
     * The progress tab first charts the first joint with 7 points; picking the second of two joint
     * tags relabels the tab and reloads the chart with 4 points.
     */
    @Test
    public void rehabilitationProgressChartsFirstJointAndSwitches() throws Exception {
        Activity home = AppRun.login();
        PatientDetailsActivity d = open(home, patients(home, 10), 0);
        final View page = page(d, 0, RehabilitationProgressFragment.class);
        // Both conditions are polled together, since the title and the chart data may arrive at
        // different times.
        AppRun.await(() -> text(page, R.id.training_result_tv_name).equals("左膝关节恢复情况") && points(page, R.id.training_result_chart) == 7);
        page.findViewById(R.id.rehabilitation_ll_select).performClick();
        Dialog pick = dialog(R.id.flow_layout);
        ViewGroup tags = pick.findViewById(R.id.flow_layout);
        assertEquals(2, tags.getChildCount());
        tags.getChildAt(1).performClick();
        pick.findViewById(R.id.dialog_limb_btn).performClick();
        assertEquals("右肘", text(page, R.id.rehabilitation_tv_joins));
        AppRun.await(() -> points(page, R.id.training_result_chart) == 4);
    }

    /**
     * The twelfth patient, on the second page, has no joints: the progress tab, its joint picker
     * and the new-plan joint row all refuse.
     */
    @Test
    public void patientWithoutJointsShowsNoDevice() throws Exception {
        Activity home = AppRun.login();
        ListView list = patients(home, 10);
        // This patient is only reachable after a load-more, at row 11 of 12.
        pull(list, -400);
        patients(home, 12);
        final PatientDetailsActivity d = open(home, list, 11);
        assertEquals("孙浩", text(d, R.id.patients_details_tv_name));
        assertEquals("未关联设备", text(d, R.id.patients_details_tv_disease));
        final View page = page(d, 0, RehabilitationProgressFragment.class);
        AppRun.await(() -> text(page, R.id.training_result_tv_name).equals("设备未激活"));
        page.findViewById(R.id.rehabilitation_ll_select).performClick();
        assertEquals("患者还未绑定关节", ShadowToast.getTextOfLatestToast());
        // points returns 0 when the chart has no data at all.
        assertEquals(0, points(page, R.id.training_result_chart));

        AppRun.click(d, R.id.patients_details_btn_new_training);
        Activity plan = AppRun.next(d);
        AppRun.click(plan, R.id.new_train_joint);
        AppRun.awaitToast("患者还未绑定关节");
    }

    /**
     * Fills a new plan one field at a time, checks that each missing field is refused in order,
     * saves it, and sees it listed.
     */
    @Test
    public void newTrainingPlanChecksEachFieldAndIsListedAfterSaving() throws Exception {
        Activity home = AppRun.login();
        ListView list = patients(home, 10);
        PatientDetailsActivity d = open(home, list, 9); // 吴刚 (110): only this test adds plans to him
        // Plan count before saving; the test later expects exactly one more.
        int before = rows(page(d, 1, TrainingMsgFragment.class));
        AppRun.click(d, R.id.patients_details_btn_new_training);
        final NewTrainingPlanActivity p = AppRun.next(d);
        // refusals[i] is the toast confirm gives while field i is the first one missing; rowIds[i]
        // is the row then tapped to fill it. The eighth refusal comes after every field is set, so
        // its row re-picks the stretch time.
        String[] refusals = {"你还未请选择关节", "你还未请选择天数", "你还未请选择次数", "你还未请选择屈方向训练时间",
                "你还未请选择屈方向要求感觉", "你还未请选择伸方向训练时间", "你还未请选择伸方向要求感觉", "两个方向的康复时间不能均为零"};
        int[] rowIds = {R.id.new_train_joint, R.id.new_train_day, R.id.new_train_count, R.id.new_train_time_qu,
                R.id.new_train_feel_qu, R.id.new_train_time_shen, R.id.new_train_feel_shen, R.id.new_train_time_shen};
        // Entries 0 and 1 are list positions in the latest AlertDialog; larger entries are view
        // IDs in a custom dialog, which works because Android resource IDs are large positive
        // numbers. Entry 0 is handled by the joint picker.
        int[] choice = {0, 0, R.id.dialog_count2, R.id.dialog_time1, 0, R.id.dialog_time1, 1, R.id.dialog_time4};
        // Each pass taps confirm first, so the refusal proves that every earlier field is accepted
        // and this one is checked next.
        for (int i = 0; i < rowIds.length; i++) {
            AppRun.click(p, R.id.new_training_btn_confirm);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            AppRun.click(p, rowIds[i]);
            if (i == 0) {
                Dialog dlg = dialog(R.id.flow_layout);
                ViewGroup tags = dlg.findViewById(R.id.flow_layout);
                // This patient has a single joint, so the picker shows one tag.
                assertEquals(1, tags.getChildCount());
                assertEquals("左肘", ((TextView) tags.getChildAt(0)).getText().toString());
                tags.getChildAt(0).performClick();
                dlg.findViewById(R.id.dialog_limb_btn).performClick();
            } else if (choice[i] < 2) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice[i]);
            } else {
                dialog(choice[i]).findViewById(choice[i]).performClick();
            }
        }
        // a joint tapped in a cancelled picker (李四's, two joints) does not replace 左肘 kept on confirming
        PatientDetailsActivity li = open(home, list, 0);
        AppRun.click(li, R.id.patients_details_btn_new_training);
        Activity lp = AppRun.next(li);
        AppRun.click(lp, R.id.new_train_joint);
        Dialog two = dialog(R.id.flow_layout);
        ((ViewGroup) two.findViewById(R.id.flow_layout)).getChildAt(1).performClick();
        two.findViewById(R.id.dialog_limb_cancel).performClick();
        AppRun.click(p, R.id.new_train_joint);
        dialog(R.id.flow_layout).findViewById(R.id.dialog_limb_btn).performClick();
        AppRun.click(p, R.id.new_training_btn_confirm);
        // Saving goes through a confirmation dialog; afterwards the form's labels return to their
        // placeholders.
        dialog(R.id.dialog_new_train_btn).findViewById(R.id.dialog_new_train_btn).performClick();
        assertEquals("请选择关节", text(p, R.id.new_training_tv_joints));
        assertEquals("请选择天数", text(p, R.id.new_training_tv_day));
        assertEquals("请选择时间", text(p, R.id.new_training_tv_stretch_time));

        // The older details screen's plan tab, refreshed in place, must show the new plan.
        final View mine = page(d, 1, TrainingMsgFragment.class);
        pull(mine.findViewById(R.id.patients_list), 400); // refresh lists it without reopening
        AppRun.await(() -> rows(mine) == before + 1);
        // A freshly opened details screen also lists it, and the newest plan is the first row,
        // titled from its joint and day count.
        View plans = page(open(home, list, 9), 1, TrainingMsgFragment.class);
        assertEquals(before + 1, rows(plans));
        assertEquals("左肘关节7天牵伸训练计划", text(((RecyclerView) plans.findViewById(R.id.patients_list)).getChildAt(0), R.id.training_tv_title));
    }

    /**
     * Walks one plan's three tabs: totals, the result chart, and the sessions of a chosen day
     * through the calendar popup and the previous and next buttons.
     */
    @Test
    public void trainingDetailsShowPlanResultsAndSessionsByDay() throws Exception {
        Activity home = AppRun.login();
        PatientDetailsActivity d = open(home, patients(home, 10), 0);
        View plans = page(d, 1, TrainingMsgFragment.class);
        // Called only to wait for the plan list and lay it out; the count is not used.
        rows(plans);
        RecyclerView rv = plans.findViewById(R.id.patients_list);
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Searches all laid-out rows by title; if several match, the last one is kept.
            if (text(rv.getChildAt(i), R.id.training_tv_title).equals("左膝术后牵伸训练计划")) row = rv.getChildAt(i);
        }
        assertEquals("完成5组动作 共28组动作", text(row, R.id.training_tv_action));
        row.performClick();
        TrainingDetailsActivity t = AppRun.next(d);
        final ListView plan = page(t, 0, TrainingPlanFragment.class).findViewById(R.id.patients_list);
        AppRun.await(() -> plan.getAdapter() != null);
        lay(plan);
        assertEquals("左膝关节", text(plan.getChildAt(0), R.id.training_plan_tv_title));
        assertEquals("28次", text(plan.getChildAt(0), R.id.training_plan_tv_sum_count));
        assertEquals("15分钟", text(plan.getChildAt(0), R.id.training_plan_tv_qu_time));
        final View res = page(t, 1, TrainingResultFragment.class);
        AppRun.await(() -> text(res, R.id.training_result_tv_total_count).equals("28次"));
        assertEquals("5次", text(res, R.id.training_result_tv_done_count));
        assertEquals("16次", text(res, R.id.training_result_tv_level_count));
        // The result chart holds 10 points across all its data sets.
        assertEquals(10, points(res, R.id.training_result_chart));

        final View one = page(t, 2, OneDetailsFragment.class);
        // The sessions tab opens on today's date.
        AppRun.await(() -> text(one, R.id.one_details_tv_select_time).equals(daysAgo(0)));
        assertEquals("95°", text(one, R.id.one_details_tv_bend));
        assertEquals("-6°", text(one, R.id.one_details_tv_stretch));
        assertEquals(9, points(one, R.id.one_details_chart));
        // Wall-clock time of the tap that opens the calendar; each later opening first sleeps
        // until at least 1100 ms have passed since the previous one.
        long clicked = System.currentTimeMillis();
        one.findViewById(R.id.one_details_iv_data_packer).performClick();
        AppRun.await(() -> popup() != null);
        View cal = popup().getContentView();
        // Days that have records get a background: 2 days ago has one, 3 days ago has none.
        assertTrue(day(cal, 2).getBackground() != null);
        assertNull(day(cal, 3).getBackground());
        // Yesterday has two records. It opens on the later one (92°, next hidden); the last button
        // steps back to 90° and hides itself, and next returns to 92°.
        day(cal, 1).performClick();
        AppRun.await(() -> text(one, R.id.one_details_tv_bend).equals("92°"));
        assertEquals(daysAgo(1), text(one, R.id.one_details_tv_select_time));
        assertEquals(View.GONE, one.findViewById(R.id.one_details_btn_next).getVisibility());
        one.findViewById(R.id.one_details_btn_last).performClick();
        assertEquals("90°", text(one, R.id.one_details_tv_bend));
        assertEquals(View.GONE, one.findViewById(R.id.one_details_btn_last).getVisibility());
        one.findViewById(R.id.one_details_btn_next).performClick();
        assertEquals("92°", text(one, R.id.one_details_tv_bend));
        Thread.sleep(Math.max(0, clicked + 1100 - System.currentTimeMillis()));
        clicked = System.currentTimeMillis();
        one.findViewById(R.id.one_details_tv_select_time).performClick();
        // Today has a single record, so both paging buttons stay hidden.
        day(popup().getContentView(), 0).performClick(); // one record: no paging buttons
        AppRun.await(() -> text(one, R.id.one_details_tv_bend).equals("95°"));
        assertEquals(View.GONE, one.findViewById(R.id.one_details_btn_last).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.one_details_btn_next).getVisibility());

        Thread.sleep(Math.max(0, clicked + 1100 - System.currentTimeMillis()));
        one.findViewById(R.id.one_details_tv_select_time).performClick();
        // The popup shows at once after the tap, with no wait.
        assertTrue(popup().isShowing());
        // A day with no records empties the chart but still updates the date label.
        day(popup().getContentView(), 3).performClick();
        AppRun.await(() -> points(one, R.id.one_details_chart) == 0);
        assertEquals(daysAgo(3), text(one, R.id.one_details_tv_select_time));
    }

    /**
     * Starts the details screen offline so its tabs' first pages fail, retries each with a
     * load-more, then checks a refresh and one evaluation's details.
     */
    @Test
    public void evaluationsListAndDetails() throws Exception {
        Activity home = AppRun.login();
        ListView list = patients(home, 10);
        // The row is clicked online, and the network is dropped before AppRun.next returns the
        // details screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.offline(); // the tabs' first pages fail: back online, a load-more fetches them
        PatientDetailsActivity d = AppRun.next(home);
        page(d, 2, EvaluateMsgFragment.class); // tab 2 holds pages 1-3, so none is made anew
        AppRun.awaitToast("没有可用网络...");
        AppRun.online();
        // Every lookup stays on tab 2 and only finds a different fragment by type, so no tab
        // change recreates a page.
        for (Class<? extends Fragment> tab : Arrays.asList(TrainingMsgFragment.class, EvaluateMsgFragment.class, TrainingFeedbackFragment.class)) {
            View v = page(d, 2, tab);
            // After a failed first page, load-more must fetch page 1 for each tab.
            pull(v.findViewById(R.id.patients_list), -400);
            assertTrue(tab.getSimpleName(), rows(v) > 0);
        }
        View evals = page(d, 2, EvaluateMsgFragment.class);
        assertEquals(2, rows(evals));
        final RecyclerView rv = evals.findViewById(R.id.patients_list);
        final Object old = rv.getAdapter();
        // Child 1 of the pull layout is the header; right after the pull its text must already be
        // back to its idle prompt.
        pull(rv, 400); // refresh: the header does not stay at 正在刷新...
        assertEquals("下拉刷新", ((TextView) ((ViewGroup) rv.getParent()).getChildAt(1)).getText().toString());
        // A refresh installs a new adapter instance, so the wait compares identity with the old
        // one.
        AppRun.await(() -> rv.getAdapter() != old);
        assertEquals(2, rows(evals));
        // Evaluation times are the date plus a space and HH:mm.
        assertEquals(daysAgo(1) + " 14:30", text(rv.getChildAt(0), R.id.training_tv_time));
        // The two icons are told apart by the drawable resource each was created from.
        assertEquals(R.drawable.evaluate01, icon(rv.getChildAt(0)));
        assertEquals(R.drawable.evaluate02, icon(rv.getChildAt(1)));
        rv.getChildAt(0).performClick();
        AssessmentDetailsActivity a = AppRun.next(d);
        final ListView l = a.findViewById(R.id.assessment_details_list);
        AppRun.await(() -> l.getAdapter() != null);
        lay(l);
        assertEquals("左膝关节活动度评估", text(l.getChildAt(0), R.id.assessment_details_tv_title));
        assertEquals(daysAgo(1), text(l.getChildAt(0), R.id.assessment_details_tv_right_time));
        assertEquals("93°", text(l.getChildAt(0), R.id.assessment_details_tv_qu_number));
        assertEquals("-6°", text(l.getChildAt(0), R.id.assessment_details_tv_shen_number));
    }

    /**
     * Checks an answered questionnaire, an unanswered one, and sending a new questionnaire to the
     * patient in row 9.
     */
    @Test
    public void feedbackAnswersAndSendingTheQuestionnaire() throws Exception {
        Activity home = AppRun.login();
        ListView list = patients(home, 10);
        PatientDetailsActivity d = open(home, list, 0);
        View fb = page(d, 3, TrainingFeedbackFragment.class);
        int n = rows(fb);
        RecyclerView rv = fb.findViewById(R.id.patients_list);
        // The last row is questionnaire 61 and the second-to-last is 62, so the list's order
        // matters here.
        rv.getChildAt(n - 1).performClick(); // questionnaire 61, answered
        TrainingFeedbackActivity f = AppRun.next(d);
        final ListView answers = f.findViewById(R.id.patients_list);
        AppRun.await(() -> answers.getAdapter() != null);
        lay(answers);
        // Expected answers to the three questions, in order; all carry the same answer time.
        String[] yes = {"是", "否", "是"};
        for (int i = 0; i < 3; i++) {
            assertEquals(yes[i], text(answers.getChildAt(i), R.id.new_training_iv_joints));
            assertEquals(daysAgo(4) + " 20:15", text(answers.getChildAt(i), R.id.feedback_tv_feedback_time));
        }
        rv.getChildAt(n - 2).performClick(); // 62, unanswered
        final TrainingFeedbackActivity none = AppRun.next(d);
        AppRun.await(() -> none.findViewById(R.id.tv_data_info).getVisibility() == View.VISIBLE);
        assertEquals("暂无反馈详情", text(none, R.id.tv_data_info));

        PatientDetailsActivity p110 = open(home, list, 9);
        final View fb110 = page(p110, 3, TrainingFeedbackFragment.class);
        final int before = rows(fb110);
        AppRun.click(p110, R.id.patients_details_btn_freed_back);
        TrainingFeedbackActivity send = AppRun.next(p110);
        ListView q = send.findViewById(R.id.patients_list);
        lay(q);
        // A new questionnaire has three questions.
        assertEquals(3, q.getChildCount());
        assertTrue(text(q.getChildAt(2), R.id.feedback_tv_feedback_title).startsWith("3.休息一夜后"));
        AppRun.click(send, R.id.tv_information_btn);
        AppRun.awaitToast("发送成功");
        // A successful send finishes the send screen.
        assertTrue(send.isFinishing());
        // The feedback tab opened before sending must show the new entry after a refresh.
        pull(fb110.findViewById(R.id.patients_list), 400); // refresh lists it without reopening
        AppRun.await(() -> rows(fb110) == before + 1);
        PatientDetailsActivity again = open(home, list, 9);
        assertEquals(before + 1, rows(page(again, 3, TrainingFeedbackFragment.class)));
    }

    // ---- helpers

    private static void idle() {
        // Runs the tasks already queued on Robolectric's main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Home list once it holds n rows, laid out. */
    private static ListView patients(Activity home, final int n) throws Exception {
        // Waits for an exact count, so a page that has not yet been appended, or one appended
        // twice, keeps the wait going.
        final ListView list = home.findViewById(R.id.custom_listView);
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        lay(list);
        return list;
    }

    /** Opens the Home list row `pos` and waits for the details header. */
    private static PatientDetailsActivity open(Activity home, ListView list, int pos) throws Exception {
        // getChildAt only reaches laid-out rows, so pos must be one that is visible after this
        // layout.
        lay(list);
        list.performItemClick(list.getChildAt(pos), pos, pos);
        // The name is read after the click from the same row, to match the header of the new
        // screen.
        final String name = text(list.getChildAt(pos), R.id.patients_name);
        final PatientDetailsActivity d = AppRun.next(home);
        AppRun.await(() -> text(d, R.id.patients_details_tv_name).equals(name));
        return d;
    }

    /** Drags the list's pull layout by dy (down refreshes, up loads more). */
    private static void pull(View list, float dy) {
        // The touch events go to the list's parent, the pull layout around it.
        View p = (View) list.getParent();
        lay(p);
        long t = SystemClock.uptimeMillis();
        // Presses at (100, 1000), moves in ten equal steps of dy / 10, and lifts at 1000 + dy;
        // with dy = -400 the finger ends at y = 600. All events share one timestamp.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        for (int i = 1; i <= 10; i++) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1000 + dy * i / 10, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000 + dy, 0));
        // Runs the refresh or load-more work the gesture posted.
        idle();
    }

    /** Selects tab `tab` and returns the view of its page, a `type` fragment. */
    private static View page(FragmentActivity a, int tab, Class<? extends Fragment> type) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle();
        // Several pages stay alive at once, so the fragment is found by type; the tab index only
        // decides which page is selected.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError("no " + type);
    }

    /**
     * Reads the chart's data field by reflection and adds the Y-value counts of every data set; a
     * chart with no data counts 0.
     */
    private static int points(View root, int chartId) {
        LineData data = ReflectionHelpers.getField(root.findViewById(chartId), "data");
        int n = 0;
        for (int i = 0; data != null && i < data.getDataSets().size(); i++) n += data.getDataSets().get(i).getYVals().size();
        return n;
    }

    /**
     * The date days before now in the default time zone, as yyyy-MM-dd; 0 gives today.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Waits for a list page (training plans, evaluations, feedback) to load; its row count, laid out. */
    private static int rows(final View page) throws Exception {
        // The plan, evaluation and feedback pages all keep their list under the id patients_list.
        final RecyclerView rv = page.findViewById(R.id.patients_list);
        // Done when either an adapter is set or the empty-state text shows; the empty case returns
        // 0.
        AppRun.await(() -> rv.getAdapter() != null || page.findViewById(R.id.tv_data_info).getVisibility() == View.VISIBLE);
        lay(rv);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static int icon(View row) {
        // Robolectric's drawable shadow reports the resource ID the drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.training_iv_icon)).getDrawable()).getCreatedFromResId();
    }

    /** The last shown dialog that still shows and holds view `id`. */
    private static Dialog shown(int id) {
        // Later shown dialogs overwrite earlier ones, so the last matching dialog wins; null when
        // none is showing.
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.findViewById(id) != null) d = x;
        return d;
    }

    private static Dialog dialog(final int id) throws Exception {
        // Polls until such a dialog shows, then looks it up again to return it.
        AppRun.await(() -> shown(id) != null);
        return shown(id);
    }

    private static PopupWindow popup() {
        // Robolectric records the most recent PopupWindow shown in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The calendar popup's cell for the day `ago` days back, flipping to its month first. */
    private static View day(View popup, int ago) {
        // The calendar widget inside the popup; its month is read from getCalendarMonth, treated
        // here as 1-based.
        KCalendar k = popup.findViewById(R.id.popupwindow_calendar);
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, -ago);
        // Months are numbered year * 12 + month, with Calendar's 0-based month shifted by 1 to
        // match the widget; year Y in March gives Y * 12 + 3.
        int want = d.get(Calendar.YEAR) * 12 + d.get(Calendar.MONTH) + 1, shown;
        while ((shown = k.getCalendarYear() * 12 + k.getCalendarMonth()) != want) {
            // Steps back while the shown month is later than the target and forward while it is
            // earlier, until they are equal.
            popup.findViewById(shown > want ? R.id.popupwindow_calendar_last_month : R.id.popupwindow_calendar_next_month).performClick();
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        // The first day of the shown month; the widget month is shifted back to Calendar's 0-based
        // scale.
        c.set(k.getCalendarYear(), k.getCalendarMonth() - 1, 1);
        // Cell index = day of month - 1 plus the weekday offset of the 1st, 0 for Sunday. A month
        // starting on Wednesday (offset 3) puts day 10 at index 12.
        int i = d.get(Calendar.DAY_OF_MONTH) - 1 + c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Child 0 of the widget is skipped, and each later child holds one week; index 12 is week
        // child 1 + 12 / 7 = 2, column 12 % 7 = 5.
        return ((ViewGroup) k.getChildAt(1 + i / 7)).getChildAt(i % 7);
    }
}
