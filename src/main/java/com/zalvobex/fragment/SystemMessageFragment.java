/*
 * Shows a paged, pull-to-refresh list of system messages for the user stored under the "doctor_id"
 * preference, and hides any message whose deletion flag is set in shared preferences. initView
 * requests page 1 and registers the fragment as both the load-more and the refresh listener of
 * SwipeListView; each callback waits two seconds, sets page and calls postGetWords. A response
 * either fills the shared leaveList in place (page 1 or first response) or appends to it, then
 * drops deleted ids and notifies the adapter that holds that same list. Tapping a row opens the
 * details screen and marks the message read, through the server for type 3 and a preference flag
 * otherwise.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalvobex.activity.SystemMessageDetailsActivity;
import com.zalvobex.adapter.SystemMessageAdapter;
import com.zalvobex.bean.WordsBean;
import com.zalvobex.bean.WordsDataBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.IntentUtil;
import com.zalvobex.util.ProgressDialogUtil;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.SwipeListView;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 
 * @Description: 系统消息页面
 */
public class SystemMessageFragment extends BaseFragment implements SwipeListView.ILoadListener, SwipeListView.RLoadListener {
	private SwipeListView listview;
	/**
	 * Last page requested; onRefresh sets it to 1, onLoad raises it, and onFailure can step it
	 * back.
	 */
	private int page = 1;
	/**
	 * Backing list of the adapter, created once on the first successful response and changed in
	 * place afterwards, so notifyDataSetChanged alone shows each change.
	 */
	private List<WordsBean> leaveList;
	private SystemMessageAdapter adapter;
	private ImageView data_iv;
	/**
	 * Read from "this_phone" on every response; it prefixes the per-message deletion and read
	 * keys, so those flags are kept per phone.
	 */
	private String phone;
	private ImageView message_red;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_system_message);
		this.listview = (SwipeListView) getViewById(R.id.swipe_listView);
		postGetWords(page);
		// The same fragment answers both load-more (ILoadListener) and pull-down refresh
		// (RLoadListener).
		listview.setInterface(this);
		listview.setReflashInterface(SystemMessageFragment.this);
	}

	/**
	 * @Description: 网络请求——获取系统消息
	 * @param @param page
	 * @return void
	 */
	private void postGetWords(final int page) {
		String url = URLConfiger.getSystemMessage;
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			object.put("currPage", page);
			object.put("pageSize", "10");
			// The user id is sent as text, with "" as the default passed to SPUtils when nothing
			// is stored.
			object.put("userId",SPUtils.get(getActivity(),"doctor_id","").toString());
			object.put("userType","1");
			params.setHeader("content-type", "application/json;charset=UTF-8");
			// The body is the JSON text in UTF-8, matching the content-type header; if building it
			// throws, the trace is printed and the request is still sent with whatever was set.
			params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtilsManager.getInstance().doPostData(getActivity(), "获取系统消息列表", true, url, params, new ObjectCallback<WordsDataBean>() {

			@Override
			public void onSuccess(WordsDataBean data) {
				// The toast appears for any empty response, including an empty page 1.
				if (data.getList().size() == 0) {
					ToastUtil.showToast(getActivity(), "已经没有更多的数据！");
				}
				phone = (String) SPUtils.get(getActivity(), "this_phone", "");
				// The first response ever builds the list and adapter whatever its page, since
				// leaveList is still null.
				if (page == 1 || leaveList == null) {
					// The list and adapter are created only on the first response. Later
					// refreshes clear and refill this same list instance instead of replacing it.
					if (leaveList != null) {
						leaveList.clear();
						leaveList.addAll(data.getList());

						// Removing at i shifts the next item into slot i, so i is stepped back to
						// check it; for [A, B, C] with B deleted, i=1 removes B and the loop next
						// checks C at index 1.
						for (int i = 0; i < leaveList.size(); i++) {
							boolean isTrue = (Boolean) SPUtils.get(getActivity(), "del"+phone + leaveList.get(i).getId(), false);
							if (isTrue) {
								leaveList.remove(i);
								--i;
							}
						}

						if (adapter == null) {
							adapter = (SystemMessageAdapter) listview.getAdapter();
						}
						adapter.notifyDataSetChanged();
					} else {
						leaveList = new ArrayList<WordsBean>();
						
						leaveList.addAll(data.getList());

						for (int i = 0; i < leaveList.size(); i++) {
							boolean isTrue = (Boolean) SPUtils.get(getActivity(), "del"+phone + leaveList.get(i).getId(), false);
							if (isTrue) {
								leaveList.remove(i);
								--i;
							}
						}
						
						// The adapter is built on leaveList itself, so the refresh and append
						// branches only mutate this list and notify.
						adapter = new SystemMessageAdapter(leaveList, getActivity());
						listview.setAdapter(adapter);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Bundle bundle = new Bundle();
								// The click position is read as one past the list index, so
								// position - 1 selects the bean.
								bundle.putParcelable("message_bean", leaveList.get(position - 1));
								IntentUtil.openActivity(getActivity(), SystemMessageDetailsActivity.class, bundle);
								
								message_red = (ImageView) view.findViewById(R.id.message_red);
								//改变是否已读状态
								if(leaveList.get(position-1).getType()==3){
									if(!leaveList.get(position-1).isRead()){
										message_red.setVisibility(View.GONE);
										modifyRead(String.valueOf(leaveList.get(position-1).getId()));
										leaveList.get(position-1).setRead(true);
										if(adapter!=null){
											adapter.notifyDataSetChanged();
										}else{
											adapter = (SystemMessageAdapter) listview.getAdapter();
											adapter.notifyDataSetChanged();
										}
									}
								}else{
									// Other types use a preference flag that defaults to true and
									// is stored as false after the first click, so later clicks
									// skip this block.
									if((Boolean)SPUtils.get(getActivity(), phone + leaveList.get(position - 1).getId(), true)){
										if(adapter!=null){
											adapter.notifyDataSetChanged();
										}else{
											adapter = (SystemMessageAdapter) listview.getAdapter();
											adapter.notifyDataSetChanged();
										}
										SPUtils.put(getActivity(), phone + leaveList.get(position - 1).getId(), false);
									}
								}
								
							}
						});
					}
				} else {
					if (adapter == null) {
						adapter = (SystemMessageAdapter) listview.getAdapter();
					}
					// The deletion filter below runs over the whole list again, not only the
					// appended items.
					leaveList.addAll(data.getList());

					for (int i = 0; i < leaveList.size(); i++) {
						boolean isTrue = (Boolean) SPUtils.get(getActivity(), "del"+phone + leaveList.get(i).getId(), false);
						if (isTrue) {
							leaveList.remove(i);
							--i;
						}
					}
					adapter.notifyDataSetChanged();

				}
			}

			// The page is stepped back only if it still equals the failed request's page, so a
			// refresh that set it to 1 in the meantime is kept.
			@Override
			public void onFailure(int errorCode, String errorString) {
				// The failed page is asked for again by the next load-more.
				if (SystemMessageFragment.this.page == page) SystemMessageFragment.this.page = page - 1;
				ToastUtil.showToast(getActivity(), errorString);
			}
		});
	}
	
	/**
	 * @Description: 网络请求——修改消息为已读
	 * @param @param id
	 * @return void
	 */
	private void modifyRead(String id){
		String url = URLConfiger.modifyRead;
		RequestParams params = new RequestParams();
		params.addBodyParameter("messageId", id);
		// The message id goes as a form parameter; success needs no work because the click has
		// already set the bean's read flag.
		HttpUtilsManager.getInstance().doPostData(getActivity(), "修改消息为已读", false, url, params, new ObjectCallback<String>() {

			@Override
			public void onSuccess(String string) {
				
			}

			@Override
			public void onFailure(int errorCode, String errorString) {
				ProgressDialogUtil.getInstance().dismiss();
				ToastUtil.showToast(getActivity(), errorString);
			}
		});
	}
	

	@Override
	public void onLoad() {
		// The Handler binds to the calling thread's Looper and delays the request by 2000 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The page is advanced before the request, even if it comes back empty; a failed
				// request sets it back.
				page++;
				postGetWords(page);
				// The footer is finished as soon as the request is sent, not when its data
				// arrives.
				listview.footerReflashViewByState();
				listview.loadCompleted();
			}
		}, 2000);

	}

	@Override
	public void onRefresh() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				postGetWords(page);
				// Refresh also completes right after sending; the list updates later in onSuccess.
				listview.reflashComplete();
			}
		}, 2000);
	}
	
}
