/*
 * Shows the patient list as a grid of icon cards: buildCaseList copies entityList, appends two
 * fixed reminder cards and binds them through HistoryItemAdapter. Each card's birthday string
 * picks its icon. It is either an http URL fetched by ImageLoadTask through loadBitmap's memory,
 * disk and network caches, one of the two reminder markers, or blank for a default icon.
 * setTopDrawable sizes the icons by screenHeight. A broadcast receiver is registered in onCreate
 * and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.xshmha.cache.ImageDownloader;
import com.lordator.xshmha.cache.MemoryCache;
import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.Patient;

import java.util.ArrayList;
import java.util.List;

/**  
 * 病历主页面
 */
public class HealthManagerActivity extends BaseActivity {

	/**
	 * Rebuilt from scratch on every buildCaseList call, and the adapter holds this same list, so
	 * the grid shows entityList plus the two reminder entries.
	 */
	List<Patient> items = null;

	private GridView gridView;

	/**
	 * First-level bitmap cache keyed by URL, created in initViews; loadBitmap reads it before the
	 * file cache and the network.
	 */
	private MemoryCache imageCache;
	
	/**
	 * Created with the activity instance, registered for two actions in registerReceivers and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new HealthManagerDataReceiver(this);

	static boolean eventOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_history);
		// The choice dialog is shown only when appVersion is non-null and empty; a null appVersion
		// skips it.
		if (appVersion != null && appVersion.equals("")) {
			Util.showChoiceDialog(this);
		}

		registerReceivers();
		// initViews must run before buildCaseList, which dereferences gridView and whose adapter
		// loads through imageCache.
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("healthManagerActivity_initData");
		filter.addAction("userVerificationMyInfoActivity_initData");
		this.registerReceiver(this.receiver, filter);
	}

	private void initViews() {
		imageCache = new MemoryCache(this);
		gridView = (GridView) findViewById(R.id.home_case_history_grid_view);
		gridView.setGravity(Gravity.CENTER);
	}

	private void initData() {
	}

	final void reloadData() {
	}

	final void buildCaseList() {
		// Resetting items first means a null or empty entityList leaves an empty list and returns
		// before any adapter is set, so the grid keeps whatever adapter it already had.
		items = null;
		items = new ArrayList<Patient>();
		if (entityList == null || entityList.size() == 0) {
			return;
		}
		items.addAll(entityList);

		Patient item = new Patient(); //用药提醒
		// The marker text is written to name, gender and birthday because getView reads birthday
		// to choose the icon and gender for the label.
		item.setName("用药提醒");
		item.setGender("用药提醒");
		item.setBirthday("用药提醒");
		// Both markers are inserted at index entityList.size(), so the second insert pushes this
		// one right: with 3 patients, items[3] becomes the 随访提醒 card and items[4] the 用药提醒 card.
		items.add(entityList.size(), item);
		
		item = new Patient(); //随访提醒
		item.setName("随访提醒");
		item.setGender("随访提醒");
		item.setBirthday("随访提醒");
		items.add(entityList.size(), item);

		int size = items.size();
		if (size == 0 || size <= 0) {
			return;
		}
		HistoryItemAdapter adapter = new HistoryItemAdapter(items, this);

		gridView.setAdapter(adapter);
		gridView.setSelector(R.color.Transparent);
		gridView.setOnItemClickListener(new HealthManagerItemClickListener(this));
	}

	private void openCaseHistoryAdd() {
		// The network check gates only the loading dialog and the background run; the record copy
		// and the navigation below happen even offline.
		if (HttpUtil.checkNetwork(this)) {
			Util.showLoadingDialog(this, R.string.refresh_message);
			HttpUtil.runInBackground(this, HealthManagerActivity.class.getName());
		}
		// selectedEntity must be non-null here; its fields are copied into a new MedicalRecord
		// stored in currentMedicine before the add screen is started.
		MedicalRecord newCase = new MedicalRecord();
		newCase.setName(selectedEntity.getName());
		newCase.setGender(selectedEntity.getGender());
		newCase.setBirthday(selectedEntity.getBirthday());
		newCase.setPhone(selectedEntity.getPhone());
		newCase.setAddress(selectedEntity.getAddress());
		newCase.setEmail(selectedEntity.getEmail());
		newCase.setNation(selectedEntity.getNation());
		newCase.setRemark(selectedEntity.getRemark());
		newCase.setDiagnoses(selectedEntity.getDiagnoses());
		newCase.setTests(selectedEntity.getTests());
		newCase.setImages(selectedEntity.getImages());
		currentMedicine = newCase;
		
		
		Intent intent = new Intent(this, CaseHistoryThreeInfoAddActivity.class);
		startActivity(intent);
	}

	/**
	 * Binds each Patient to a TextView card with a top icon; rows are recycled, with their
	 * HistoryItemViewHolder kept as the view tag.
	 */
	public class HistoryItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Patient entity;
		private List<Patient> dataList;
		private Context context;

		public HistoryItemAdapter(List<Patient> list, Context context) {
			inflater = LayoutInflater.from(context);
			dataList = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryItemViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.home_case_historyitem, null);
				holder = new HistoryItemViewHolder((TextView) convertView.findViewById(R.id.home_case_history_item_tv));
				holder.textView.setVisibility(View.VISIBLE);
				// Attaching the holder as the row's tag lets recycled rows skip findViewById on
				// later calls.
				convertView.setTag(holder);
			} else {
				holder = (HistoryItemViewHolder) convertView.getTag();
			}

			if (dataList.get(position) != null) {
				entity = dataList.get(position);
				// The birthday field carries the icon source: an http URL, one of the two reminder
				// markers, or null or blank for the default icon.
				String resURL = entity.getBirthday() == null ? null : entity.getBirthday().trim();
				// Tagging the TextView with its current source lets ImageLoadTask discard a result
				// when the recycled row has been rebound to another URL before the download
				// finished.
				holder.textView.setTag(resURL);
				if (resURL != null && !resURL.equals("")) {
					Drawable top = null;
					// A source starting with http is loaded asynchronously, so the row's icon is
					// set only when that task completes.
					if ((resURL.substring(0, 4)).equals("http")) {
						new ImageLoadTask(holder.textView).execute(resURL);
					} else if (resURL.equals("随访提醒")) {
						top = context.getResources().getDrawable(R.drawable.home_case_history_rg_rb4_bg);
						
						setTopDrawable(holder.textView, top);
						
					} else if (resURL.equals("用药提醒")) {
						top = context.getResources().getDrawable(R.drawable.home_case_history_rg_rb5_bg);
						setTopDrawable(holder.textView, top);
					}
				} else {
					// The default icon always takes the dimension resource size, without the
					// screenHeight adjustment applied by setTopDrawable.
					int item_wh = getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);

					Drawable top = context.getResources().getDrawable(R.drawable.home_case_history_rg_rb_bg);
					top.setBounds(0, 0, item_wh, item_wh);
					holder.textView.setCompoundDrawables(null, top, null, null);
				}

			}
			// The label comes from gender, which for the two reminder cards holds the marker text.
			holder.textView.setText(entity.getGender());
			return convertView;
		}
	}

	public class HistoryItemViewHolder {
		public TextView textView;

		public HistoryItemViewHolder(TextView textView) {
			this.textView = textView;
		}
	}

	/**
	 * Loads one URL off the UI thread and sets the result as the top icon of the TextView the task
	 * was created for.
	 */
	public class ImageLoadTask extends AsyncTask<Object, Object, Object> {

		private TextView textView;
		private Drawable drawable;
		private String url;

		public ImageLoadTask(TextView textView) {
			this.textView = textView;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Bitmap bitmap = null;
			String resURL = (String) params[0];
			url = resURL;
			try {
				bitmap = loadBitmap(resURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The view's tag is compared with this task's URL so a stale download does not
			// overwrite a recycled row.
			if (url.equals(textView.getTag())) {
				drawable = new BitmapDrawable((Bitmap) result);
				setTopDrawable(textView, drawable);
			}
		}
	}

	/**
	 * Looks in imageCache, then fileCache, then downloads. A disk hit is copied into memory and a
	 * download is saved to both, so the next call for the same URL stops at the memory cache. It
	 * runs on ImageLoadTask's background thread and blocks on network I/O.
	 */
	public Bitmap loadBitmap(String url) {

		Bitmap bitmap = imageCache.getBitmap(url);

		if (bitmap == null) {
			bitmap = fileCache.getBitmap(url);
			if (bitmap == null) {
				bitmap = ImageDownloader.downloadBitmap(url);
				if (bitmap != null) {
					// put the downloaded bitmap to disk cache
					fileCache.saveBitmap(bitmap, url);
					// put to memory cache
					imageCache.putBitmap(url, bitmap);
				}
			} else {
				imageCache.putBitmap(url, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Only screens 800 pixels high or less get a fixed 100-pixel icon; every other height,
	 * including above 1920, keeps the dimension resource size. For example screenHeight 720 gives
	 * 100x100, while 1080 gives the resource size.
	 */
	public void setTopDrawable(TextView textView, Drawable drawable) {
		int item_wh = getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
		if (screenHeight <= 800) {
			item_wh = 100;
		}
		if (screenHeight <= 960 && screenHeight > 800) {
			item_wh = getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
		}
		if (screenHeight <= 1280 && screenHeight > 960) {
			item_wh = getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
		}
		if (screenHeight <= 1920 && screenHeight > 1280) {
			item_wh = getResources().getDimensionPixelSize(R.dimen.CaseHistoryActivity_drawable_size);
		}

		// Bounds are required because setCompoundDrawables draws the drawable at exactly the
		// bounds it carries.
		drawable.setBounds(0, 0, item_wh, item_wh);
		textView.setCompoundDrawables(null, drawable, null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call made during onCreate, so the receiver does not stay
		// registered after the activity is gone.
		this.unregisterReceiver(this.receiver);
		
	}
}
