/*
 * Lets the user pick a province and optionally a city from the city.json asset. onCreate reads the
 * asset into jsonObject, initDatas builds the province list and a province-to-cities map from it,
 * and initView wires two lists. Tapping a province hides the province list and shows its cities,
 * and back returns to the provinces. The title-bar confirm button writes the choice into
 * BasicInformationActivity.information_city when Configer.IS_SELECT_CITY is 1. viewstatus records
 * which list is showing.
 */
package com.zalvobex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvobex.adapter.PCCListViewAdapter;
import com.zalvobex.configer.Configer;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示城市以及地区选择的界面
 */
public class ShowRegionActivity extends Activity {
	@ViewInject(R.id.t_right_tv)
	TextView textView;

	@ViewInject(R.id.tv_title_center)
	TextView tv;

	private ListView list_province;
	private Map<String, ArrayList<String>> cityMap = new HashMap<String, ArrayList<String>>();
	PCCListViewAdapter adapter1;
	PCCListViewAdapter adapter2;
	private ArrayList<String> allProv;

	private JSONObject jsonObject;

	private ListView list_city;

	private String select_city;

	private String select_province;

	@OnClick(R.id.tv_back)
	public void onClickBack(View v) {
		// From the city list (state 2) back returns to provinces and clears select_city but keeps
		// select_province, so confirming then writes the province alone; from state 1 it closes
		// the screen.
		switch (viewstatus) {
		case 1:
			finish();
			break;
		case 2:
			list_province.setVisibility(View.VISIBLE);
			list_city.setVisibility(View.GONE);
			select_city = null;
			viewstatus = 1;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcc);
		ViewUtils.inject(this);
		tv.setText("地区选择");
		// Order matters: initDatas reads the jsonObject filled here, and initView builds adapter1
		// from allProv filled by initDatas.
		initJsonData();
		initDatas();
		initView();

	}

	private void initDatas() {
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("citylist");
			allProv = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
				// Each entry holds the province name in "p" and its cities in a "c" array whose
				// items carry the name in "n".
				String provStr = jsonP.getString("p");
				allProv.add(provStr);

				JSONArray jsonCity;
				try {
					// A province without a "c" array is still listed but gets no cityMap entry, so
					// cityMap.get returns null for it.
					jsonCity = jsonP.getJSONArray("c");// 该省的城市
				} catch (Exception e1) {
					continue;
				}
				ArrayList<String> allCity = new ArrayList<String>();// 某个省的城市列表
				for (int j = 0; j < jsonCity.length(); j++) {
					JSONObject jsonC = jsonCity.getJSONObject(j);
					String cityStr = jsonC.getString("n");
					allCity.add(cityStr);
				}
				cityMap.put(provStr, allCity); // 所有省对应的所有城市

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The parsed JSON is dropped once the lists and map are built.
		jsonObject = null;

	}

	/**
	 * 1 while the province list shows, 2 while the city list shows.
	 */
	int viewstatus = 1;

	/**
	 * 从asset路径下读取city.json，解析后存入jsonObject
	 */
	private void initJsonData() {
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = this.getAssets().open("city.json");
			int len = -1;
			// The buffer is sized from available() and each chunk read is decoded as gb2312 before
			// appending.
			byte[] buf = new byte[is.available()];
			while ((len = is.read(buf)) != -1) {
				sb.append(new String(buf, 0, len, "gb2312"));
			}
			is.close();
			jsonObject = new JSONObject(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {

		textView.setVisibility(View.VISIBLE);
		textView.setText("确定");

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A chosen city writes "province city", a province alone writes just the province,
				// and with nothing chosen the screen just closes; nothing is written unless
				// IS_SELECT_CITY is 1.
				if (select_city != null) {
					if (Configer.IS_SELECT_CITY == 1) {
						BasicInformationActivity.information_city
								.setText(select_province + " " + select_city);
					}
				} else if (select_province != null) {
					if (Configer.IS_SELECT_CITY == 1) {
						BasicInformationActivity.information_city
								.setText(select_province);
					}

				}

				finish();
			}
		});

		list_province = (ListView) findViewById(R.id.lv1);
		list_city = (ListView) findViewById(R.id.lv2);

		adapter1 = new PCCListViewAdapter(this, allProv);
		list_province.setAdapter(adapter1);

		list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击省

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						select_province = allProv.get(position);
						tv.setText(select_province);

						list_province.setVisibility(View.GONE);

						viewstatus = 2;

						// adapter2 is built on the first province tap and reused afterwards by
						// swapping in the new province's city list.
						if (adapter2 == null) {
							adapter2 = new PCCListViewAdapter(
									ShowRegionActivity.this, cityMap
											.get(allProv.get(position)));
							list_city.setAdapter(adapter2);
						} else {
							adapter2.setList(cityMap.get(allProv
									.get(position)));
							adapter2.notifyDataSetChanged();
						}
						list_city.setVisibility(View.VISIBLE);
					}
				});

		list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The city comes from adapter2's current list, i.e. the cities of the last tapped
				// province.
				select_city = adapter2.getList().get(position);
				tv.setText(select_province + "   " + select_city);

			}
		});

	}
}
