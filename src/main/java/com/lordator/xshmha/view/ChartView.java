/*
 * Draws a line chart as an Android View, either straight in onDraw or into an offscreen bitmap via
 * renderBitmap, which saveBitmap can write out as a PNG. It has two layouts: home, with white
 * text, quarter-width vertical dividers and a right-hand stacked legend, and the other, with a
 * two-column legend under the plot. When yData has entries, drawSeries runs initPaints, sets the
 * axis lengths, maps the x labels to pixels in putXCoords, and then per series draws the legend,
 * the axes and grid, and the polyline. Otherwise drawNoDataLines draws only the dashed grid. The
 * helpers share the margin, length, scale and Paint fields, and drawLineSeries groups points by x
 * pixel in the static Util.groupedItems, which onDraw clears first.
 */
package com.lordator.xshmha.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.casehistory.BaseActivity;
import com.lordator.casehistory.R;
import com.lordator.app.util.Util;
import com.lordator.xshmha.list.DataPoint;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Callers set xData, yData, srcData, xAxisList and legendNames before drawing. A null xData or
 * srcData with non-empty yData draws nothing at all.
 */
public class ChartView extends View {

	private Context context;

	/**
	 * The layout-inflation constructor leaves isHome false and leftMargin 0 until drawNoDataLines
	 * assigns it.
	 */
	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * isHome picks which dimension sets leftMargin and changes the sizes, colours and legend
	 * placement used by every later draw.
	 */
	public ChartView(Context context, boolean isHome) {
		super(context);
		this.context = context;
		this.isHome = isHome;
		if (isHome) {
			homeOffset = 0;
			leftMargin = this.getResources().getDimensionPixelSize(R.dimen.home_chart_view_left_margins);
		} else {
			leftMargin = this.getResources().getDimensionPixelSize(R.dimen.inside_chart_view_left_margins);
		}
	}

	/**
	 * Logs every invalidate call and otherwise behaves like View.invalidate.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		Log.d("invalidate", "invalidate");
	}

	/**
	 * Height is the sum of topMargins, the mode's y-axis length, the cut-line top, the free value
	 * and the x-label top. Width is the display width, so the bitmap matches the width drawSeries
	 * assumes.
	 */
	public void renderBitmap() {
		try {
			if (context != null) {
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				int chartviewcutlineTop = context.getResources().getDimensionPixelSize(R.dimen.chartview_cutline_top);
				int chart_view_free_value = (int) context.getResources().getDimension(R.dimen.chart_view_free_value);
				int chartview_x_top = context.getResources().getDimensionPixelSize(R.dimen.chartview_x_top);
				int bitmapHeight;
				if (isHome) {
					bitmapHeight = context.getResources().getDimensionPixelSize(
							R.dimen.inside_chartview_y_length);
				} else {
					bitmapHeight = context.getResources().getDimensionPixelSize(
							R.dimen.chartview_y_length);
				}
				// On OutOfMemoryError the same allocation and drawing run once more with identical
				// sizes. An error thrown by that retry passes the outer catch, which takes only
				// Exception.
				try {
					cacheBitmap = Bitmap.createBitmap(wm.getDefaultDisplay().getWidth(), topMargins
							+ bitmapHeight + chartviewcutlineTop + chart_view_free_value + chartview_x_top,
							Bitmap.Config.ARGB_4444);
					Canvas canvas = new Canvas(cacheBitmap);
					// The same data test as onDraw, so the cached bitmap and the on-screen view
					// pick the same branch.
					if(yData!=null&&yData.length!=0){
					drawSeries(canvas);
					}else{
					drawNoDataLines( canvas );
					}
					canvas.save(Canvas.ALL_SAVE_FLAG);
					canvas.restore();
				} catch (OutOfMemoryError aError) {
					cacheBitmap = Bitmap.createBitmap(wm.getDefaultDisplay().getWidth(), bitmapHeight
							+ topMargins + chartviewcutlineTop + chart_view_free_value + chartview_x_top,Bitmap.Config.ARGB_4444);
					Canvas canvas = new Canvas(cacheBitmap);
					if(yData!=null&&yData.length!=0){
					drawSeries(canvas);
					}else{
					drawNoDataLines( canvas );
					}
					canvas.save(Canvas.ALL_SAVE_FLAG);
					canvas.restore();
				}
			}
		} catch (Exception e) {
			Util.logError(ChartView.class, "doDraw", e);
		}
	}

	/**
	 * X-axis labels. Its last element also marks which xAxisList entry putXCoords pins to the
	 * right end.
	 */
	public String[] xData = null;
	/**
	 * Value per grid row in yCoord's default mode. It is an int divisor of a float, so zero gives
	 * infinity or NaN instead of an exception.
	 */
	public int yUnit;
	/**
	 * When yMin is non-empty, both are parsed as floats and yCoord maps values linearly between
	 * them. An unparsable yMax makes yCoord return 0.
	 */
	public String yMin,yMax;

	/**
	 * Y labels, bottom value first: drawXAndYAxis prints yData[length-1-row] on row, so the last
	 * element sits on the top line. Its length also sets the row count in home mode and in
	 * yCoord's default mode.
	 */
	private String[] yData;

	private int textColor;
	/**
	 * 数据集
	 */
	private List<DataPoint[]> srcData;

	/**
	 * xScale is the pixel step between x categories, recomputed in putXCoords. xLength is the axis
	 * width that drawSeries sets before that.
	 */
	private float xScale,xLength;
	private int rightMargin;
	public int leftMargin;
	private int yScale,yLength;
	/**
	 * Marker style for drawPoint, 1 to 5. It defaults to 0, and 0 draws no markers.
	 */
	private int paintDataType;
	/**
	 * X position of the y labels, measured from the view's left edge and not from leftMargin.
	 */
	public int yLabelOffset = 0;

	private int dataPaintColor;
	private int datapaintWidth = 3;
	/**
	 * Maps each x category string to its pixel x. It is rebuilt on every drawSeries, and a
	 * duplicate label keeps the coordinate of its last occurrence.
	 */
	private HashMap<String, Float> xCoordMap = new HashMap<String, Float>();
	private List<DataPoint> pointList = null;
	/**
	 * Largest number of points found at one x pixel. Shown code only ever raises it, and onDraw
	 * adds that many TextViews to legendLayout.
	 */
	private int maxPointCount = 1;
	private boolean isHome;
	/**
	 * Subtracted from yLength when spacing the grid rows. Every assignment shown keeps it at 0.
	 */
	private int homeOffset = 0;

	/**
	 * xAxisList is the category list handed to putXCoords. If it is null, the map stays empty and
	 * every series fails on its first lookup.
	 */
	public List<String> xAxisList, xAxisValues;
	/**
	 * Font sizes are reloaded here on every call, so values set through setTextSize are
	 * overwritten before initPaints reads them.
	 */
	private void drawSeries(Canvas canvas) {
		try {
				circleSize = context.getResources().getDimensionPixelSize(R.dimen.chart_view_circle_size);
				textSize = context.getResources().getDimensionPixelSize(R.dimen.chartview_font_size);
				Paint mPaint = new Paint();
				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
				mPaint.setAntiAlias(true);
				Log.e("onDraw", "xData==null?:" + (xData == null) + "\nyData==null?:" + (yData == null)
						+ "\nsrcData==null?:" + (srcData == null));

				// All three arrays are required. With any of them null, the canvas stays blank
				// even though yData was non-empty.
				if (xData != null && yData != null && srcData != null) {
					initPaints();
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					rightMargin = getResources().getDimensionPixelSize(R.dimen.chart_view_right_margin);
					int bitmapHeight;
					// This runs after initPaints, which replaces textPaint, so the white colour
					// has to be set here and not before.
					if (isHome) {
						mPaint.setColor(Color.WHITE);
						textPaint.setColor(Color.WHITE);
						bitmapHeight = context.getResources()
								.getDimensionPixelSize(R.dimen.inside_chartview_y_length);
						rightFreeValue = (int) context.getResources().getDimension(R.dimen.inside_chart_view_right_delete_freeValues);
					}else{
						rightFreeValue = (int) context.getResources().getDimension(R.dimen.chart_view_right_delete_freeValues);
						bitmapHeight = context.getResources()
								.getDimensionPixelSize(R.dimen.chartview_y_length);
					}
					
					// Example: display width 1080, leftMargin 60 and rightFreeValue 40 give an
					// axis 980 pixels wide.
					int xAxisLength = wm.getDefaultDisplay().getWidth() - leftMargin - rightFreeValue;
					// Both lengths must be set before putXCoords, which divides xLength into
					// category steps.
					this.setYLength(bitmapHeight);
					this.setXLength(xAxisLength);
					int chartviewY_cutline_top = context.getResources()
							.getDimensionPixelSize(R.dimen.chartview_cutline_top);
					int marginLeftCutLine = (int) context.getResources().getDimension(
							R.dimen.chart_view_cutline_margin_left_);
					int chart_view_free_value = (int) context.getResources().getDimension(
							R.dimen.chart_view_free_value);

					// Half the axis width is the column offset for drawLegend's two-column layout.
					int xLengthAixs = (int) (getXLength() / 2);
					int xScaleAxis;
					if (srcData.size() % 2 == 0) {
						xScaleAxis = srcData.size() / 2;
					} else {
						xScaleAxis = (srcData.size() / 2 + 1);
					}
					putXCoords(xAxisList);
					Paint dotPaint = new Paint();
					try {
						// lineColors and pointColors hold five entries, so a series at index five
						// or higher throws here and the catch below ends the loop. Null series are
						// skipped but still use up their colour index.
						for (int i = 0; i < srcData.size(); i++) {
							if (srcData.get(i) != null) {
								// Changes only rightMargins, the public margin field. The drawing
								// geometry reads rightMargin.
								if (getRight() < xScale) {
									rightMargins = (int) (xScale + 10);
								}

								dataPaint.setTextSize(context.getResources().getDimensionPixelSize(
										R.dimen.chartview_font_size));
								mPaint.setTextSize(textSize);
								dataPaint.setColor(getResources().getColor(lineColors[i]));
								dataPaintColor = getResources().getColor(lineColors[i]);
								if (isHome) {
									drawHomeLegend(canvas, xAxisLength, i, dotPaint);
								} else {
									drawLegend(i, canvas, xLengthAixs, chartviewY_cutline_top, marginLeftCutLine,
											chart_view_free_value, mPaint);
								}
								// Called once per non-null series. It sets yLength and
								// numberMarginTop, which yCoord reads, so it must come before
								// drawLineSeries.
								drawXAndYAxis(canvas, bitmapHeight, xAxisLength);
								// The alpha applies until drawHomeLegend's setColor(Color.WHITE)
								// resets it to opaque for the legend text.
								dotPaint.setColor(pointColors[i]);
								dotPaint.setAlpha(40);
								drawLineSeries(canvas, srcData.get(i), dotPaint);
							}

						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
		} catch (Exception e) {
			Util.logError(ChartView.class, "doOndraw", e);
		}
	}

	/**
	 * Stacks legend entries vertically at the right end of the axis, one home_chart_lend_y_scale
	 * step per series index. The marker uses dataPaint, which holds the series colour.
	 */
	private void drawHomeLegend(Canvas canvas, int xLengthAxis, int i, Paint dotPaint) {
		try {
			int home_chart_lend_margin_top = getResources().getDimensionPixelSize(
					R.dimen.home_chart_lend_margin_top);
			int home_chart_lend_y_scale = getResources().getDimensionPixelSize(R.dimen.home_chart_lend_y_scale);
			int home_chart_lend_right_margin = getResources().getDimensionPixelSize(
					R.dimen.home_chart_lend_right_margin);
			int home_chart_lend_text_margin_left = getResources().getDimensionPixelSize(
					R.dimen.home_chart_lend_text_margin_left);
			int home_chart_text_lend_margin_top = getResources().getDimensionPixelSize(
					R.dimen.home_chart_text_lend_margin_top);
			drawPoint(canvas, xLengthAxis - home_chart_lend_right_margin, i * home_chart_lend_y_scale
					+ home_chart_lend_margin_top, circleSize, dataPaint);
			if (legendNames[i] != null) {
				dotPaint.setColor(Color.WHITE);
				dotPaint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
				dotPaint.setAntiAlias(true);
				dotPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.home_chart_lend_text_size));
				canvas.drawText(legendNames[i].trim(), xLengthAxis - home_chart_lend_right_margin
						+ home_chart_lend_text_margin_left, i * home_chart_lend_y_scale + home_chart_lend_margin_top
						+ home_chart_text_lend_margin_top, dotPaint);
			}
		} catch (Exception e) {
			Util.logError(ChartView.class, "showHomeChartLend", e);
		}
	}

	/**
	 * Example: index 5 gives row 2 and column 1, so the marker sits at leftMargin plus half the
	 * axis width and 2 × legend_margintop below the cut line. Indices 8 and above fall to row 0,
	 * column 0, on top of the first entry.
	 */
	private void drawLegend(int i, Canvas canvas, int xLengthAxis, int chartviewY_cutline_top,
			int marginLeftCutLine, int chart_view_free_value, Paint mPaint) {
		try {
			int legend_margintop = getResources().getDimensionPixelSize(R.dimen.legend_margintop);
			// legends are laid out two per row: even indices in the left column, odd in the right
			int xScaleAxis;
			if (i == 0 || i == 1) {
				legend_margintop = legend_margintop * 0;
				if (i == 0) {
					xScaleAxis = 0;
				} else {
					xScaleAxis = 1;
				}
			} else if (i == 2 || i == 3) {
				legend_margintop = legend_margintop * 1;
				if (i == 2) {
					xScaleAxis = 0;
				} else {
					xScaleAxis = 1;
				}
			}else if (i==4||i==5){
				legend_margintop = legend_margintop * 2;
				if (i == 4) {
					xScaleAxis = 0;
				} else {
					xScaleAxis = 1;
				}
			}else if (i==6||i==7){
				legend_margintop = legend_margintop * 3;
				if (i == 6) {
					xScaleAxis = 0;
				} else {
					xScaleAxis = 1;
				}
			} else {
				xScaleAxis = 0;
			}
			// yLength must already be set by drawSeries, since the legend block starts just below
			// the plot area.
			drawPoint(canvas, getLeftMargins() + xLengthAxis * xScaleAxis, yLength + topMargins
					+ chartviewY_cutline_top + legend_margintop, circleSize, dataPaint);
			// The label is shifted right by the cut-line margin and down by the free value
			// relative to its marker. A legendNames array shorter than srcData throws here, is
			// logged, and drawing goes on.
			if (legendNames[i] != null)
				canvas.drawText(legendNames[i].trim(), getLeftMargins() + xLengthAxis * xScaleAxis
						+ marginLeftCutLine, yLength + topMargins + chartviewY_cutline_top
						+ chart_view_free_value + legend_margintop, mPaint);
		} catch (Exception e) {
			Util.logError(ChartView.class, "showLegend", e);
		}
	}

	/**
	 * External layout that onDraw fills with empty TextViews, one per point in the largest x-pixel
	 * group.
	 */
	public LinearLayout legendLayout;
	public int pointCount;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// Clearing first makes drawLineSeries rebuild the x-pixel groups for this frame only.
			// If groupedItems is null, grouping throws after each series' first segment and
			// marker.
			if(Util.groupedItems!=null)Util.groupedItems.clear();
			if(yData!=null&&yData.length>0){
				drawSeries(canvas);
				}else{
				drawNoDataLines( canvas );
			}
			
		} catch (Exception e) {
			Util.logError(ChartView.class, "onDraw", e);
			return;
		}
		// Tops legendLayout up to maxPointCount TextViews; views added earlier stay.
		// An exception in drawing returns before this.
		try {
			if(legendLayout!=null)
			for (int i = legendLayout.getChildCount(); i < maxPointCount; i++) {
				TextView tv = new TextView(context);
				legendLayout.addView(tv);
			}
		} catch (Exception e) {
		
		}
	}

	public List<DataPoint[]> getSrcData() {
		return srcData;
	}

	/**
	 * Stores the caller's list itself, so later changes to it appear on the next draw.
	 */
	public void setSrcData(List<DataPoint[]> srcData) {
		this.srcData = srcData;
	}

	/**
	 * Legend captions indexed by series position. Each one is trimmed before drawing, and null
	 * entries get a marker only.
	 */
	public String[] legendNames;
	private int circleSize;
	/**
	 * Extra downward offset for y labels. It is set in drawXAndYAxis and reused by yCoord so that
	 * points line up with the label baselines.
	 */
	int numberMarginTop;

	/**
	 * Pixel x at which each x label was drawn. It is never cleared, so labels from earlier data
	 * stay in it.
	 */
	public HashMap<String, Float> xLabelCoords = new HashMap<String, Float>();

	/**
	 * Converts a data value to a canvas y. Any exception, such as a null yData or an unparsable
	 * bound, returns 0, the top edge.
	 */
	private float yCoord(int yAxis) {
		float yValue = yAxis;
		float result;
			try {
				int[] location = new int[2];
				this.getLocationOnScreen(location);
				int chart_y_delete_values = context.getResources().getDimensionPixelSize(
						R.dimen.chart_delete_values);
				// Default mode. Each yUnit is one of yData.length equal rows, with 0 at the
				// bottom. Example: 8 labels, yUnit 10, yLength 400 and value 30 give (8 - 3) × 50
				// = 250, plus the offsets. Only this mode subtracts chart_delete_values.
				if (yMin == null || "".equals(yMin)) {
					int dateLen = yData.length;
					result = (dateLen - yValue / yUnit) * ((float) yLength / dateLen) + topMargins + numberMarginTop - chart_y_delete_values + 0;
				}else{
					int dateLen = yData.length;
					float yDataMin=Float.parseFloat(yMin);
					float yDataMax=Float.parseFloat(yMax);
					result = yLength + topMargins + numberMarginTop - (yValue - yDataMin) * yLength / (yDataMax - yDataMin);
				}
			} catch (Exception e) {
				Util.logError(ChartView.class, "YCoord", e);
				result = 0;
			}
		
			return result;

	}

	/**
	 * Every grid segment goes into one Path, so each drawPath call also repaints the segments
	 * added before it.
	 */
	private void drawXAndYAxis(Canvas canvas, int yAxisLength, int xAxisLength) {
		try {
			int chart_view_pashed_lineWidth = (int) context.getResources().getDimension(R.dimen.chart_view_pashed_lineWidth);
			int dotted_line_width = (int) context.getResources().getDimension(R.dimen.dotted_line_width);
			Path path = new Path();
			gridPaint.setStrokeWidth(dotted_line_width);
			// Four equal entries make a dash followed by a gap of the same length.
			DashPathEffect dp = new DashPathEffect(new float[] { chart_view_pashed_lineWidth,
					chart_view_pashed_lineWidth, chart_view_pashed_lineWidth, chart_view_pashed_lineWidth }, 0);
			this.yLength = yAxisLength;
			// In home mode the loop runs yData.length times at quarter-axis steps, and it also
			// switches textSize to the home legend size used by the labels below.
			if (isHome) {
				float div = (float) (xAxisLength / 4.0);
				for (int i = 0; i < yData.length; i++) {
					path.moveTo(leftMargin + i * div, 0);
					path.lineTo(leftMargin + i * div, this.yLength + topMargins);
					gridPaint.setPathEffect(dp);
					textSize = getResources().getDimensionPixelSize(R.dimen.home_chart_lend_text_size);
					canvas.drawPath(path, gridPaint);
				}
			}
			if (hasXLine()) {
				path.moveTo(leftMargin, topMargins + this.yLength);
				path.lineTo(xLength + leftMargin - rightMargin, topMargins + this.yLength);
				gridPaint.setPathEffect(dp);
				canvas.drawPath(path, gridPaint);
			}
			numberMarginTop = (int) context.getResources().getDimension(R.dimen.chart_view_number_margin_top);
			int row = 0;
			String minLabel;
			// With a yMin, the loop starts at 1 and yMin takes the bottom label in place of
			// yData[0]. Otherwise the bottom label is "0".
			if (this.yMin != null && !"".equals(this.yMin)) {
				yLabelIndex = 1;
				minLabel = this.yMin;
			} else {
				yLabelIndex = 0;
				minLabel = "0";
			}
			// Home mode spreads rows over the label count, and the other mode always uses eight
			// rows. Example: 5 labels, no yMin, eight rows: lines at 0, yLength/8 … 4·yLength/8,
			// labelled yData[4] down to yData[0].
			int rowCount;
			if (isHome) {
				rowCount = yData.length;
			} else {
				rowCount = 8;
			}
			for (int i = yLabelIndex; i < yData.length; i++) {
				path.moveTo(leftMargin, row * ((float) (this.yLength - homeOffset) / rowCount) + topMargins);
				path.lineTo(xLength + leftMargin - rightMargin, row * ((float) (this.yLength - homeOffset) / rowCount) + topMargins);
				gridPaint.setPathEffect(dp);
				canvas.drawPath(path, gridPaint);
				textPaint.setTextSize(textSize);
				canvas.drawText(yData[yData.length - 1 - row], this.yLabelOffset,
						row * ((float) this.yLength / rowCount) + topMargins + numberMarginTop, textPaint);
				row++;
			}
			// A bottom label of 10 or more is moved to leftMargin - yLabelOffset. A non-numeric
			// yData[0] throws here, and the x labels are skipped.
			if (Double.parseDouble(yData[0]) >= 10.0) {
				canvas.drawText(minLabel, leftMargin - this.yLabelOffset, this.yLength + topMargins + numberMarginTop, textPaint);
			} else {
				canvas.drawText(minLabel, this.yLabelOffset, this.yLength + topMargins + numberMarginTop, textPaint);
			}
			textPaint.setTextSize(textSize);
			dataPaint.setStrokeWidth(3);
			// Labels are spaced by a third of the axis, while the loop bound uses xScale from
			// putXCoords.
			float xDiv = xLength / 3;
			int chartview_x_top = context.getResources().getDimensionPixelSize(R.dimen.chartview_x_top);
			for (int i = 0; i * xScale <= xLength && i < xData.length; i++) {
				try {
					if (hasXScale()) {
						// the last label of a short axis is aligned to the right end
						if (xData.length == 3) {
							// Same right-end formula that putXCoords gives the last xData entry,
							// so the label sits over that column's points.
							if (i == 2) {
								this.xLabelCoords.put(xData[i], xLength - leftMargin + xDeleteValue - rightMargin);
								canvas.drawText(String.valueOf(xData[i]), xLength - leftMargin + xDeleteValue - rightMargin,
										this.yLength + topMargins + chartview_x_top, textPaint);
							} else {
								this.xLabelCoords.put(xData[i], leftMargin + i * xDiv);
								canvas.drawText(String.valueOf(xData[i]), leftMargin + i * xDiv,
										this.yLength + topMargins + chartview_x_top, textPaint);
							}
						} else if (xData.length == 2) {
							if (i == 1) {
								this.xLabelCoords.put(xData[i], xLength - leftMargin + xDeleteValue - rightMargin);
								canvas.drawText(String.valueOf(xData[i]), xLength - leftMargin + xDeleteValue - rightMargin,
										this.yLength + topMargins + chartview_x_top, textPaint);
							} else {
								this.xLabelCoords.put(xData[i], leftMargin + i * xDiv);
								canvas.drawText(String.valueOf(xData[i]), leftMargin + i * xDiv,
										this.yLength + topMargins + chartview_x_top, textPaint);
							}
						} else {
							this.xLabelCoords.put(xData[i], leftMargin + i * xDiv);
							canvas.drawText(String.valueOf(xData[i]), leftMargin + i * xDiv,
									this.yLength + topMargins + chartview_x_top, textPaint);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Util.logError(ChartView.class, "drawXandY", e);
		}
	}

	/**
	 * Default only. drawSeries replaces it with a dimension on every call.
	 */
	private int textSize = 11;

	private int lineColor = Color.BLACK;

	private float lineWidth = 2;

	/**
	 * Used only by getRightMargins/setRightMargins and the xScale check in drawSeries. The drawing
	 * geometry uses rightMargin.
	 */
	private int rightMargins = 10;

	private int bottomMargins = 20;

	/**
	 * Added to every y coordinate, and renderBitmap adds it to the bitmap height.
	 */
	public int topMargins = 0;

	private boolean hasYLine = true;

	private boolean hasXLine = true;

	private boolean hasYData = true;

	private boolean hasXScale = true;

	/**
	 * Colour resource ids, resolved per series with getColor. Their count caps how many series can
	 * be drawn.
	 */
	private int[] lineColors = new int[] { R.color.color1, R.color.color2, R.color.color3, R.color.color4,
			R.color.color5 };

	/**
	 * Width cut off the right of the display when sizing the x axis. Each draw path reads it from
	 * a mode-dependent dimension.
	 */
	private int rightFreeValue;
	private int[] pointColors = new int[] { Color.RED, Color.GRAY, Color.BLUE, Color.GREEN, Color.RED };
	/**
	 * Extra offset added to the right-pinned x coordinate in putXCoords and drawXAndYAxis.
	 */
	private int xDeleteValue;

	private int yLabelIndex;

	private Paint linePaint,textPaint,darkRedPaint,purplePaint,redPaint,	orangePaint,yellowPaint;
	private Paint greenPaint,gridPaint,dataPaint;

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public float getLineWith() {
		return lineWidth;
	}

	public void setLineWith(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getPaintDataType() {
		return paintDataType;
	}

	public void setPaintDataType(int paintDataType) {
		this.paintDataType = paintDataType;
	}

	public int getLeftMargins() {
		return leftMargin;
	}

	/**
	 * drawNoDataLines overwrites leftMargin with a dimension, so a value set here lasts only until
	 * the next empty-data draw.
	 */
	public void setLeftMargins(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public int getRightMargins() {
		return rightMargins;
	}

	public void setRightMargins(int rightMargins) {
		this.rightMargins = rightMargins;
	}

	public int getButtomMargins() {
		return bottomMargins;
	}

	public void setButtomMargins(int bottomMargins) {
		this.bottomMargins = bottomMargins;
	}

	public int getTopMargins() {
		return topMargins;
	}

	public void setTopMargins(int topMargins) {
		this.topMargins = topMargins;
	}

	public float getXScale() {
		return xScale;
	}

	public void setXScale(float xScale) {
		this.xScale = xScale;
	}

	public float getXLength() {
		return xLength;
	}

	public void setXLength(float xLength) {
		this.xLength = xLength;
	}

	public int getYScale() {
		return yScale;
	}

	public void setYScale(int yScale) {
		this.yScale = yScale;
	}

	public int getYLength() {
		return yLength;
	}

	public void setYLength(int yLength) {
		this.yLength = yLength;
	}

	public boolean hasYLine() {
		return hasYLine;
	}

	public void setHasYLine(boolean hasYLine) {
		this.hasYLine = hasYLine;
	}

	public boolean hasXLine() {
		return hasXLine;
	}

	public void setHasXLine(boolean hasXLine) {
		this.hasXLine = hasXLine;
	}

	public boolean hasXScale() {
		return hasXScale;
	}

	public void setHasXScale(boolean hasXScale) {
		this.hasXScale = hasXScale;
	}

	public int getDataPaintColor() {
		return dataPaintColor;
	}

	public void setDataPaintColor(int dataPaintColor) {
		this.dataPaintColor = dataPaintColor;
	}

	public int getDatapaintWidth() {
		return datapaintWidth;
	}

	public void setDatapaintWidth(int datapaintWidth) {
		this.datapaintWidth = datapaintWidth;
	}

	public String[] getyData() {
		return this.yData;
	}

	public void setyData(String[] yData) {
		this.yData = yData;
	}

	public boolean hasYData() {
		return hasYData;
	}

	public void setHasYdata(boolean hasYData) {
		this.hasYData = hasYData;
	}

	/**
	 * Writes the bitmap as PNG to app-private storage and recycles it, so
	 * the caller must not use b_ afterwards. Recycling happens only if the file opened.
	 */
	public void saveBitmap(int row,Bitmap b_) {
		FileOutputStream fos = null;
		try {

			// The file name joins the row and BaseActivity.projectId, so each pair keeps its own
			// file.
			fos = context.openFileOutput(String.valueOf(row) + BaseActivity.projectId + ".png", Context.MODE_PRIVATE);
			// PNG is lossless, so the quality argument 100 has no effect.
			b_.compress(Bitmap.CompressFormat.PNG, 100, fos);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				// The bitmap is recycled only after a successful close. If close throws, the
				// bitmap stays alive.
				if (fos != null) {
					fos.close();
					if (b_ != null) {
						b_.recycle();
						System.gc();
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Example: xLength 980, rightMargin 20 and four categories give xScale 240, so the pixels are
	 * leftMargin + 0, 240, 480. The category equal to xData's last element, if not first, is
	 * pinned to xLength - leftMargin + xDeleteValue - rightMargin.
	 */
	private void putXCoords(List<String> coords) {
		try {
			this.xCoordMap = new HashMap<String, Float>();
			xDeleteValue = (int)context.getResources().getDimensionPixelSize(R.dimen.chart_x_delete_values);
			// An empty list divides a float by zero, so xScale becomes infinite and the map stays
			// empty. No exception is thrown.
			xScale = (xLength - rightMargin) / (coords.size());				
			for (int ii = 0; ii < coords.size(); ii++) {
				if(coords.get(ii)!=null&&coords.get(ii).equals(xData[xData.length-1])&&ii!=0){
					xCoordMap.put(coords.get(ii), xLength - leftMargin + xDeleteValue - rightMargin);
				}else{
					xCoordMap.put(coords.get(ii), ii * xScale+leftMargin);
				
				}
			}
		} catch (Exception e) {
			Util.logError(ChartView.class, "putDateToHashMap", e);
		}
	}

	public Bitmap cacheBitmap;
	/**
	 * Draws the dashed grid with no labels or series. It needs no data fields, only the resources,
	 * margins and flags.
	 */
	private void drawNoDataLines(Canvas canvas){
			try {
				initPaints();
			// This resets leftMargin for every later draw, overriding the constructor or
			// setLeftMargins.
			leftMargin = this.getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int bitmapHeight;
			// Home mode adds charty_length_plus_values to the plot height. The right cut-off
			// dimensions are taken in the opposite pairing from drawSeries.
			if (isHome) {
				int home_chartview_y_length = context.getResources()
						.getDimensionPixelSize(R.dimen.charty_length_plus_values);
				rightFreeValue = (int) context.getResources().getDimension(R.dimen.chart_view_right_delete_freeValues);
				 bitmapHeight = home_chartview_y_length + context.getResources()
						.getDimensionPixelSize(R.dimen.inside_chartview_y_length);
			}else{
				rightFreeValue = (int) context.getResources().getDimension(R.dimen.inside_chart_view_right_delete_freeValues);
				 bitmapHeight = context.getResources()
						.getDimensionPixelSize(R.dimen.chartview_y_length) ;
			}
			
			int xAxisLength = wm.getDefaultDisplay().getWidth() - leftMargin - rightFreeValue;
			rightMargin = this.getResources().getDimensionPixelSize(R.dimen.chart_view_right_margin);
			int chart_view_pashed_lineWidth = (int)context.getResources().getDimension(R.dimen.chart_view_pashed_lineWidth);
			int dotted_line_width = (int)context.getResources().getDimension(R.dimen.dotted_line_width);
			Path path = new Path();
			gridPaint.setStrokeWidth(dotted_line_width);
			DashPathEffect dp = new DashPathEffect(new float[] { chart_view_pashed_lineWidth,
					chart_view_pashed_lineWidth, chart_view_pashed_lineWidth, chart_view_pashed_lineWidth,}, 0);
			if (hasXLine()) {
				path.moveTo(leftMargin, bitmapHeight + topMargins);// 偏移leftMargins像素，在Y轴像素刻度上拟合
				path.lineTo(leftMargin + xAxisLength - rightMargin, bitmapHeight + topMargins);
				gridPaint.setPathEffect(dp);
				canvas.drawPath(path, gridPaint);
			}
			// Home mode uses four rows and four vertical dividers, and the other mode uses eight
			// rows.
			int yLenTemp=8;
			
			if (isHome) {
				yLenTemp=4;
				float div = (float) (xAxisLength/4.0);
				for (int i =0; i < 4; i++) {
					path.moveTo(leftMargin+i*div, 0 );
					path.lineTo(leftMargin+i*div, bitmapHeight + topMargins );
					gridPaint.setPathEffect(dp);
					canvas.drawPath(path, gridPaint);
				}
				
			}
			for (int i = 0; i < yLenTemp; i++) {
				// Integer division. Example: a height of 403 over 8 rows gives 50, so the lines
				// fall at 0, 50 … 350 plus topMargins.
				path.moveTo(leftMargin, bitmapHeight / yLenTemp * i + topMargins);// 偏移leftMargins像素，在Y轴像素刻度上拟合
				path.lineTo(leftMargin + xAxisLength - rightMargin, bitmapHeight / yLenTemp * i + topMargins);
				gridPaint.setPathEffect(dp);
				canvas.drawPath(path, gridPaint);
			}
			
		}catch (Exception e) {
			Util.logError(ChartView.class, "drawNoDataLine", e);
		}
	}

	/**
	 * Coordinates come from xCoordMap by date. A date missing from the map throws on floatValue,
	 * is logged, and ends this series.
	 */
	private void  drawLineSeries(Canvas canvas, DataPoint[] dp, Paint dotPaint) {

		try {

			Path path = new Path();

			for (int j = 0; j < dp.length; j++) {
				int bastLineWidth = getResources().getDimensionPixelSize(R.dimen.chart_view_line_width);
				dataPaint.setStrokeWidth(bastLineWidth);
				// Each segment joins a point to the next one, and the marker is drawn after it so
				// it covers the segment's end.
				if (j + 1 != dp.length) {
					canvas.drawLine(xCoordMap.get(dp[j].date).floatValue(), yCoord(dp[j].value),
							xCoordMap.get(dp[j + 1].date).floatValue(), yCoord( dp[j + 1].value), dataPaint);
				}
				drawPoint(canvas, xCoordMap.get(dp[j].date).floatValue(), yCoord(dp[j].value),circleSize, dataPaint);
				// Groups points by integer x pixel across all series. The first point at an x
				// creates a list, and later ones append to it and can raise maxPointCount.
				if (xCoordMap.get(dp[j].date) != null) {
					// group points by their x pixel position
					int dateInt=xCoordMap.get(dp[j].date).intValue();
					if(Util.groupedItems.containsKey(dateInt)){
						List<DataPoint> points=Util.groupedItems.get(dateInt);
						if(points==null){
							points=new ArrayList<DataPoint>();
							points.add(dp[j]);
						}else{
							points.add(dp[j]);
							if(points.size()>maxPointCount){
								maxPointCount=points.size();
							}
						}
					
					}else{
						pointList = new ArrayList<DataPoint>();
						 pointList.add(dp[j]);
						Util.groupedItems.put(dateInt, pointList);
					}
				
				
				} 
				hasYData();
			}

		} catch (Exception e) {
			Util.logError(ChartView.class, "lineDraw", e);
		}
	}

	/**
	 * The style changes in cases 2 to 4 stay on the caller's Paint. This does not affect lines
	 * drawn with it, since drawLine always strokes.
	 */
	protected void drawPoint(Canvas canvas, float x, float y, float pointRadius, Paint dotPaint) {
		try {
			int rx, ry;
			rx = (int) x;
			ry = (int) y;
			switch (getPaintDataType()) {
			// Uses whatever style the paint already has.
			case 1:
				canvas.drawCircle(x, y, pointRadius, dotPaint);
				break;
			case 2:
				dotPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(x, y, pointRadius, dotPaint);
				break;
			// A square about four pixels wide around the point, with coordinates rounded down to
			// ints.
			case 3:
				dotPaint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(new Rect(rx - 2, ry + 2, rx + 2, ry - 2), dotPaint);
				break;
			case 4:
				dotPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(new Rect(rx - 2, ry + 2, rx + 2, ry - 2), dotPaint);
				break;
			// With null positions the 61 colours are spread evenly, so the ten white stops fill
			// about the inner 15% of chart_view_radia_radius. REPEAT tiles the gradient beyond
			// that radius.
			case 5:
				dotPaint.setStrokeWidth(getDatapaintWidth());
				int chart_view_radia_radius = context.getResources().getDimensionPixelSize(
						R.dimen.chart_view_radia_radius);
				// white center fading out into the series color
				Shader sh = new RadialGradient(x, y, chart_view_radia_radius,
						new int[] { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
								Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
								dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor },
						null, Shader.TileMode.REPEAT);
				dotPaint.setShader(sh);
				canvas.drawCircle(x, y, pointRadius, dotPaint);
				// Clearing the shader keeps later lines and markers drawn with this paint in plain
				// colour.
				dotPaint.setShader(null);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Util.logError(ChartView.class, "drawPaintType", e);
		}
	}

	/**
	 * Creates fresh Paint objects on every draw, so colours set on earlier instances are lost.
	 */
	private void initPaints() {
		try{
		linePaint = new Paint();

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		// A lineColor of 0 falls back to black.
		if (getLineColor() != 0) {
			linePaint.setColor(getLineColor());
		} else {
			linePaint.setColor(Color.BLACK);
		}
		// Everything after this check runs only when lineWidth is nonzero. With zero, textPaint,
		// gridPaint and dataPaint keep their earlier objects, or stay null before any nonzero run.
		if (getLineWith() != 0) {
			linePaint.setStrokeWidth(getLineWith());
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			// textColor defaults to 0, which is fully transparent, so labels outside home mode are
			// invisible until setTextColor is called.
			textPaint.setColor(getTextColor());
			textPaint.setTextSize(getTextSize());

			darkRedPaint = new Paint();
			darkRedPaint.setColor(Color.rgb(132, 8, 57));
			darkRedPaint.setAntiAlias(true);

			purplePaint = new Paint();
			purplePaint.setColor(Color.rgb(173, 0, 107));
			purplePaint.setAntiAlias(true);

			redPaint = new Paint();
			redPaint.setColor(Color.rgb(247, 8, 24));
			redPaint.setAntiAlias(true);

			orangePaint = new Paint();
			orangePaint.setColor(Color.rgb(255, 125, 0));
			orangePaint.setAntiAlias(true);

			yellowPaint = new Paint();
			yellowPaint.setColor(Color.rgb(255, 231, 24));
			yellowPaint.setAntiAlias(true);

			greenPaint = new Paint();
			greenPaint.setColor(Color.rgb(82, 219, 57));
			greenPaint.setAntiAlias(true);
			
			// STROKE makes drawPath outline the dashed grid lines instead of filling the area they
			// enclose.
			gridPaint = new Paint();
			gridPaint.setColor(context.getResources().getColor(R.color.chart_view_color));
			gridPaint.setAntiAlias(true);
			gridPaint.setStyle(Paint.Style.STROKE);
			
			dataPaint = new Paint();
			dataPaint.setAntiAlias(true);
			dataPaint.setColor(context.getResources().getColor(R.color.chart_view_color));
			dataPaint.setStrokeWidth(getDatapaintWidth());
		}	}catch(Exception e){
			Util.logError(ChartView.class, "initPaint", e);
		}
	
	}

}
