/*
 * Robolectric tests that drive the account screens through their views: login, registration with
 * the basic and professional information steps, password reset, forced re-login and logging out.
 * Each test types into fields and clicks through the AppRun helpers, then checks toasts, started
 * activities and stored preferences, and some read the saved data back with AppRun.post. The
 * private helpers register a fresh mobile, pick a photo through SelectPictureActivity backed by
 * the Media provider, check one validation toast, and press back. AppRun.settle runs after each
 * test.
 */
package com.zalvobex;

import static com.zalvobex.AppRun.post;
import static com.zalvobex.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvobex.activity.BasicInformationActivity;
import com.zalvobex.activity.BasicMajorInformationActivity;
import com.zalvobex.activity.ForgetPasswordActivity;
import com.zalvobex.activity.HomeActivity;
import com.zalvobex.activity.LoginActivity;
import com.zalvobex.activity.RegisterActivity;
import com.zalvobex.activity.SelectPictureActivity;
import com.zalvobex.activity.ShowRegionActivity;
import com.zalvobex.activity.SystemSetActivity;
import com.zalvobex.util.MD5Util;
import com.zalvobex.util.SPUtils;
import com.zalvobex.xukang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @After
    public void settle() throws Exception {
        AppRun.settle();
    }

    @Test
    public void loginChecksTheFormSavesTheSessionAndRemembersTheUser() throws Exception {
        final Activity login = AppRun.launch();
        // The phone field starts empty; after a successful login it is expected to be prefilled.
        assertEquals("", text(login, R.id.tv_login_phone));
        // Validation is expected in order, one toast per click: empty phone, malformed phone,
        // short password.
        clickExpect(login, R.id.tv_login, "请输入手机号");
        // Eleven digits starting with 12 are expected to fail the format check.
        AppRun.type(login, R.id.tv_login_phone, "12345678901");
        clickExpect(login, R.id.tv_login, "手机号格式不正确");
        AppRun.type(login, R.id.tv_login_phone, AppRun.PHONE);
        AppRun.type(login, R.id.tv_login_password, "12345");
        clickExpect(login, R.id.tv_login, "密码不能少于6位");
        AppRun.type(login, R.id.tv_login_password, "654321");
        // A valid form with a wrong password is expected to get an error toast, keep the screen
        // open and start nothing.
        AppRun.click(login, R.id.tv_login);
        AppRun.awaitToast("密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // AppRun.login is expected to reach HomeActivity with doctor_id 12 stored and a token that
        // checkToken accepts for that user.
        Activity home = AppRun.login();
        assertTrue(home instanceof HomeActivity);
        assertEquals("12", SPUtils.get(home, "doctor_id", ""));
        assertEquals("yes", post("mobile/account/anno/checkToken",
                "userId=12&type=2&token=" + SPUtils.get(home, "token", "")).get("data").getAsString());
        // The password is not expected to stay in preferences under this_pwd.
        assertFalse(SPUtils.contains(home, "this_pwd"));
        // A new login screen is expected to show the remembered phone but an empty password.
        Activity again = AppRun.launch();
        assertEquals(AppRun.PHONE, text(again, R.id.tv_login_phone));
        assertEquals("", text(again, R.id.tv_login_password));
    }

    @Test
    public void registerThenBasicAndProfessionalInformationReachHome() throws Exception {
        // A fresh mobile keeps this registration apart from existing accounts.
        String mobile = AppRun.newMobile();
        final BasicInformationActivity basic = register(mobile, "abc12345");
        assertEquals("下一步", text(basic, R.id.tv_information_btn));
        // After registration the password is again not expected in preferences.
        assertFalse(SPUtils.contains(basic, "this_pwd"));

        // Each missing or invalid field is expected to be rejected in form order with its own
        // toast.
        clickExpect(basic, R.id.tv_information_btn, "请输入姓名");
        AppRun.type(basic, R.id.tv_information_name, "张医生");
        clickExpect(basic, R.id.tv_information_btn, "请选择性别");
        AppRun.click(basic, R.id.tv_information_sex);
        // Item 1 of the sex dialog is expected to show 男, which the saved record later holds as
        // gender 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("男", text(basic, R.id.tv_information_sex));
        clickExpect(basic, R.id.tv_information_btn, "请选择出生年月");
        AppRun.click(basic, R.id.tv_information_time);
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(1980, 4, 6);
        date.findViewById(R.id.dialog_date_btn).performClick();
        assertEquals("1980-05-06", text(basic, R.id.tv_information_time));
        clickExpect(basic, R.id.tv_information_btn, "请选择城市");

        AppRun.click(basic, R.id.tv_information_city);
        ShowRegionActivity region = AppRun.next(basic);
        // Picks the first province and city rows and keeps their texts for the later checks.
        String prov = AppRun.pickRow(region, R.id.lv1, 0), city = AppRun.pickRow(region, R.id.lv2, 0);
        AppRun.click(region, R.id.t_right_tv);
        assertTrue(region.isFinishing());
        assertEquals(prov + " " + city, text(basic, R.id.tv_information_city));

        clickExpect(basic, R.id.tv_information_btn, "请输入身份证号");
        // Sixteen characters are expected to fail the ID check; the eighteen-character number then
        // passes.
        AppRun.type(basic, R.id.tv_information_id_code, "1101011980050612");
        clickExpect(basic, R.id.tv_information_btn, "身份证号码格式不对");
        AppRun.type(basic, R.id.tv_information_id_code, "110101198005061234");
        clickExpect(basic, R.id.tv_information_btn, "请上传身份证正面");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only this first slot goes through the chooser; the other slots get the PNG handed
        // straight back.
        pickPhoto(basic, R.id.id_cord_iv_add_just, true);
        clickExpect(basic, R.id.tv_information_btn, "请上传身份证反面");
        pickPhoto(basic, R.id.id_cord_iv_add_against, false);
        AppRun.click(basic, R.id.tv_information_btn);
        // The completed form is expected to finish this screen and open the professional step with
        // is_reg 1.
        AppRun.awaitFinish(basic);

        final BasicMajorInformationActivity major = AppRun.next(basic);
        assertEquals(1, major.getIntent().getExtras().getInt("is_reg"));
        clickExpect(major, R.id.tv_information_btn, "请选择科室");
        AppRun.click(major, R.id.tv_information_name);
        // The dialog_office2 button is expected to fill the department with the dialog_office2
        // string.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_office2).performClick();
        String dept = major.getString(R.string.dialog_office2);
        assertEquals(dept, text(major, R.id.tv_information_name));
        // Choosing a title is expected to be refused until a job type is chosen.
        clickExpect(major, R.id.tv_information_title, "请选择职业类型");
        ((RadioButton) major.findViewById(R.id.radio_btn1)).performClick();
        AppRun.click(major, R.id.tv_information_title);
        // With radio_btn1 chosen, the dialog_title2 button is expected to show the dialog_title6
        // string.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title2).performClick();
        String title = major.getString(R.string.dialog_title6);
        assertEquals(title, text(major, R.id.tv_information_title));
        clickExpect(major, R.id.tv_information_btn, "请输入医师(治疗师)编号");
        AppRun.type(major, R.id.tv_information_id_code, "YS2024001");
        clickExpect(major, R.id.tv_information_btn, "请上传身份证正面");
        pickPhoto(major, R.id.id_cord_iv_add_just, false);
        clickExpect(major, R.id.tv_information_btn, "请上传身份证反面");
        pickPhoto(major, R.id.id_cord_iv_add_against, false);
        AppRun.click(major, R.id.tv_information_btn);
        AppRun.awaitFinish(major);
        // Finishing the professional step during registration is expected to open HomeActivity.
        assertTrue(AppRun.next(major) instanceof HomeActivity);

        // Reads the saved doctor record back to check each field the screens sent.
        JsonObject info = post("mobile/doctor/getDoctorInfo", "doctorId=" + SPUtils.get(major, "doctor_id", ""))
                .getAsJsonObject("data");
        assertEquals("张医生", info.get("name").getAsString());
        assertEquals(1, info.get("gender").getAsInt());
        assertEquals("1980-05-06", info.get("birthday").getAsString());
        assertEquals(prov + " " + city, info.get("cityName").getAsString());
        assertEquals("110101198005061234", info.get("idcardNo").getAsString());
        assertEquals(dept, info.get("department").getAsString());
        // radio_btn1 is expected to be stored as type 0.
        assertEquals(0, info.get("type").getAsInt());
        assertEquals(title, info.get("jobTitle").getAsString());
        assertEquals("YS2024001", info.get("professionalIdno").getAsString());
        // Each of the four uploaded pictures is expected to get an upload/ path, and the two ID
        // sides different paths.
        for (String k : new String[]{"idcardUrl1", "idcardUrl2", "professionalIdURL1", "professionalIdURL2"})
            assertTrue(k, info.get(k).getAsString().startsWith("upload/"));
        assertFalse(info.get("idcardUrl1").getAsString().equals(info.get("idcardUrl2").getAsString()));

        // the professional step opened to edit shows the saved title, not the type's default
        final BasicMajorInformationActivity edit = Robolectric.buildActivity(BasicMajorInformationActivity.class,
                new Intent(major, BasicMajorInformationActivity.class).putExtra("is_reg", 0)).setup().get();
        // Waits until the saved record has loaded into the screen before checking the title and
        // the job type.
        AppRun.await(() -> text(edit, R.id.tv_information_name).equals(dept));
        assertEquals(title, text(edit, R.id.tv_information_title));
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_btn1)).isChecked());
    }

    @Test
    public void forgottenPasswordIsResetForRegisteredMobilesOnly() throws Exception {
        String mobile = AppRun.newMobile();
        // Registers with a known old password so the reset can be checked against it.
        register(mobile, "old123456");
        Activity login = AppRun.launch();
        AppRun.click(login, R.id.tv_forget_paw);
        ForgetPasswordActivity forget = AppRun.next(login);
        // An unregistered mobile is expected to get an error toast, with the button keeping its
        // label and no countdown.
        AppRun.type(forget, R.id.tv_forgetPsd_phone, AppRun.newMobile());
        AppRun.click(forget, R.id.tv_forgetPsd_get_yzm);
        AppRun.awaitToast("该手机号未注册");
        assertEquals("获取验证码", text(forget, R.id.tv_forgetPsd_get_yzm));
        AppRun.type(forget, R.id.tv_forgetPsd_phone, mobile);
        AppRun.click(forget, R.id.tv_forgetPsd_get_yzm);
        AppRun.awaitToast("验证码已发送，请注意查收");
        // Enters the last code stored for this mobile.
        AppRun.type(forget, R.id.tv_forgetPsd_yzm, AppRun.server().store().lastCode(mobile));
        AppRun.type(forget, R.id.tv_new_password, "new654321");
        AppRun.click(forget, R.id.tv_register);
        AppRun.awaitToast("密码修改成功");
        assertTrue(forget.isFinishing());

        Activity again = AppRun.launch();
        AppRun.type(again, R.id.tv_login_phone, mobile);
        // The old password is expected to be refused and the new one to log in.
        AppRun.type(again, R.id.tv_login_password, "old123456");
        AppRun.click(again, R.id.tv_login);
        AppRun.awaitToast("密码错误");
        assertTrue(AppRun.login(mobile, "new654321") instanceof HomeActivity);
    }

    @Test
    public void newerLoginElsewhereAsksToLogInAgain() throws Exception {
        HomeActivity home = (HomeActivity) AppRun.login();
        // A second login for the same account made outside the app, sending the MD5 of the
        // password, is expected to return status 1.
        assertEquals("1", post("mobile/account/anno/doctorLogin2",
                "mobileNum=" + AppRun.PHONE + "&password=" + MD5Util.getMD5Code(AppRun.PASSWORD)).get("status").getAsString());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab_layout);
        // Leaving the first tab and coming back is expected to bring up the re-login dialog, which
        // the test waits for.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.stop_btn) != null;
            }
        });
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("重新登录", ((TextView) d.findViewById(R.id.stop_btn)).getText().toString());
        // Its stop_btn is expected to open LoginActivity.
        d.findViewById(R.id.stop_btn).performClick();
        assertTrue(AppRun.next(home) instanceof LoginActivity);
    }

    @Test
    public void logOutOpensLoginAndBackTwiceLeavesHome() throws Exception {
        Activity home = AppRun.login();
        // The first back press only warns with a toast; the second finishes the home screen.
        back(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());

        home = AppRun.login();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        // Opens the system settings from the third tab.
        AppRun.click(home, R.id.user_set_system);
        SystemSetActivity set = AppRun.next(home);
        AppRun.click(set, R.id.log_out);
        // Logging out is expected to open LoginActivity and finish both the home and settings
        // screens.
        assertTrue(AppRun.next(set) instanceof LoginActivity);
        assertTrue(home.isFinishing());
        assertTrue(set.isFinishing());
    }

    // ---- helpers

    /** Registers through RegisterActivity (with one wrong code first) and returns the information screen it opens. */
    private static BasicInformationActivity register(String mobile, String password) throws Exception {
        Activity login = AppRun.launch();
        AppRun.click(login, R.id.tv_register);
        final RegisterActivity reg = AppRun.next(login);
        AppRun.type(reg, R.id.tv_register_phone, mobile);
        AppRun.click(reg, R.id.tv_get_yzm);
        AppRun.awaitToast("验证码已发送，请注意查收");
        // Once the code is sent, the button is expected to show a countdown label.
        assertTrue(text(reg, R.id.tv_get_yzm).startsWith("倒计时"));
        String code = AppRun.server().store().lastCode(mobile);
        // Enters a code that differs from the real one, so the rejection is checked first.
        AppRun.type(reg, R.id.tv_register_yzm, code.equals("000000") ? "111111" : "000000");
        AppRun.type(reg, R.id.tv_register_password, password);
        AppRun.click(reg, R.id.tv_register);
        AppRun.awaitToast("验证码错误");
        assertFalse(reg.isFinishing());
        AppRun.type(reg, R.id.tv_register_yzm, code);
        AppRun.click(reg, R.id.tv_register);
        // The right code is expected to finish the register screen.
        AppRun.awaitFinish(reg);
        return AppRun.next(reg);
    }

    /**
     * Clicks a photo slot, checks it opened the picture chooser for one picture and waits for the upload of a PNG:
     * in the chooser, the first of two pictures that a media-store provider lists is picked; otherwise the PNG is
     * handed straight back as the chooser's result.
     */
    private static void pickPhoto(Activity a, int slot, boolean chooser) throws Exception {
        AppRun.click(a, slot);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        // The sl extra is expected to be 1, matching the one-picture limit the chooser enforces
        // below.
        assertEquals(1, pick.getIntExtra("sl", 0));
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(png());
        // The caller reads the picked paths from intent_selected_picture.
        Intent result = new Intent().putExtra("intent_selected_picture", paths);
        if (chooser) {
            // The provider lists the same first PNG plus a second one, so picking the first must
            // return exactly paths.
            Media.paths = new String[]{paths.get(0), png()};
            // Registers Media under the media authority so the chooser's query reaches it.
            Robolectric.setupContentProvider(Media.class, "media");
            SelectPictureActivity sp = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
            GridView grid = (GridView) sp.findViewById(R.id.select_picture_grid);
            AppRun.lay(grid);
            assertEquals(2, grid.getChildCount());
            assertTrue(((ImageView) grid.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
            // Picking a second picture after the first is expected to be refused with the limit
            // toast; resetting in between makes sure the checked toast comes from the second
            // click.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            ShadowToast.reset();
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
            AppRun.click(sp, R.id.select_picture_ok);
            assertTrue(sp.isFinishing());
            result = shadowOf(sp).getResultIntent();
            assertEquals(paths, result.getStringArrayListExtra("intent_selected_picture"));
        }
        // Delivers the result; the caller is expected to show a loading dialog for the upload and
        // close it once the slot shows the picture.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        final ImageView iv = (ImageView) a.findViewById(slot);
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing() && iv.getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    /** A 1x1 PNG on disk. */
    private static String png() throws Exception {
        File png = File.createTempFile("pick", ".png");
        // The file is removed when the JVM exits.
        png.deleteOnExit();
        OutputStream out = new FileOutputStream(png);
        out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        out.close();
        return png.getAbsolutePath();
    }

    /** The device's media store: lists the pictures in paths under the column the chooser asks for. */
    public static class Media extends ContentProvider {
        /**
         * Static and shared: each chooser run in pickPhoto overwrites it before registering the
         * provider.
         */
        static String[] paths;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds one value, so MatrixCursor needs the chooser's projection to name
            // exactly one column.
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }

        public String getType(Uri uri) {
            // The remaining operations do nothing and report no rows changed.
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void clickExpect(Activity a, int id, String toast) {
        // Resetting first makes sure the checked toast came from this click.
        ShadowToast.reset();
        AppRun.click(a, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A rejected form must keep its screen open.
        assertFalse(a.isFinishing());
    }

    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs queued main-thread work so the toast or finish is in place before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
