/*
 * Draws one labeled row per distinct medicine name found in the visit records, and puts a dot on
 * that row at the x position of the visit's date. onDraw turns each Visit into a string map and
 * uses labelKey to find or assign the row index. It colors and labels the row, then maps the visit
 * date onto the x axis by interpolating between the pixel positions in xPositions for up to three
 * axis dates, with getDaysBetween supplying the day counts. The caller must set records, labelKey,
 * dateKey, dates and xPositions before the view is drawn, and each draw resizes the view's height
 * to fit the rows.
 */
package com.lordator.xshmha.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lordator.casehistory.BaseActivity;
import com.lordator.casehistory.R;
import com.lordator.app.util.Util;
import com.lordator.xshmha.model.Visit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TreatMedecineView extends View{

    private Context context;
    /**
     * Row colors indexed by row number; there are 35 entries, so rows from index 35 on keep
     * whatever color the paint last had.
     */
    private int[] lineColors = {
            R.color.treatMedecineColor6, R.color.treatMedecineColor7, R.color.treatMedecineColor8, R.color.treatMedecineColor9, R.color.treatMedecineColor10,
            R.color.treatMedecineColor11, R.color.treatMedecineColor12, R.color.treatMedecineColor13, R.color.treatMedecineColor14, R.color.treatMedecineColor15,
            R.color.treatMedecineColor16, R.color.treatMedecineColor17, R.color.treatMedecineColor18, R.color.treatMedecineColor19, R.color.treatMedecineColor20,
            R.color.treatMedecineColor21, R.color.treatMedecineColor22, R.color.treatMedecineColor23, R.color.treatMedecineColor24, R.color.treatMedecineColor25,
            R.color.treatMedecineColor26, R.color.treatMedecineColor27, R.color.treatMedecineColor28, R.color.treatMedecineColor29, R.color.treatMedecineColor30,
            R.color.treatMedecineColor31, R.color.treatMedecineColor32, R.color.treatMedecineColor33, R.color.treatMedecineColor34, R.color.treatMedecineColor35,
            R.color.treatMedecineColor36, R.color.treatMedecineColor37, R.color.treatMedecineColor38, R.color.treatMedecineColor39, R.color.treatMedecineColor40
    };

    private Paint paint=new Paint();
    /**
     * Map key whose value names the row a visit belongs to; visits with no value under this key
     * are skipped entirely.
     */
    public String labelKey;
    /**
     * Map key whose value is the visit date, parsed as yyyy-MM-dd.
     */
    public String dateKey;
    /**
     * Axis dates in yyyy-MM-dd form; dot placement only handles arrays of one, two or three
     * entries.
     */
    public String[] dates;
    public List<Visit> records;
    /**
     * Pixel x coordinate for each string in dates; a missing key unboxes null and throws, and the
     * catch in onDraw logs it.
     */
    public HashMap<String, Float> xPositions;
    public TreatMedecineView(Context context) {
        super(context);
        this.context = context;
    }

    public TreatMedecineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TreatMedecineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        // records must be non-null here; records are handled in list order, so rows are numbered
        // in the order their names first appear.
        int visitList=records.size();

        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int right = (int) getResources().getDimension(R.dimen.chart_view_right_delete_freeValues);
        int temp = getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
        float xLength=manager.getDefaultDisplay().getWidth() - temp;
        List<String> medecineNameList=new ArrayList<String>();
        float xDisplace=xLength/3;
        int yScale = getResources().getDimensionPixelSize(R.dimen.treat_medecine_view_yScale);
        float textSize = getResources().getDimension(R.dimen.treat_medecine_view_text_size);
        int pointRadius = getResources().getDimensionPixelSize(R.dimen.treat_medecine_view_radius);
        int margins = getResources().getDimensionPixelSize(R.dimen.treat_medecine_view_top_margins);
        int xIndex = getResources().getDimensionPixelSize(R.dimen.medecine_x_index);
        int pointVerticalScale= getResources().getDimensionPixelSize(R.dimen.medecine_point);
        int measureWidth =manager.getDefaultDisplay().getWidth() - temp - right;
        int marginRight=getResources().getDimensionPixelSize(R.dimen.chart_view_right_margin);
        float xScale1 = 0f;
        if(dates != null && dates.length > 1){
            int days = getDaysBetween(dates[0], dates[dates.length-1]);
            if(days != 0){
                xScale1 = xLength / getDaysBetween(dates[0], dates[dates.length-1]);
            }
        }

        for (int i = 0; i < visitList; i++) {
            Visit visit = records.get(i);
            paint.setStyle(Paint.Style.FILL);

            // A bold typeface is requested by family name, and the paint settings are reapplied
            // for every record.
            Typeface font=Typeface.create("宋体",Typeface. BOLD);
            paint.setTypeface(font);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            HashMap<String,String> map=Util.dataToStringMap(visit);
            if (map.get(labelKey)!=null){
                // Names are compared case-insensitively, so "Abc" and "abc" share one row instead
                // of adding a second.
                boolean addToMedicineNameList = true;
                for (String name:medecineNameList){
                    if (name!=null&&name.equalsIgnoreCase(map.get(labelKey))){
                        addToMedicineNameList = false;
                        break;
                    }
                }
                if (addToMedicineNameList)
                    medecineNameList.add(map.get(labelKey));
                // Rescans the list to find this visit's row index j; the matching branch ends with
                // a break, so only the first match is used.
                int medicineSize = medecineNameList.size();
                for (int j = 0; j < medicineSize; j++) {
                    if (medecineNameList.get(j)!=null&&medecineNameList.get(j).equalsIgnoreCase(map.get(labelKey))){
                        if(lineColors != null && j < lineColors.length){
                            paint.setColor(context.getResources().getColor(lineColors[j]));
                        }
                        // The text baseline sits at margins + yScale * j, so margins 20 and yScale
                        // 40 put row 2 at y = 100.
                        canvas.drawText(map.get(labelKey), xIndex, margins + yScale * j, paint);

                        try {
                            if(dates.length > 0){
                                // If the visit date or the first axis date fails to parse, the
                                // catch below takes over, so that record gets a label but no dot.
                                Date currentDate = sdf.parse(map.get(dateKey));
                                Date dateArray0 = sdf.parse(dates[0]);
                                getDaysBetween(dates[0], map.get(dateKey));
                                // With a single axis date, a dot is drawn only when the visit
                                // falls exactly on that date.
                                if(dates.length == 1 && dateArray0.getTime() == currentDate.getTime()){

                                    // The dot centre is raised 3 pixels plus pointVerticalScale
                                    // above the row's text baseline; every dot below uses the same
                                    // y formula.
                                    canvas.drawCircle(xPositions.get(dates[0]), margins + yScale * j - 3 - pointVerticalScale, pointRadius, paint);

                                }else if(dates.length == 2){
                                    // Pixels per day between the two axis dates: dates 2013-06-16
                                    // and 2013-06-26 at x 100 and 300 give xs = 200 / 10 = 20, so
                                    // a visit on 2013-06-20 (days = 4) is drawn at x = 180.
                                    float xs = (xPositions.get(dates[1]) - xPositions.get(dates[0])) / getDaysBetween(dates[0], dates[1]);
                                    int days = getDaysBetween(dates[0], map.get(dateKey));
                                    Date dateArray1 = sdf.parse(dates[1]);

                                    // Only dates strictly between the two axis dates are
                                    // interpolated; exact matches on either end go to the next two
                                    // branches, and dates outside the range get no dot.
                                    if(dateArray0!=null&&dateArray1!=null&& currentDate.getTime()>dateArray0.getTime()&&currentDate.getTime()<dateArray1.getTime()){

                                        canvas.drawCircle(xPositions.get(dates[0]) + days * xs, margins + yScale * j - 3 - pointVerticalScale, pointRadius, paint);
                                        break;
                                    }else if(dateArray0.getTime() == currentDate.getTime()){

                                        canvas.drawCircle(xPositions.get(dates[0]), margins + yScale * j - 3 - pointVerticalScale, pointRadius, paint);
                                        break;
                                    }else if(dateArray1.getTime() == currentDate.getTime()){

                                        canvas.drawCircle(xPositions.get(dates[1]), margins + yScale * j - 3 - pointVerticalScale, pointRadius, paint);
                                        break;
                                    }

                                }else if(dates.length == 3){

                                    // With three axis dates, the visit is placed in whichever of
                                    // the two segments holds it, using that segment's own
                                    // pixels-per-day rate, so segments of different lengths can
                                    // have different scales.
                                    Date dateArray1 = sdf.parse(dates[1]);
                                    Date dateArray2 = sdf.parse(dates[2]);
                                    if(dateArray0!=null&&dateArray1!=null&& currentDate.getTime()>dateArray0.getTime()&&currentDate.getTime()<dateArray1.getTime()){

                                        float xs = (xPositions.get(dates[1]) - xPositions.get(dates[0])) / getDaysBetween(dates[0], dates[1]);
                                        int days = getDaysBetween(dates[0], map.get(dateKey));
                                        canvas.drawCircle(xPositions.get(dates[0]) + xs * days, margins + yScale * j - 3 - pointVerticalScale, pointRadius, paint);

                                        break;

                                    }else if(dateArray1!=null&&dateArray2!=null&& currentDate.getTime()>dateArray1.getTime()&&currentDate.getTime()<dateArray2.getTime()){

                                        // The same interpolation on the second segment, counting
                                        // days from dates[1]: dates[1] at x 300 and dates[2] five
                                        // days later at x 400 give 20 px per day, so a visit two
                                        // days in lands at 340.
                                        float xs = (xPositions.get(dates[2]) - xPositions.get(dates[1])) / getDaysBetween(dates[1], dates[2]);
                                        int days = getDaysBetween(dates[1], map.get(dateKey));
                                        canvas.drawCircle(xPositions.get(dates[1]) + xs * days, margins + yScale * j - 3 - pointVerticalScale, pointRadius, paint);

                                        break;
                                    }else if(dateArray0!=null&&dateArray0.getTime()==currentDate.getTime()){

                                        // A visit exactly on any of the three axis dates puts the
                                        // dot straight on that date's x position.
                                        canvas.drawCircle(xPositions.get(dates[0]), margins + yScale * j - 3 - pointVerticalScale, pointRadius, paint);
                                        break;
                                    }else if(dateArray1!=null&&dateArray1.getTime()==currentDate.getTime()){

                                        canvas.drawCircle(xPositions.get(dates[1]), margins + yScale * j - 3 - pointVerticalScale, pointRadius, paint);

                                        break;
                                    }else if(dateArray2!=null&&dateArray2.getTime()==currentDate.getTime()){

                                        canvas.drawCircle(xPositions.get(dates[2]), margins + yScale * j - 3 - pointVerticalScale, pointRadius, paint);
                                        break;
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // Any failure in placing the dot (parse error, missing xPositions
                            // entry, null dates) is logged, and drawing moves on to the next
                            // record.
                            Log.d("error", "TreatMedecineView----ondraw"+ e.getMessage());
                        }

                        // Leaves the row search once the matching row has been drawn.
                        break;
                    }
                }

            }
        }
        // The height fits all rows: yScale per distinct name, plus the top margin, plus 50 dp. For
        // example, 3 names with yScale 40 and margins 20 give 140 pixels plus 50 dp.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, yScale * medecineNameList.size() + margins + BaseActivity.dp2px(context, 50.0f)));
    }

    /** 兩個日期之間相差的天數
     * @param startDate 開始日期，如：2013-06-16
     * @param endDate 結束日期，如：2013-07-22
     * @return 兩個日期相差的天數，解析失敗時為 0
     */
    private int getDaysBetween(String startDate, String endDate) {
        // Both dates are parsed and their time fields set to midnight, then the millisecond gap is
        // divided by one day and truncated toward zero, so 2013-06-16 to 2013-07-22 gives 36; a
        // start after the end gives a negative count.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendarStart = Calendar.getInstance();
            Date sDate = dateFormat.parse(startDate);
            calendarStart.setTime(sDate);
            calendarStart.set(Calendar.HOUR_OF_DAY, 0);
            calendarStart.set(Calendar.MINUTE, 0);
            calendarStart.set(Calendar.SECOND, 0);
            calendarStart.set(Calendar.MILLISECOND, 0);

            Calendar calendarEnd = Calendar.getInstance();
            Date eDate = dateFormat.parse(endDate);
            calendarEnd.setTime(eDate);
            calendarEnd.set(Calendar.HOUR_OF_DAY, 0);
            calendarEnd.set(Calendar.MINUTE, 0);
            calendarEnd.set(Calendar.SECOND, 0);
            calendarEnd.set(Calendar.MILLISECOND, 0);

            long millisecondStart = calendarStart.getTime().getTime();
            long millisecondEnd = calendarEnd.getTime().getTime();
            int days = (int) ((millisecondEnd - millisecondStart) / (1000 * 60 * 60 * 24));
            return days;
        } catch (Exception e) {
            Util.logError(TreatMedecineView.class, "getSumDaysBetweenDate", e);
        }
        return 0;
    }
}
