/*
 * Drives the doctor app from its launcher through Robolectric and checks what the messages tab,
 * the My tab's authentication and information screens, settings, feedback, about and version
 * update show against what the server reports when asked directly through AppRun.post. Each test
 * logs in through AppRun, switches tabs by clicking the tab views, and polls with AppRun.await
 * because replies arrive from worker threads. The server runs once per JVM, so a test that changes
 * its data puts it back in a finally block, and AppRun.settle after each test drains leftover
 * replies. The configuration is 2000dp high.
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

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvobex.activity.ImagePagerActivity;
import com.zalvobex.activity.SystemMessageDetailsActivity;
import com.zalvobex.bean.WordsBean;
import com.zalvobex.configer.Configer;
import com.zalvobex.fragment.MessageFragment;
import com.zalvobex.stub.server.Store;
import com.zalvobex.util.SPUtils;
import com.zalvobex.view.MySwitchView;
import com.zalvobex.view.dialog.CallDialog;
import com.zalvobex.view.dialog.UpdateDialog;
import com.zalvobex.xukang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Issue 6: messages tab, the My tab's views, settings and version update, run from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessagesSettingsTest {
    @After
    public void settle() throws Exception {
        AppRun.settle();
    }


    @Test
    public void systemMessagesShowDotsOpenMarkReadDeleteAndPage() throws Exception {
        // The full list in one page is read before login, so positions and ids can be looked up in
        // server order.
        List<JsonObject> all = serverMessages();
        Activity home = AppRun.login();
        View tab = messagesTab(home);
        final ListView list = (ListView) tab.findViewById(R.id.swipe_listView);
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                // The system list carries two entries besides the messages, one before them (rows
                // are read at i + 1) and one after, so a count above two means the first page has
                // arrived.
                return list.getAdapter() != null && list.getAdapter().getCount() > 2;
            }
        });
        // A page holds at most ten messages: with 25 on the server, 12 entries show, 10 of them
        // messages.
        assertEquals(Math.min(10, all.size()), list.getCount() - 2);
        lay(list);
        for (int i = 0; i < list.getCount() - 2; i++) {
            JsonObject m = all.get(i);
            View row = list.getChildAt(i + 1);
            assertEquals(m.get("title").getAsString(), text(row, R.id.doctor_message_content));
            // A dot shows for every message whose type is not 3, and for type 3 only while unread;
            // a read type-3 message has none.
            boolean dot = m.get("type").getAsInt() != 3 || !m.get("read").getAsBoolean();
            assertEquals(m.toString(), dot, row.findViewById(R.id.message_red).getVisibility() == View.VISIBLE);
        }
        // load more (drag up at the end) brings page 2, refresh (pull down) page 1 again
        drag(list, 300, 200);
        // Runs main-thread tasks scheduled up to two seconds ahead before waiting for page two's
        // reply.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        awaitRows(list, Math.min(20, all.size()));
        // Position 11 is the first message of page two: position 0 is the leading entry and
        // positions 1 to 10 hold page one, so it must match server item 10.
        assertEquals(all.get(10).get("title").getAsString(), ((WordsBean) list.getItemAtPosition(11)).getTitle());
        lay(list);
        // A downward drag refreshes; the count going back to exactly 10 shows page one replaces
        // the list rather than adding to it.
        drag(list, 10, 400);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        awaitRows(list, 10);

        // opening an unread type-3 message shows it, clears its dot and marks it read on the server
        int i = indexOf(all, 46);
        // The list is laid out again after the refresh so its child views match the new rows.
        lay(list);
        View row = list.getChildAt(i + 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_red).getVisibility());
        // The row's position is passed as both the position and the id of the click.
        list.performItemClick(row, i + 1, i + 1);
        // The details screen is started from Home because the messages tab lives inside it.
        Activity details = AppRun.next(home);
        assertTrue(details instanceof SystemMessageDetailsActivity);
        assertEquals(all.get(i).get("title").getAsString(), text(details, R.id.system_details_tv_title));
        assertEquals(all.get(i).get("content").getAsString(), text(details, R.id.system_details_tv_content));
        assertEquals(Configer.getStringTime(all.get(i).get("createDt").getAsLong()), text(details, R.id.system_details_tv_time));
        lay(list);
        // The dot is gone at once, before the server confirms; the wait below then polls the
        // server until message 46 reads as read.
        assertEquals(View.GONE, list.getChildAt(i + 1).findViewById(R.id.message_red).getVisibility());
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return serverMessages().get(indexOf(serverMessages(), 46)).get("read").getAsBoolean();
            }
        });

        // other types clear their dot on this phone only
        int t = indexOf(all, 45);
        list.performItemClick(list.getChildAt(t + 1), t + 1, t + 1);
        assertEquals(all.get(t).get("title").getAsString(), text(AppRun.next(home), R.id.system_details_tv_title));
        lay(list);
        assertEquals(View.GONE, list.getChildAt(t + 1).findViewById(R.id.message_red).getVisibility());

        // the delete behind a row removes it here and on the server
        final int d = indexOf(all, 44);
        // The delete button inside the row is clicked directly, with no swipe to reveal it.
        list.getChildAt(d + 1).findViewById(R.id.my_demand_delete).performClick();
        AppRun.awaitToast("删除成功");
        // Of the ten messages on page one, nine remain.
        assertEquals(9, list.getCount() - 2);
        for (int k = 0; k < 9; k++) assertTrue(((WordsBean) list.getItemAtPosition(k + 1)).getId() != 44);
        assertEquals(-1, indexOf(serverMessages(), 44));

        // two deletes in flight (the first answer waits unhandled while the second row is tapped) remove their own rows
        lay(list);
        // The first answer is left unhandled by sleeping without idling the main looper, so both
        // deletes are pending when replies are processed.
        list.getChildAt(1).findViewById(R.id.my_demand_delete).performClick();
        Thread.sleep(300);
        list.getChildAt(2).findViewById(R.id.my_demand_delete).performClick();
        // Two rows gone from nine leaves seven.
        awaitRows(list, 7);
        List<JsonObject> left = serverMessages();
        // The seven left must be the server's first seven in the same order, so neither reply
        // removed the other's row.
        for (int k = 0; k < 7; k++) assertEquals(left.get(k).get("id").getAsInt(), ((WordsBean) list.getItemAtPosition(k + 1)).getId());
        // a delete the server refuses (another client removed the message) says why and keeps the row
        post("mobile/message/deleteMsg", "msgId=" + left.get(0).get("id").getAsString());
        lay(list);
        list.getChildAt(1).findViewById(R.id.my_demand_delete).performClick();
        AppRun.awaitToast("消息不存在");
        // A refused delete leaves the count at seven.
        assertEquals(7, list.getCount() - 2);
    }

    @Test
    public void patientMessagesListOpenAsLeftMessageOrShowEmpty() throws Exception {
        // The patient-message list for userId 12 is read directly; the seeded login is expected to
        // show the same entries.
        List<JsonObject> words = list(post("mobile/words/getList", "userId=12&pageSize=100"));
        View tab = messagesTab(AppRun.login());
        // Home is recovered from the tab view's context, since messagesTab returns only the view.
        final Activity home = (Activity) tab.getContext();
        tab.findViewById(R.id.message_tab_doctor).performClick();
        final ListView list = doctorList(tab);
        // This list has no extra entries: its count is the messages themselves, at most ten.
        assertEquals(Math.min(10, words.size()), list.getCount());
        lay(list);
        // Only the laid-out children are compared, which on the tall layout covers the first page.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(words.get(i).get("content").getAsString(), text(list.getChildAt(i), R.id.doctor_message_content));
            assertEquals(Configer.getStringTime(words.get(i).get("createDt").getAsLong()), text(list.getChildAt(i), R.id.doctor_message_time));
        }
        // The empty-state text stays hidden while there are messages.
        assertEquals(View.GONE, tab.findViewById(R.id.tv_data_info).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity details = AppRun.next(home);
        assertEquals("留言", text(details, R.id.tv_title_center));
        assertEquals(words.get(0).get("patientName").getAsString(), text(details, R.id.system_details_tv_title));
        assertEquals(words.get(0).get("content").getAsString(), text(details, R.id.system_details_tv_content));

        // a doctor nobody has written to sees the empty state
        String mobile = AppRun.newDoctor();
        // A freshly registered doctor has no patient messages, so only the empty state can follow.
        tab = messagesTab(AppRun.login(mobile, AppRun.PASSWORD));
        tab.findViewById(R.id.message_tab_doctor).performClick();
        // doctorList waits only for the adapter; the empty text appears after the reply, so it
        // gets its own wait.
        doctorList(tab);
        final TextView empty = (TextView) tab.findViewById(R.id.tv_data_info);
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无消息记录", empty.getText().toString());
        assertEquals(0, doctorList(tab).getCount());

        // first pages that failed offline come with the next load-more, on both lists
        tab = messagesTab(AppRun.loginOffline());
        tab.findViewById(R.id.message_tab_doctor).performClick();
        // The failing requests run their course before the server comes back, so none of them
        // reaches the restarted one.
        AppRun.settle();
        AppRun.online();
        View pull = tab.findViewById(R.id.PullToRefresh);
        lay(pull);
        // An upward drag on the patient list is a load-more, which here must bring page one since
        // page one never arrived.
        drag(pull, 300, 100);
        // Re-read after the restart because the server starts again from fresh seed data.
        words = list(post("mobile/words/getList", "userId=12&pageSize=100"));
        assertEquals(words.get(0).get("content").getAsString(), ((WordsBean) doctorList(tab).getItemAtPosition(0)).getContent());
        assertEquals(Math.min(10, words.size()), doctorList(tab).getCount());
        tab.findViewById(R.id.message_tab_system).performClick();
        ListView sys = (ListView) tab.findViewById(R.id.swipe_listView);
        drag(sys, 300, 200);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        awaitRows(sys, 10);
        // Position 1 is the first message after the leading entry and must be the server's first.
        assertEquals(serverMessages().get(0).get("title").getAsString(), ((WordsBean) sys.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void myTabAuthenticationViewsAndPersonalInformation() throws Exception {
        // The seeded doctor's profile is read directly first and used as the expected values.
        JsonObject info = post("mobile/doctor/getDoctorInfo", "doctorId=12").getAsJsonObject("data");
        Activity home = AppRun.login();
        myTab(home);
        AppRun.click(home, R.id.user_set_name_authentication);
        final Activity name = AppRun.next(home);
        awaitProfile(name, info);
        // The back photo opens the pager at index 1 and the front photo at index 0.
        assertPhotoOpens(name, R.id.id_cord_iv_add_against, 1, info.get("idcardUrl2").getAsString());
        assertPhotoOpens(name, R.id.id_cord_iv_add_just, 0, info.get("idcardUrl1").getAsString());

        AppRun.click(home, R.id.user_set_work_authentication);
        Activity work = AppRun.next(home);
        // The work screen reuses the name and sex views for department and job title.
        awaitText(work, R.id.tv_work_code, info.get("professionalIdno").getAsString());
        assertEquals(info.get("department").getAsString(), text(work, R.id.tv_information_name));
        assertEquals(info.get("jobTitle").getAsString(), text(work, R.id.tv_information_sex));
        assertPhotoOpens(work, R.id.id_cord_iv_add_against, 1, info.get("professionalIdURL2").getAsString());

        // professional photos show for a doctor who has no id-card photos
        home = AppRun.login(AppRun.newDoctor(), AppRun.PASSWORD);
        // The new doctor has no id-card photos; the seeded doctor's professional photo paths are
        // attached to them on the server, using the doctor_id saved at login.
        String u1 = info.get("professionalIdURL1").getAsString(), u2 = info.get("professionalIdURL2").getAsString();
        post("mobile/doctor/addProfessInfo", "id=" + SPUtils.get(home, "doctor_id", "") + "&professionalIdURL1=" + u1 + "&professionalIdURL2=" + u2);
        myTab(home);
        AppRun.click(home, R.id.user_set_work_authentication);
        work = AppRun.next(home);
        assertPhotoOpens(work, R.id.id_cord_iv_add_just, 0, u1);
        assertPhotoOpens(work, R.id.id_cord_iv_add_against, 1, u2);
    }

    @Test
    public void personalInformationShowsTheProfileAndSavesEdits() throws Exception {
        // Read before login so the unchanged name and photo paths can be compared after the edits.
        JsonObject info = post("mobile/doctor/getDoctorInfo", "doctorId=12").getAsJsonObject("data");
        Activity home = AppRun.login();
        myTab(home);
        AppRun.click(home, R.id.user_set_information);
        Activity basic = AppRun.next(home);
        awaitProfile(basic, info);
        assertEquals(info.get("birthday").getAsString(), text(basic, R.id.tv_information_time));
        assertEquals(info.get("cityName").getAsString(), text(basic, R.id.tv_information_city));
        assertEquals("完成", text(basic, R.id.tv_information_btn));
        // Both photos must have loaded before leaving, so no load is left pending.
        awaitPhoto(basic, R.id.id_cord_iv_add_just);
        awaitPhoto(basic, R.id.id_cord_iv_add_against);
        AppRun.type(basic, R.id.tv_information_name, "不保存");
        AppRun.click(basic, R.id.tv_back);
        assertTrue(basic.isFinishing());
        // Leaving with the back button discards the typed name; the server still has the original.
        assertEquals(info.get("name").getAsString(), post("mobile/doctor/getDoctorInfo", "doctorId=12")
                .getAsJsonObject("data").get("name").getAsString());

        AppRun.click(home, R.id.user_set_information);
        Activity edit = AppRun.next(home);
        // Edits start only once the profile is shown, so they are made on top of the loaded
        // values.
        awaitText(edit, R.id.tv_information_id_code, info.get("idcardNo").getAsString());
        AppRun.type(edit, R.id.tv_information_name, "王医生");
        AppRun.click(edit, R.id.tv_information_city);
        Activity region = AppRun.next(edit);
        // The expected city is row 1 of the first list and row 0 of the second, joined by a space,
        // e.g. a province and its first city.
        String city = AppRun.pickRow(region, R.id.lv1, 1) + " " + AppRun.pickRow(region, R.id.lv2, 0);
        AppRun.click(region, R.id.t_right_tv);
        AppRun.click(edit, R.id.tv_information_btn);
        AppRun.awaitFinish(edit);
        // Saving finishes the screen without starting another, leaving Home on the My tab
        // (position 2).
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertEquals(2, ((TabLayout) home.findViewById(R.id.home_tab_layout)).getSelectedTabPosition());
        JsonObject saved = post("mobile/doctor/getDoctorInfo", "doctorId=12").getAsJsonObject("data");
        assertEquals("王医生", saved.get("name").getAsString());
        assertEquals(city, saved.get("cityName").getAsString());
        // Saving the name and city leaves the stored id-card photo path as it was.
        assertEquals(info.get("idcardUrl1"), saved.get("idcardUrl1"));
    }

    @Test
    public void settingsPushCacheFeedbackAndAbout() throws Exception {
        // External storage is mounted so getExternalCacheDir gives a directory to write into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = AppRun.login();
        // 2048 bytes go to the external cache and 10 to the internal one; cleaning must remove
        // both.
        File ext = new File(home.getExternalCacheDir(), "a.bin"), in = new File(home.getCacheDir(), "b.bin");
        Files.write(ext.toPath(), new byte[2048]);
        Files.write(in.toPath(), new byte[10]);
        myTab(home);
        AppRun.click(home, R.id.user_set_system);
        Activity set = AppRun.next(home);
        assertEquals("2.0KB", text(set, R.id.tv_cache_size));
        // Push starts on; the switch's state is read through reflection from its private field.
        assertTrue(isOn(set));
        // The toggle is checked again after reopening, so it must outlast the screen.
        set.findViewById(R.id.tuisong_switchbtn).performClick();
        AppRun.click(set, R.id.tv_back);
        assertTrue(set.isFinishing());
        AppRun.click(home, R.id.user_set_system);
        set = AppRun.next(home);
        assertFalse(isOn(set));

        AppRun.click(set, R.id.rl_clean);
        // In the clean dialog the negative button is the one that clears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ext.exists() || in.exists());
        // After cleaning, the size text is empty rather than a zero figure.
        assertEquals("", text(set, R.id.tv_cache_size));

        AppRun.click(set, R.id.rl_complain);
        Activity fb = AppRun.next(set);
        // Whitespace-only feedback is rejected with a toast; the log_out view is the submit button
        // here.
        AppRun.type(fb, R.id.opinion_center, "  ");
        AppRun.click(fb, R.id.log_out);
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        AppRun.type(fb, R.id.opinion_center, "希望增加夜间模式");
        AppRun.click(fb, R.id.log_out);
        AppRun.awaitToast("感谢你宝贵的意见");
        assertTrue(fb.isFinishing());

        AppRun.click(set, R.id.rl_about_us);
        Activity about = AppRun.next(set);
        assertEquals("v1.0.8", text(about, R.id.about_version));
        AppRun.click(about, R.id.log_out);
        // The about screen's log_out view opens a call dialog showing the number from the tell
        // string.
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call instanceof CallDialog && call.isShowing());
        String tell = about.getString(R.string.tell);
        assertEquals(tell, text(call.getWindow().getDecorView(), R.id.call_number));
        call.findViewById(R.id.btn_call).performClick();
        // Without the permission the first tap only asks for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
        // The screen started with this tap is not a call, and nothing else is queued after it.
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(about).getNextStartedActivity().getAction()));
        assertNull(shadowOf(about).getNextStartedActivity());
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once granted, the same tap starts an ACTION_CALL to the tel: URI of that number.
        call.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + tell, dial.getData().toString());
    }

    @Test
    public void versionUpdateNoticeDownloadAndInstallCheck() throws Exception {
        Activity home = AppRun.login();
        myTab(home);
        AppRun.click(home, R.id.user_set_system);
        Activity set = AppRun.next(home);
        AppRun.click(set, R.id.rl_version_update);
        // With the server's release at 1.0.8 the app is already current, so only a toast appears.
        AppRun.awaitToast("当前版本已是最新版本!");
        // The store belongs to the server shared by every test, so the release set below is put
        // back in finally.
        Store store = AppRun.server().store();
        try {
            store.setLatestRelease("1.0.9", "新增训练报告导出", "download/xk-1.0.9.apk", false);
            // Logging in again makes Home show the notice without any tap.
            home = AppRun.login();
            UpdateDialog notice = awaitNotice(null);
            String msg = "当前版本1.0.8\n发现新版本1.0.9\n更新内容：\n新增训练报告导出";
            // The notice text lists the current version, the new one and the release notes on
            // separate lines.
            assertEquals(msg, notice.tv_update_info.getText().toString());
            notice.btn_cancle.performClick();
            assertFalse(notice.isShowing());

            // The settings check must show a notice again after the first was cancelled.
            myTab(home);
            AppRun.click(home, R.id.user_set_system);
            set = AppRun.next(home);
            AppRun.click(set, R.id.rl_version_update);
            // The dismissed notice is excluded, so only a new dialog ends the wait.
            UpdateDialog again = awaitNotice(notice);
            assertEquals(msg, again.tv_update_info.getText().toString());
            again.btn_ok.performClick();
            // The download's progress shows in the latest alert dialog.
            AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
            AppRun.awaitToast("安装包校验失败，请重新下载");
            // The download runs to 100% but the package then fails the check.
            assertEquals("100%", text(download.getWindow().getDecorView(), R.id.tv_progress));
            assertFalse(download.isShowing() || again.isShowing());
            assertEquals(null, shadowOf(set).getNextStartedActivity());
            // No install is started and the failed package is not kept under ikpatient/update.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "ikpatient/update/牵伸医生端1.0.9.apk").exists());
        } finally {
            store.setLatestRelease("1.0.8", "修复已知问题", "download/xk-1.0.8.apk", false);
            // Shown dialogs are dismissed so none is left over for the next test.
            for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        }
    }

    // ---- helpers

    private static UpdateDialog awaitNotice(final Dialog not) throws Exception {
        // The latest dialog must be an update notice other than the excluded one, and showing.
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof UpdateDialog && d != not && d.isShowing();
            }
        });
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean isOn(Activity set) throws Exception {
        // The switch keeps its state in a private field named on, so it is read through
        // reflection.
        Field on = MySwitchView.class.getDeclaredField("on");
        on.setAccessible(true);
        return on.getBoolean(set.findViewById(R.id.tuisong_switchbtn));
    }

    /**
     * Waits for the photo, opens it and checks the pager starts at index and that its URL list
     * holds the server base joined with the relative path at that index.
     */
    private static void assertPhotoOpens(Activity a, int id, int index, String path) throws Exception {
        awaitPhoto(a, id).performClick();
        Activity pager = AppRun.next(a);
        assertTrue(pager instanceof ImagePagerActivity);
        ViewPager vp = (ViewPager) pager.findViewById(R.id.viewpager);
        assertEquals(index, vp.getCurrentItem());
        assertEquals(Configer.getServer() + path, pager.getIntent().getStringArrayListExtra("image_urls_array").get(index));
    }

    /** Waits until the image view shows a 96 px wide picture, as the server's seeded photos are. */
    private static ImageView awaitPhoto(Activity a, int id) throws Exception {
        // An image that is a bitmap 96 px wide counts as loaded.
        final ImageView iv = (ImageView) a.findViewById(id);
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                return iv.getDrawable() instanceof BitmapDrawable && iv.getDrawable().getIntrinsicWidth() == 96;
            }
        });
        return iv;
    }

    /** Waits until the screen shows the profile's id number, then checks its name and sex. */
    private static void awaitProfile(Activity a, JsonObject info) throws Exception {
        awaitText(a, R.id.tv_information_id_code, info.get("idcardNo").getAsString());
        assertEquals(info.get("name").getAsString(), text(a, R.id.tv_information_name));
        // Gender 0 maps to the first label and any other value to the second.
        assertEquals(info.get("gender").getAsInt() == 0 ? "女" : "男", text(a, R.id.tv_information_sex));
    }

    private static void awaitText(final Activity a, final int id, final String want) throws Exception {
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                return want.equals(text(a, id));
            }
        });
    }

    /**
     * Idling first lets the tab switch take effect; the list sits inside message_container and
     * only its adapter is awaited, not its rows.
     */
    private static ListView doctorList(View tab) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) tab.findViewById(R.id.message_container).findViewById(R.id.custom_listView);
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /**
     * Tab 2 is the My tab; the click goes to the tab view that holds the custom view, as a touch
     * would.
     */
    private static void myTab(Activity home) {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab_layout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two entries are subtracted for the ones around the messages.
     */
    private static void awaitRows(final ListView list, final int n) throws Exception {
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - 2 == n;
            }
        });
    }

    /**
     * One gesture at x 100: a single event is reused for down, move and up with the same time, so
     * toY below fromY drags up (load more) and above it drags down (refresh).
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0);
        v.dispatchTouchEvent(e);
        e.setAction(MotionEvent.ACTION_MOVE);
        e.setLocation(100, toY);
        v.dispatchTouchEvent(e);
        e.setAction(MotionEvent.ACTION_UP);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Gives -1 when no message has that id.
     */
    private static int indexOf(List<JsonObject> l, int id) {
        for (int i = 0; i < l.size(); i++) if (l.get(i).get("id").getAsInt() == id) return i;
        return -1;
    }

    /**
     * Tab 1 is the messages tab; after the click the fragment's root view is found among Home's
     * fragments.
     */
    private static View messagesTab(Activity home) {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab_layout);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
            if (f instanceof MessageFragment) return f.getView();
        throw new AssertionError("no messages tab");
    }

    private static List<JsonObject> serverMessages() throws Exception {
        // A page size of 100 is used so one request returns the whole list.
        return list(post("mobile/message/getList", "userId=12&pageSize=100"));
    }

    private static List<JsonObject> list(JsonObject r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        // Reads the data.list array of a list reply.
        for (JsonElement e : r.getAsJsonObject("data").getAsJsonArray("list")) l.add(e.getAsJsonObject());
        return l;
    }
}
