/*
 * Drives a ViewPager of chart pages built from the shared static lists BaseActivity.records and
 * viewList, with a title text and a row of dots marking the current page. initWidgets must run
 * first: it reads the dot sizes, finds the dot row and the title, and registers a broadcast
 * receiver. The receiver turns broadcasts into handler messages 1 and 2, and message 2 rebuilds
 * the pager through loadViewPagerData. Page images are decoded on a five-thread pool and posted
 * back through the same handler. currentItem tracks the shown page's series, and openChartActivity
 * uses it to find the matching patient record and open it.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.xshmha.list.ChartSeries;
import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.Patient;
import com.lordator.app.util.Util;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomePagerController {
	ViewPager viewPager;
	private View rootView;
	public Context context;
	List<ChartSeries> titles;
	List<View> views = new ArrayList<View>();
	/**
	 * The touch listener writes downX on press and upX on release; when the two are equal, the
	 * touch counts as a tap and is consumed.
	 */
	float downX = 0.0f;
	float upX = 0.0f;
	/**
	 * Counts pull-success broadcasts; the second one triggers a refresh and resets the count to
	 * zero.
	 */
	int receiveCount = 0;
	/**
	 * Series of the page now shown. It stays null until a load produces at least one dot or the
	 * page listener selects a page, and openChartActivity relies on it.
	 */
	ChartSeries currentItem = null;
	/**
	 * At most five image decodes run at once; further ones wait in the pool's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * Built on the thread that constructs the controller, so that thread must have a Looper; it
	 * receives the image posts and the receiver's messages.
	 */
	Handler handler = new HomePagerHandler(this);
	DataReceiver dataReceiver;
	TextView titleText;
	private HomePagerAdapter adapter;
	LinearLayout pointLayout;
	/**
	 * One layout shared by every dot, set in initWidgets.
	 */
	private LinearLayout.LayoutParams pointParams;

	public HomePagerController(Context context, ViewPager viewPager, View rootView) {
		this.viewPager = viewPager;
		this.rootView = rootView;
		this.context = context;
	}

	/**
	 * Must run before loadViewPagerData; without it pointLayout stays null and every load returns
	 * early. A failure partway is logged and leaves the later fields unset.
	 */
	public void initWidgets() {
		try {
			// 2 is View.OVER_SCROLL_NEVER, which turns off the edge glow.
			this.viewPager.setOverScrollMode(2);
			int pointHeight = (int)this.context.getResources().getDimension(R.dimen.point_height);
			int pointWidth = (int)this.context.getResources().getDimension(R.dimen.point_width);
			int leftMargin = (int)this.context.getResources().getDimension(R.dimen.point_margin_left);
			this.pointParams = new LinearLayout.LayoutParams(pointWidth, pointHeight);
			this.pointParams.setMargins(leftMargin, 0, 0, 0);
			this.pointLayout = ((LinearLayout)this.rootView.findViewById(R.id.line_layout_point));
			this.titleText = ((TextView)this.rootView.findViewById(R.id.text_title));
			registerDataReceiver();
		} catch (Exception localException) {
			Util.logError(HomePagerController.class, "initWidgets", localException);
		}
	}

	/**
	 * Subscribes to the pull, load and add success actions on the controller's context, and keeps
	 * the receiver in dataReceiver.
	 */
	private void registerDataReceiver() {
		try {
			DataReceiver localDataReceiver = dataReceiver = new DataReceiver();
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("com.aishist.pull.data.success");
			localIntentFilter.addAction("line_chart_data_load_success");
			localIntentFilter.addAction("check_line_chart_add_data_success");
			this.context.registerReceiver(localDataReceiver, localIntentFilter);
		} catch (Exception localException) {
			Util.logError(HomePagerController.class, "registerBroadCastReceiver", localException);
		}
	}

	/**
	 * Rebuilds the pager and dot row from the shared lists. It returns early, leaving the pager
	 * empty, when pointLayout is unset or viewList is empty. Each normal return sets
	 * Util.isFirstRun. paramView is never read.
	 */
	final void loadViewPagerData(View paramView) {
		try {
			this.viewPager.removeAllViews();
			if (this.pointLayout == null) {
				Util.isFirstRun = true;
				return;
			}
			this.pointLayout.removeAllViews();
			Util.isFirstRun = true;
			this.titles = new ArrayList();
			this.titles.addAll(BaseActivity.records);
			// titles and views are both rebuilt from the shared lists, so the two line up.
			this.views.clear();
			this.views.addAll(BaseActivity.viewList);
			// The old adapter is notified before the new one is built, so it sees the refreshed
			// and possibly empty views list.
			if (this.adapter != null)
				this.adapter.notifyDataSetChanged();
			Log.d("tag", "BaseActivity.titleArrays--" + BaseActivity.records.size());
			Log.d("tag", "BaseActivity.listViews--" + BaseActivity.viewList.size());
			if (this.views.size() == 0) {
				Util.hasNewData = true;
				Util.isFirstRun = true;
				return;
			}
			Util.hasNewData = true;
			this.adapter = new HomePagerAdapter();
			this.viewPager.setAdapter(this.adapter);
			// Id 11 marks each page's image view; the first page's image is requested here, before
			// any page is instantiated.
			ImageView localImageView = (ImageView)((View)this.views.get(0)).findViewById(11);
			loadImage(localImageView, 0, this.context);
			this.viewPager.setOnTouchListener(new HomePagerTouchListener(this));
			List localList = new ArrayList();
			// Adds one dot per title, blue for the first and gray for the rest; three titles give
			// blue, gray, gray.
			int i = this.titles.size();
			for (int j = 0; j < i; j++) {
				TextView localTextView = new TextView(this.context);
				localList.add(localTextView);
				if (j == 0)
					localTextView.setBackgroundResource(R.drawable.bluedian);
				else
					localTextView.setBackgroundResource(R.drawable.gray);
				this.pointLayout.addView(localTextView, this.pointParams);
			}
			// Child 0 is null only when titles is empty; in that case the title text and
			// currentItem keep their old values.
			TextView localTextView = (TextView)this.pointLayout.getChildAt(0);
			if (localTextView != null) {
				this.titleText.setText(((ChartSeries)this.titles.get(0)).title);
				this.currentItem = ((ChartSeries)this.titles.get(0));
				localTextView.setBackgroundResource(R.drawable.bluedian);
			}
			// The page listener gets this same dot list, so page changes recolour these views.
			this.viewPager.setOnPageChangeListener(new HomePagerPageListener(this, localList));
			if (BaseActivity.currentEntity == null) {
				Util.isFirstRun = true;
				return;
			}
			Util.isFirstRun = true;
			// The loading dialog is dismissed only when a current patient is set.
			Util.dismissDialogIfShowing(this.context);
		} catch (Exception localException) {
			Log.d("error", "HomeActivity--loadViewPagerData" + localException.getMessage());
		}
	}

	/**
	 * Reuses the bitmap in the view's tag while its soft reference is alive. Otherwise it queues a
	 * decode of position + projectId + ".png".
	 */
	private void loadImage(final ImageView paramView, final int paramInt,final Context paramContext) {
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		// The tag must be a SoftReference holding a Bitmap, or null; any other tag type throws
		// ClassCastException.
		SoftReference localSoftReference = (SoftReference)paramView.getTag();
		localOptions.inPurgeable = true;// 如果inPurgeable设为True的话表示使用BitmapFactory创建的Bitmap用于存储Pixel的内存空间在系统内存不足时可以被回收。
		localOptions.inJustDecodeBounds = true;// 如果inJustDecodeBounds设为true的话，BitmapFactory.decodeFile(path, opt);时图片不加载到内存，bitmap为null。
		if ((localSoftReference != null) && (localSoftReference.get() != null)) {
			paramView.setImageBitmap((Bitmap)localSoftReference.get());
			return;
		}
		this.executor.submit(new HomeImageLoadTask(this, paramContext, paramInt, paramView));
	}

	/**
	 * Empties the pager, the dots, the titles and the title text. It also clears the shared static
	 * records and viewList, so every other user of those lists sees them empty too. The null
	 * checks let it run before initWidgets.
	 */
	public void clearAllChart() {
		try {
			if (this.viewPager != null)
				this.viewPager.removeAllViews();
			if (this.pointLayout != null)
				this.pointLayout.removeAllViews();
			if (this.titles != null)
				this.titles.clear();
			if (BaseActivity.records != null)
				BaseActivity.records.clear();
			if (BaseActivity.viewList != null)
				BaseActivity.viewList.clear();
			if (this.views != null) {
				this.views.clear();
				// Notifies the adapter after views is emptied, so its page count drops to zero.
				if (this.adapter != null)
					this.adapter.notifyDataSetChanged();
			}
			if (this.titleText != null)
				this.titleText.setText("");
		} catch (Exception localException) {
			Util.logError(HomePagerController.class, "clearAllChart", localException);
		}
	}

	/**
	 * Scans entityList for the first match with currentItem.name. A patient with visits matches on
	 * a visit's name and opens that visit. A patient without visits matches on its own name and
	 * opens a record copied from the patient. If nothing matches, nothing opens, and a null
	 * currentItem throws inside the outer try and is logged.
	 */
	public void openChartActivity() {
		try {
			List<Patient> localObject = BaseActivity.entityList;
			if (localObject != null) {
				int size = localObject.size();
				for (int i = 0; i < size; i++)
				{
					Patient localPatient = localObject.get(i);
					List<MedicalRecord> localList1 = localPatient.getVisits();
					if (localList1 != null) {
						int size1 = localList1.size();
						for (int j = 0; j < size1; j++)
						{
							MedicalRecord localMedicalRecord2 = localList1.get(j);
							if (this.currentItem.name.equals(localMedicalRecord2.getName())) {
								startChartInfoActivity(this.currentItem.title, localMedicalRecord2);
								return;
							}
						}
					}
					else
					{
						try
						{
							if ((localPatient != null) && (this.currentItem.name.equals(localPatient.getName())))
							{
								// Copies the patient's fields into a new record, with the
								// prescriptions placed in diagnoses.
								MedicalRecord localMedicalRecord1 = new MedicalRecord();
								localMedicalRecord1.setRemark(localPatient.getRemark());
								localMedicalRecord1.setIdCard(localPatient.getIdCard());
								localMedicalRecord1.setName(localPatient.getName());
								localMedicalRecord1.setBirthday(localPatient.getBirthday());
								localMedicalRecord1.setDiagnoses(localPatient.getPrescriptions());
								localMedicalRecord1.setImages(localPatient.getImages());
								localMedicalRecord1.setTests(localPatient.getTests());
								localMedicalRecord1.setPhone(localPatient.getPhone());
								localMedicalRecord1.setNation(localPatient.getNation());
								localMedicalRecord1.setGender(localPatient.getGender());
								localMedicalRecord1.setAddress(localPatient.getAddress());
								localMedicalRecord1.setEmail(localPatient.getEmail());
								startChartInfoActivity(this.currentItem.title, localMedicalRecord1);
								return;
							}
						}
						catch (Exception e)
						{
							Util.logError(MainActivity.class, "loadViewpage_try---catach", e);
						}
					}
				}
				return;
			}
		} catch (Exception localException) {
			Util.logError(HomePagerController.class, "ActivitySkip", localException);
		}
	}

	/**
	 * Passes the record to the next screen through static BaseActivity fields rather than the
	 * intent: currentMedicine, defaultFlag "2" and editing set to true. Only the title travels as
	 * an extra. context must be an Activity, or the cast after startActivity throws and is logged.
	 */
	private void startChartInfoActivity(String titleName, MedicalRecord record) {
		try {
			Intent localIntent = new Intent(this.context,
					CaseHistoryThreeInfoAddActivity.class);
			BaseActivity.currentMedicine = record;
			BaseActivity.defaultFlag = "2";
			localIntent.putExtra("titleName", titleName);
			BaseActivity.editing = true;
			this.context.startActivity(localIntent);
			Util.activitySkip((Activity) this.context);
		} catch (Exception localException) {
			Util.logError(MainActivity.class, "chartLineActivitySkip",
					localException);
		}
	}

	/**
	 * Turns broadcasts into handler messages. onReceive runs on the main thread, because the
	 * receiver is registered without a scheduler handler.
	 */
	class DataReceiver extends BroadcastReceiver {
		DataReceiver() {
		}

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i("ClearNotificationCast", "Clear All Notification");
			// Pull successes are counted. On the second, message 1 is queued, the dialog is
			// closed, all charts are cleared and the count resets, so broadcasts three and four
			// form the next pair.
			if (action.equals("com.aishist.pull.data.success")) {
				HomePagerController.this.receiveCount += 1;
				if (HomePagerController.this.receiveCount == 2) {
					HomePagerController.this.handler.sendEmptyMessage(1);
					BaseActivity.errorToastEnabled = true;
					Util.dismissDialogIfShowing(context);
					HomePagerController.this.clearAllChart();
					HomePagerController.this.receiveCount = 0;
				}
			}

			// A load success rebuilds the pager through message 2, and an add success queues
			// message 1 as a completed pull does.
			if (action.equals("line_chart_data_load_success"))
				HomePagerController.this.handler.sendEmptyMessage(2);
			else if (action.equals("check_line_chart_add_data_success"))
				HomePagerController.this.handler.sendEmptyMessage(1);
		}
	}

	/**
	 * The pages are the entries of the views list, and each page object is its own view, which
	 * isViewFromObject checks by identity.
	 */
	class HomePagerAdapter extends PagerAdapter
	{
		private ImageView cachedImage;
		// Outer controller, reached by the page button listener
		final HomePagerController controller = HomePagerController.this;

		HomePagerAdapter()
		{
		}

		public int getCount()
		{
			return HomePagerController.this.views.size();
		}

		public boolean isViewFromObject(View paramView, Object paramObject)
		{
			return paramView == paramObject;
		}

		/**
		 * Looks up the view by position in views rather than using paramObject. Clearing the
		 * background drops the drawable set by the first-decode image step. If views has shrunk,
		 * the lookup throws and the error is logged.
		 */
		public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
		{
			try
			{
				((ViewPager)paramViewGroup).removeView((View)HomePagerController.this.views.get(paramInt));
				((View)HomePagerController.this.views.get(paramInt)).setBackgroundDrawable(null);
				return;
			}
			catch (Exception localException)
			{
				Log.d("error", "HomeActivity.this----destroyItem" + localException.getMessage());
			}
		}

		public void setPrimaryItem(View paramView, int paramInt, Object paramObject)
		{
			super.setPrimaryItem(paramView, paramInt, paramObject);
		}

		/**
		 * Loads each page on demand: it requests the page's image (id 11), gives any button with
		 * id 12 a listener that opens the record screen, then adds the view. On failure, the same
		 * view is returned even if it was not added.
		 */
		public Object instantiateItem(ViewGroup viewGroup, int paramInt)
		{
			try
			{
				ImageView im = (ImageView)((View)HomePagerController.this.views.get(paramInt)).findViewById(11);
				HomePagerController.this.loadImage(im, paramInt, HomePagerController.this.context);
				View nextButton = HomePagerController.this.views.get(paramInt);
				if (nextButton.findViewById(12) != null)
				{
					((Button)nextButton.findViewById(12)).setOnClickListener(new HomePagerButtonListener(this));
				}
				((ViewPager)viewGroup).addView((View)HomePagerController.this.views.get(paramInt));
				return HomePagerController.this.views.get(paramInt);
			}
			catch (Exception localException)
			{
				Log.d("error", "HomeActivity.this---instantiateItem" + localException.getMessage());
			}
			return HomePagerController.this.views.get(paramInt);
		}
	}
}
