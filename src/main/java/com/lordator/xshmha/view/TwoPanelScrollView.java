/*
 * Hosts two panels side by side in a horizontal scroll and snaps to one end, showing either the
 * left or the right panel, when the finger lifts. Each constructor calls initLayout to build the
 * container and both panels. setLeftView and setRightView put content into them. onTouchEvent
 * measures the drag from the first move event and calls showLeftPanel or showRightPanel, which
 * scroll to one end and update the shown flags.
 */
package com.lordator.xshmha.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class TwoPanelScrollView extends HorizontalScrollView{

	@SuppressWarnings("unused")
	private final String TAG = "TwoPanelScrollView";
	private LinearLayout leftPanel;
	private LinearLayout rightPanel;
	private LinearLayout containerLayout;
	private LinearLayout.LayoutParams containerParams;
	private View leftView;
	private View rightView;
	private int leftWidth;
	private int rightWidth;
	
	private float downX;
	private boolean dragging;
	
	private boolean leftShown;
	private boolean rightShown;
	
	public TwoPanelScrollView(Context context) {
		super(context);
		
		initLayout();
	}

	public TwoPanelScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initLayout();
	}

	public TwoPanelScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initLayout();
	}
	
	public boolean isDragging(){
		return dragging;
	}
	
	public View getLeftView() {
		return leftView;
	}

	public boolean isRightShown(){
		return rightShown;
	}
	
	public boolean isLeftShown(){
		return leftShown;
	}
	public void setLeftView(View leftView) {
		this.leftView = leftView;
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.leftView.setLayoutParams(params);
		// Each call adds another child to the panel; a view added by an earlier call is not
		// removed here.
		leftPanel.addView(this.leftView);
		
	}

	public View getRightView() {
		return rightView;
	}

	public void setRightView(View rightView) {
		this.rightView = rightView;
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.rightView.setLayoutParams(params);
		rightPanel.addView(this.rightView);
	}

	public int getLeftWidth() {
		// Returns the panel's laid-out width, which is 0 until layout has run.
		return leftPanel.getWidth();
	}

	public void setLeftWidth(int leftWidth) {
		this.leftWidth = leftWidth;
	}

	public int getRightWidth() {
		return rightPanel.getWidth();
	}

	public void setRightWidth(int rightWidth) {
		this.rightWidth = rightWidth;
	}

	private void initLayout(){
		
		super.setClickable(true);
		super.setLongClickable(true);
		super.setOverScrollMode(OVER_SCROLL_NEVER);
		super.setHorizontalScrollBarEnabled(false);
		
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
        // The right panel gets a quarter of the screen and the left panel gets the screen width
        // minus this view's padding, so a 1080 px screen with no padding gives 1080 and 270;
        // leftparams carries the quarter width and is applied to rightPanel.
        rightWidth = screenWidth * 1 / 4;
        leftWidth = screenWidth - super.getPaddingLeft() - super.getPaddingRight();
        
        LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(rightWidth, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(leftWidth, LayoutParams.MATCH_PARENT);
        
        leftPanel = new LinearLayout(getContext());
        leftPanel.setOrientation(LinearLayout.HORIZONTAL);
        
        rightPanel = new LinearLayout(getContext());
        rightPanel.setOrientation(LinearLayout.HORIZONTAL);
        
        rightPanel.setLayoutParams(leftparams);
        leftPanel.setLayoutParams(rightparams);
        
        containerLayout = new LinearLayout(getContext());
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerLayout.setLayoutParams(containerParams);
        
        containerLayout.addView(leftPanel);
        containerLayout.addView(rightPanel);
        
        addView(containerLayout);
	}

	public void setOnLeftViewClickListener(OnClickListener listener){
		leftPanel.setOnClickListener(listener);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean eventState = true;
		switch(ev.getAction()){
		// 手指抬起时根据拖动距离决定显示哪一侧
		case MotionEvent.ACTION_UP:{
			// The superclass never receives the up event, so only the snap scroll below moves the
			// content.
			dragging = false;
			
			// The drag is measured from the first move event rather than the down event; a
			// negative value means the finger moved left.
			int dragDistance = (int)(ev.getX() - downX);
			// The scroll range is how far the content extends past the visible width, 270 px with
			// the widths above.
			int distanceXmax = containerLayout.getMeasuredWidth() - getWidth();
			
			// Moves under 20 px, including plain taps, snap back to the left panel.
			if(Math.abs(dragDistance) < 20){
				showLeftPanel();
				
			}else{
				if(dragDistance < 0){
					// Leftward drags beyond half the range show the right panel, so with a range
					// of 270, -150 shows right and -100 shows left; rightward drags beyond half
					// show the left panel, and shorter rightward drags of 20 px or more show the
					// right.
					if(Math.abs(dragDistance) > distanceXmax * 1/2){
						showRightPanel();
					}else{
						showLeftPanel();
					}
				}else{
					if(dragDistance > distanceXmax * 1/2){
						showLeftPanel();
					}else{
						showRightPanel();
					}
				}
			}
		}break;
		case MotionEvent.ACTION_CANCEL:{
			dragging = false;
			eventState = super.onTouchEvent(ev);
		}break;
		// 记录拖动起点，然后继续交给父类处理
		case MotionEvent.ACTION_MOVE:{
			// No break follows, so move events also fall through to the superclass for normal
			// scrolling.
			if(!dragging){
				downX = ev.getX();
				dragging=true;
			}
		}
		default:{
			eventState = super.onTouchEvent(ev);
		}break;
		}
		return eventState;
	}

	public void showRightPanel(){
		
		// Scrolling by the full range lines up the right edge of the content with this view's
		// right edge.
		int distanceXmax = containerLayout.getMeasuredWidth() - getWidth();
		rightShown = true;
		leftShown = false;
		smoothScrollTo(distanceXmax, 0);
	}
	
	public void showLeftPanel(){
		leftShown = true;
		rightShown = false;
		smoothScrollTo(0, 0);
	}
	
}
