/*
 * Logs in through AppRun and checks the home screen's patient list: it waits until the list's
 * adapter holds rows, then checks the row count, the first row's patient name and, once the list
 * is laid out, the first row's status text.
 */
package com.zalvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvobex.activity.HomeActivity;
import com.zalvobex.bean.WordsBean;
import com.zalvobex.xukang.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {
    @After
    public void settle() throws Exception {
        // Runs after each test, whether it passed or failed.
        AppRun.settle();
    }

    @Test
    public void seededDoctorLogsInAndSeesPatients() throws Exception {
        Activity home = AppRun.login();
        assertTrue(home instanceof HomeActivity);
        final ListView list = (ListView) home.findViewById(R.id.custom_listView);
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(10, list.getAdapter().getCount());
        WordsBean first = (WordsBean) list.getAdapter().getItem(0);
        assertTrue(first.getPatientName().length() > 0);
        AppRun.lay(list);
        // getChildAt(0) gives null if the list has no row views yet, which would end the test here
        // with a NullPointerException instead of a failed assertion.
        TextView status = (TextView) list.getChildAt(0).findViewById(R.id.patients_status);
        assertTrue(status.getText().length() > 0);
    }
}
