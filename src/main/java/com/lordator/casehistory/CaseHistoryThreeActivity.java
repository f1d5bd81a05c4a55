/*
 * Shows the selected entity's visits as a grid of titled tiles whose backgrounds come from each
 * record's icon URL, with a back button and a network refresh. onCreate sets up memoryCache before
 * any tile loads, then binds a RecordAdapter over session.getVisits(). Each getView starts an
 * ImageTask, which loads through loadBitmap's memory, file and download chain. The task applies
 * the result only if the tile's tag still names the same URL, since grid rows are recycled.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lordator.xshmha.cache.ImageDownloader;
import com.lordator.xshmha.cache.MemoryCache;
import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.Patient;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CaseHistoryThreeActivity extends BaseActivity implements
        OnClickListener
{
    private Button backBtn;
    private Button refreshBtn;
    private TextView titleView;
    private GridView gridView;
    private Patient session;
    List<MedicalRecord> records2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_case_history_three);
        memoryCache = new MemoryCache(this);
        this.initViews();
        this.initListeners();
        // With no selected entity the screen keeps only its title and buttons; the grid gets no
        // adapter.
        if (selectedEntity == null)
        {
            return;
        }
        try
        {

            session = selectedEntity;
            records2 = session.getVisits();
            int size = records2.size();

            gridView = (GridView) findViewById(R.id.home_case_history_three_grid_view);
            // An empty visit list also returns before any adapter is set, so the grid stays empty;
            // a null list throws and is only logged.
            if (size == 0 || size <= 0)
            {
                return;
            }
            RecordAdapter gdAdapter = new RecordAdapter(records2, this);
            gridView.setAdapter(gdAdapter);
            gridView.setSelector(R.color.Transparent);
            gridView.setOnItemClickListener(new CaseHistoryItemClickListener(
                    this));

        }
        catch (Exception e)
        {
            Log.d("error", "CaseHistoryThreeActivity---Oncreate"
                    + e.getMessage());
        }

    }

    /**
     * 初始化
     */
    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.title_font);
        titleView.setText(R.string.jianchaxinxi);

        // 【返回】按钮
        backBtn = (Button) findViewById(R.id.home_case_history_three_btn_back);
        Drawable bdbfbefore = getResources().getDrawable(R.drawable.back);
        bdbfbefore.setBounds(0, 0, bdbfbefore.getMinimumWidth(),
                bdbfbefore.getMinimumHeight());
        backBtn.setCompoundDrawables(bdbfbefore, null, null, null);
        backBtn.setVisibility(View.VISIBLE);

        // 【刷新】按钮
        refreshBtn = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
        Drawable ref = getResources().getDrawable(R.drawable.shuaxin);
        ref.setBounds(0, 0, ref.getMinimumWidth(), ref.getMinimumHeight());
        refreshBtn.setCompoundDrawables(ref, null, null, null);
        refreshBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 单击监听
     */
    private void initListeners()
    {
        backBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.home_case_history_three_btn_back:
            CaseHistoryThreeActivity.this.finish();
            Util.activityExit(this);
            break;

        // 刷新按钮
        case R.id.home_case_history_three_btn_refresh:
            // Refresh runs only with a network connection. It sets the errorToastEnabled flag, shows the
            // loading dialog and starts the background run.
            if (HttpUtil.checkNetwork(this))
            {
                BaseActivity.errorToastEnabled = true;
                Util.showLoadingDialog(this, R.string.load_data);
                HttpUtil.runInBackground(this, MainActivity.class.getName());
            }
            break;
        default:
            break;
        }
    }

    public class ViewHolder
    {
        public TextView titleText;
    }

    /**
     * Unlike the other screen's version, nothing is caught here, so a failed cache or download
     * call throws into ImageTask.doInBackground, which prints it and returns null.
     */
    public Bitmap loadBitmap(String url)
    {
        Bitmap result = memoryCache.getBitmap(url);
        if (result == null)
        {
            result = BaseActivity.fileCache.getBitmap(url);
            if (result == null)
            {
                result = ImageDownloader.downloadBitmap(url);
                if (result != null)
                {
                    fileCache.saveBitmap(result, url);
                    memoryCache.putBitmap(url, result);
                }
            }
            else
            {
                memoryCache.putBitmap(url, result);
            }
        }
        return result;
    }

    public class ImageTask extends AsyncTask
    {
        private TextView target;
        private String url;

        public ImageTask(TextView target)
        {
            this.target = target;
        }

        /**
         * The URL is kept in a field so onPostExecute can compare it with the view's current tag.
         */
        @Override
        protected Object doInBackground(Object... params)
        {
            Bitmap map = null;
            url = (String) params[0];
            try
            {
                map = loadBitmap(url);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            Bitmap bitmap = (Bitmap) result;
            // Guards against recycled rows. If a view first shows position 0 and is reused for
            // position 10, its tag becomes position 10's URL, so the late result for position 0
            // fails this check and is dropped.
            if (url.equals(target.getTag()))
            {
                target.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    public class RecordAdapter extends BaseAdapter
    {
        private List<MedicalRecord> items;
        private LayoutInflater inflater;
        /**
         * Overwritten on every getView call; it only holds the record being bound.
         */
        private MedicalRecord current;

        public RecordAdapter(List<MedicalRecord> items, Context context)
        {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // New rows are inflated once and keep their ViewHolder in the view's tag; recycled
            // rows reuse it.
            if (convertView == null)
            {
                convertView = inflater.inflate(
                        R.layout.home_case_history_three_item, null);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView
                        .findViewById(R.id.home_case_history_three_item_tv);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            current = items.get(position);
            String url = current.getIconUrl();
            // The tag is set even when the URL is null, so an older task still running for this
            // view no longer matches and is ignored.
            holder.titleText.setTag(url);
            if (url != null)
            {
                (new ImageTask(holder.titleText)).execute(url);
            }
            else
            {
                // Records with no icon URL get a flat colour and start no task.
                holder.titleText.setBackgroundColor(0xFFE3F2FD);
            }

            holder.titleText.setText(current.getTitle());

            return convertView;
        }

    }

    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

}
