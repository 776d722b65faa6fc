/*
 * Picks local images for the caller. initData lists every image path from the media store, newest
 * first, in a grid of thumbnails. Taps toggle paths in the selected list up to the "sl" limit, and
 * OK returns that list. The camera button instead captures into a new file in the external cache
 * directory and returns only that path. Both routes end in finishWith with RESULT_OK.
 */
package com.zalvobex.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvobex.xukang.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片：相册多选（最多 "sl" 张）或拍照，返回本地路径列表 "intent_selected_picture"。
 */
public class SelectPictureActivity extends BaseActivity {
	private final ArrayList<String> all = new ArrayList<String>();
	/**
	 * Paths are kept in tap order; a path appears at most once because a second tap removes it.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	/**
	 * Holds up to 60 thumbnails, because sizeOf is not overridden and so each entry counts as one.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(60);
	private GridView grid;
	private BaseAdapter adapter;
	/**
	 * Target file of the latest camera capture, read back in onActivityResult.
	 */
	private File cameraFile;
	/**
	 * max is the selection limit. size is a third of the screen width, used as the cell height and
	 * as the thumbnail decode target.
	 */
	private int max, size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_picture);
		initView();
		initData();
	}

	@Override
	public void initView() {
		TextView title = getViewById(R.id.tv_title_center);
		title.setText("选择图片");
		getViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultFinish();
			}
		});
		getViewById(R.id.select_picture_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(selected);
			}
		});
		getViewById(R.id.select_picture_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
				startActivityForResult(intent, 2);
			}
		});
		grid = getViewById(R.id.select_picture_grid);
	}

	@Override
	public void initData() {
		// Without the extra, only one image can be picked.
		max = getIntent().getIntExtra("sl", 1);
		size = getResources().getDisplayMetrics().widthPixels / 3;
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				// Column 0 is DATA, the only projected column, which holds the file path.
				all.add(c.getString(0));
			}
			c.close();
		}
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return all.size();
			}

			@Override
			public Object getItem(int position) {
				return all.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(SelectPictureActivity.this);
					iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				String path = all.get(position);
				iv.setImageBitmap(thumb(path));
				// 选中的图片加一圈主题色边框
				boolean on = selected.contains(path);
				// Padding lets the background color show as a 4 dp frame. Unselected cells get
				// zero padding and color 0 (transparent), because a reused convertView may still
				// carry another cell's frame.
				int pad = on ? dpTopx(SelectPictureActivity.this, 4) : 0;
				iv.setPadding(pad, pad, pad, pad);
				iv.setBackgroundColor(on ? getResources().getColor(R.color.color_bg_app) : 0);
				return iv;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = all.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < max) {
					selected.add(path);
				} else {
					showToast("最多选择" + max + "张图片");
					return;
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private Bitmap thumb(String path) {
		Bitmap bm = cache.get(path);
		if (bm == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);
			// The first pass reads only the bounds, and the factor is the shorter side divided by
			// the cell size. A 3000x4000 photo on a 1080-pixel-wide screen gives size 360 and
			// 3000/360 = 8. A failed bounds read leaves -1, which divides to 0 and is raised to 1.
			o.inSampleSize = Math.max(1, Math.min(o.outWidth, o.outHeight) / size);
			o.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(path, o);
			// Files that cannot be decoded return null and are not cached, so they are tried again
			// on the next bind.
			if (bm != null) {
				cache.put(path, bm);
			}
		}
		return bm;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK returns the photo; a cancelled capture leaves the
		// picker open.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(cameraFile.getAbsolutePath());
			finishWith(list);
		}
	}

	private void finishWith(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putExtra("intent_selected_picture", paths);
		setResult(RESULT_OK, data);
		finish();
	}
}
