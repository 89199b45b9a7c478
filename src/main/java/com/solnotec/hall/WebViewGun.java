/*
 * Shows a horizontal row of image items, one per entry in WebViewBridge.urlArray, sized from a
 * 640x960 design scaled to the screen. When the items are wider than the screen, dragging an item
 * changes the first item's left margin, which shifts the whole row. On release, a ScrollTask moves
 * that margin in 20 px steps until it crosses an item boundary in borders, then snaps to the
 * nearest boundary, never past leftEdge. A tap whose last drag step was at most 5 px opens that
 * item's index through WebViewBridge.openID.
 */
package com.solnotec.hall;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WebViewGun extends RelativeLayout implements View.OnTouchListener {
    
    /**
     * 最近一次移动的横向距离，用于区分点击和滑动
     */
    private int distanceX;
    
	private float adapW;
    
	private float adapH;
    
    /**
     * View Switcher控制View的滑动，可以认为是该类的核心
     */
    private LinearLayout itemsLayout;
    
    /**
     * 容纳下面那排白色的点点
     */
    private LinearLayout dotsLayout;
    
    /**
     * 记录按下时的横坐标
     */
    private float xDown;
    
    /**
     * 记录移动时的横坐标
     */
    private float xMove;
    
    /**
     * 记录抬起时的横坐标
     */
    private float xUp;
    
    /**
     * 切换View的最小速率
     */
    public static final int SNAP_VELOCITY = 200;
    
    /**
     * 手指快速滑动时的速率检测
     */
    private VelocityTracker mVelocityTracker;
    
    /**
     * View Switcher中View的数量
     */
    private int itemsCount;
    
    /**
     * 容纳View item宽度的数组，用来在切换时做数值判断
     */
    private int[] borders;
    
    /**
     * 屏幕的宽度
     */
    private int switcherViewWidth;
    
    /**
     * View Switcher中View的宽度
     */
    private int itemsWidth;
    
	/**
	 * Bounds for the first item's left margin. rightEdge lets the row sit one 40-unit gap in from
	 * the left, and the negative leftEdge is how far left the row may go before its end leaves the
	 * screen.
	 */
	private int leftEdge = 0;
	
	private int rightEdge = 0;
	
    /**
     * 记录当前正显示的View item的下标
     */
    private int currentItemIndex;
    
    /**
     * 下面两个变量用以记录第一个View item及其Margin参数
     */
    private View firstItem;
    
    private MarginLayoutParams firstItemParams;
    
    /**
     * 横向滚动规划内标识
     */
	private boolean isOnTouch = false;
    
	/**
	 * convert 640X960 to device-DPI
	 */
	public WebViewGun(Context context, AttributeSet attrs) {
		super(context, attrs);

		isOnTouch = false;
		// Display size is read at construction, so Helper must already hold the activity; on a
		// 1080-wide screen adapW is 1.6875, making an item about 219 px wide.
		adapW = Helper.getContext().getWindowManager().getDefaultDisplay().getWidth()/640f;
		adapH = Helper.getContext().getWindowManager().getDefaultDisplay().getHeight()/960f;
	}
    
    // 以下是非必须移动方法  START
    public void scrollToNext(){
    	// A negative step moves the row left, toward later items, and a positive step moves it
    	// right.
    	new ScrollTask().execute(-20);
    }
    
    public void scrollToPrevious(){
    	new ScrollTask().execute(20);
    }
    //  END

	/**
	 * 初始化数据和布局
	 */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	if (changed) {
        	initializeItems();
    		initializeDots();
        }
    }
    
    private void initializeItems() {
    	switcherViewWidth = Helper.getContext().getWindowManager().getDefaultDisplay().getWidth();
    	itemsLayout = (LinearLayout) this.getChildAt(0);
    	
    	itemsCount = WebViewBridge.urlArray.length();
    	
		MarginLayoutParams layoutparams = (MarginLayoutParams) itemsLayout.getLayoutParams();
		layoutparams.height = (int)(110 * adapH);
		itemsLayout.setLayoutParams(layoutparams);
    	
		// if items can scroll or not
		int minFillSize = (int)(itemsCount * (130 * adapW));
		itemsWidth = (int)(170 * adapW);
		if(minFillSize > switcherViewWidth){ // scroll
			isOnTouch = true;
		}
		
		borders = new int[itemsCount];
		for (int i = 0; i < itemsCount; i++) {
			// borders[i] is the first item's margin that brings item i to the left side: 0, -170,
			// -340 and so on, times adapW.
			borders[i] = -i * (itemsWidth);
			
			final View item = itemsLayout.getChildAt(i);
			
			MarginLayoutParams params = (MarginLayoutParams) item
					.getLayoutParams();
			params.width = (int)(130 * adapW);
			params.height = (int)(90 * adapW);
			// Without scrolling, the first margin centres the row: three items at adapW 1 occupy
			// 3*130 + 2*40 = 470 px, giving (640 - 470) / 2 = 85.
			if (!isOnTouch && i == 0) {
				float occupy = itemsCount * (130 * adapW) + (itemsCount - 1) * (40 * adapW);
				params.leftMargin = (int) ((switcherViewWidth - occupy) / 2f);
			}else{
				params.leftMargin = (int)(40 * adapW);
			}

			item.setLayoutParams(params);
			// 每个View item绑定Touch监听
			if (isOnTouch){
				item.setOnTouchListener(this);
			}
			
			item.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// distanceX holds only the last move step, and each ACTION_DOWN resets it to
					// 0. The index is found by matching view ids, so the children need distinct
					// ids.
					if(Math.abs(distanceX)<=5)
						for (int j = 0; j < itemsCount; j++) {
							final View tempItem = itemsLayout.getChildAt(j);
							if(tempItem.getId() == v.getId()){
								WebViewBridge.openID(j);
							}
						}
				}
			});
			
			// Each item must be an ImageView; a path that cannot be decoded gives a null bitmap
			// and an empty image.
			this.refreshPicBitmap(item, WebViewBridge.getPicArray(i));
		}
    
		
        rightEdge = (int)(40 * adapW);
        firstItem = itemsLayout.getChildAt(0);
        firstItemParams = (MarginLayoutParams) firstItem.getLayoutParams();
        
		// With adapW 1, five items and a 640 px screen, leftEdge is -(850 - 640) = -210 and
		// rightEdge is 40.
		leftEdge = (itemsWidth * itemsCount - switcherViewWidth) * -1;
		Log.v("", leftEdge+"");
    }
    
    private void refreshPicBitmap(View item, String imgPath){
    	((ImageView) item).setImageBitmap(BitmapFactory.decodeFile(imgPath));
    }
    
    /**
     * 获取下面那排小圆点的容器
     */
    private void initializeDots() {
    	dotsLayout = (LinearLayout) this.getChildAt(1);
    }
    
    /**
     * 响应Touch事件
     */
	public boolean onTouch(View v, MotionEvent event) {
		createVelocityTracker(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = event.getRawX();
				distanceX = 0;
				break;
		
			case MotionEvent.ACTION_MOVE:
				xMove = event.getRawX();
				
				// xDown moves to xMove after each event, so each move adds only the distance since
				// the previous event.
				distanceX = (int)(xMove - xDown);
				
				Log.v("distanceX", "distanceX=" + distanceX);
				if (beAbleToScroll()) {
					firstItemParams.leftMargin = firstItemParams.leftMargin + distanceX;
					firstItem.setLayoutParams(firstItemParams);
				}
				// update xValue
				xDown = xMove;
				break;
			case MotionEvent.ACTION_UP:
				xUp = event.getRawX();
				// At release, xDown holds the last move position, so the direction tests compare
				// only the final segment. When the gesture was too short and too slow, the row
				// animates back the other way.
				if (beAbleToScroll()) {
					if (wantScrollToPrevious()) {
						if (shouldScrollToPrevious()) {
							currentItemIndex--;
							
							scrollToPrevious();
						} else {
							scrollToNext();
						}
					} else if (wantScrollToNext()) {
						if (shouldScrollToNext()) {
							currentItemIndex++;

							scrollToNext();
							
						} else {
							scrollToPrevious();
						}
					}
				}
				recycleVelocityTracker();
				break;
		
			default:
				break;
        }
		// Returning false lets the item's own touch handling run, so its click listener still
		// fires.
		return false;
    }
    
    /**
     * 判断View能否滚动，越界时把Margin拉回边界
     */
	private boolean beAbleToScroll() {
		// A margin out of range is clamped to the nearer edge and reported as not scrollable, so
		// that move or release does not shift or animate the row.
		if (firstItemParams.leftMargin > rightEdge || 
				firstItemParams.leftMargin < leftEdge ) {
			if (firstItemParams.leftMargin > rightEdge ) {
				firstItemParams.leftMargin = rightEdge;
			}
			if (firstItemParams.leftMargin < leftEdge) {
				firstItemParams.leftMargin = leftEdge;
			}
			return false;
		} else {
			return true;
		}
    }
    
    /**
     * 判断View是否想要向前滚动
     * @return
     */
	private boolean wantScrollToPrevious() {
		if(xUp - xDown > 0)
			return true;
		else
			return false;
	}

	/**
	 * 判断View是否想要向后滚动
	 * @return
	 */
	private boolean wantScrollToNext() {
		if(xUp - xDown < 0) return true;
		else return false;
    }
    
	/**
	 * 判断View是否应该加载后一页view
	 * @return
	 */
	private boolean shouldScrollToNext() {
		// Either a drag of more than half the screen width or a speed above SNAP_VELOCITY is
		// enough.
		return xDown - xUp > switcherViewWidth / 2 || getScrollVelocity() > SNAP_VELOCITY;
	}

	/**
	 * 判断View是否应该加载前一页view
	 * @return
	 */
	private boolean shouldScrollToPrevious() {
		return xUp - xDown > switcherViewWidth / 2 || getScrollVelocity() > SNAP_VELOCITY;
    }
	
	/**
	 * 创建
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
        }
		mVelocityTracker.addMovement(event);
	}
	
	/**
	 * 获取滚动速率
	 */
	private int getScrollVelocity() {
		// 1000 gives the speed in pixels per second; the sign is dropped because the direction is
		// tested separately.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}
	
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 判断是否越界
	 * 
	 * @param currentMargin
	 *            当前Margin值
	 * @param move
	 *            每次移动的距离
	 * @return
	 */
	private boolean isCrossBorder(int currentMargin, int move) {
		for (int i = 0; i < borders.length; i++) {
			if (move > 0) {
				// 向前滚动
				if (currentMargin >= borders[i] && (currentMargin - move < borders[i])) {
					return true;
				}
			} else {
				// 向后滚动
				if (currentMargin <= borders[i] && currentMargin - move > borders[i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 根据上一次的状态判断滚到哪一幅去
	 * 
	 * @param currentMargin
	 * @return
	 */
	private int findClosestBorder(int currentMargin) {
		// Compares absolute values, which suits margins because every border is 0 or negative, so
		// a positive margin such as 30 picks 0. A margin of -260 is 90 from -170 and 80 from -340,
		// so -340 wins.
		int result = Math.abs(currentMargin);
		int closest = borders[0];// 默认为第一幅图片
		int lastDistanceToClosest = Math.abs(Math.abs(closest) - result);
		for (int i = 0; i < borders.length; i++) {
			int distance = Math.abs(Math.abs(borders[i]) - result);
			if (distance < lastDistanceToClosest) {
				lastDistanceToClosest = distance;
				closest = borders[i];
			}
		}
		return closest;
	}

	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... speed) {
			// Runs on a background thread; publishProgress passes each value to onProgressUpdate
			// on the UI thread, which is where the layout is changed.
			int viewMargin = firstItemParams.leftMargin;
			
			// The loop ends when a step crosses a border or passes the right edge, beyond which no
			// border lies. At 20 px per 10 ms the row moves about 2000 px per second.
			while (true) {
				viewMargin = viewMargin + speed[0];
				if(isCrossBorder(viewMargin, speed[0]) || viewMargin > rightEdge){
					break;
				}
				publishProgress(viewMargin);
				// 为了要有滚动效果产生，每次循环使线程睡眠10毫秒，这样肉眼才能够看到滚动动画。
				sleep(10);
			}
			// A border past the left edge would leave empty space after the last item.
			viewMargin = Math.max(findClosestBorder(viewMargin), leftEdge);
			// With the earlier numbers, a snap target of -340 is raised to leftEdge, -210.
			return viewMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			firstItemParams.leftMargin = values[0];
			firstItem.setLayoutParams(firstItemParams);
		}

		@Override
		protected void onPostExecute(Integer viewMargin) {
			firstItemParams.leftMargin = viewMargin;
			firstItem.setLayoutParams(firstItemParams);
		}
	}

	/**
	 * 使当前线程睡眠指定的毫秒数。
	 * 
	 * @param millis
	 *            指定当前线程睡眠多久，以毫秒为单位
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupted sleep only prints the trace, and the scroll loop carries on.
			e.printStackTrace();
		}
	}
}
