package uk.co.quabezo.tinnitusII;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TwoDee extends View {
	public TwoDee(Context context) {
		super(context);
	}

	public TwoDee(Context context, AttributeSet attribs) {
		super(context, attribs);
	}

	public ArrayList<Statistic> mStatistics;
	/**
	 * Days in row order, where a session's row is the position of its start date in this list.
	 */
	public ArrayList<Date> mDatesInWeek;
	public int mDisplayDensity;
	private int mHeight;
	private int mWidth; // width
	private static int mChartEdge = 40;
	
	void setSessionList(ArrayList<Statistic> asessions) { mStatistics = asessions; }	
	void setDatesInWeekList(ArrayList<Date> adatesInWeek) { mDatesInWeek = adatesInWeek; }
	public void setDisplayDensity(int i) { mDisplayDensity = i; }
	
	@Override
 	protected void onDraw(Canvas canvas) {		
		super.onDraw(canvas);

		Resources res = getResources();
 		 		
 		// narrower chart edge for low and medium density displays
 		if ( (mDisplayDensity == DisplayMetrics.DENSITY_LOW) || (mDisplayDensity == DisplayMetrics.DENSITY_MEDIUM) ) {
 			mChartEdge = 25;
 		}
 		
		// View.findViewById matches this view's own id, so this view must carry the StatisticsView
		// id or vParent is null.
		View vParent = findViewById(R.id.StatisticsView);
		
		// get the visible bounds of the statistics view
		Rect mPaperRect = new Rect();
		vParent.getGlobalVisibleRect(mPaperRect);
		int w = mPaperRect.width();
		int h = mPaperRect.height();
		
		// Paint page background gradient

		Paint p = new Paint();
		p.setShader(new LinearGradient(mChartEdge, 0, 0, getHeight(), Color.WHITE, res.getColor(R.color.StatisticsCenterBottom) , Shader.TileMode.MIRROR)); 
		canvas.drawPaint(p); 

		// Paint y axis background gradient

		Paint pyAxis2 = new Paint();
		pyAxis2.setShader(new LinearGradient(0, 0, mChartEdge, getHeight(), Color.WHITE, res.getColor(R.color.StatisticsCenterBottom) , Shader.TileMode.MIRROR));
		canvas.drawPaint(pyAxis2);
		
		// Draw y axis label rect
		
		Paint myPaint = new Paint();
		myPaint.setColor(res.getColor(R.color.yAxis));
		myPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		Rect DOWRect = new Rect(0, 0, mChartEdge, mPaperRect.bottom);
		canvas.drawRect(DOWRect, myPaint);
		renderDayLabels(canvas);
		
		// Draw x axis label rect

		Paint myPaint2 = new Paint();
		myPaint2.setColor(res.getColor(R.color.xAxis));
		myPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
		//        Canvas.                       	   left, top,          right,   		 bottom
		canvas.drawRect(0, (h - mChartEdge), mPaperRect.right, mPaperRect.bottom, myPaint2);

		// Write Time on x axis label
		Paint textStyle = new Paint();
		textStyle.setColor(Color.BLACK);
		textStyle.setTextAlign(Paint.Align.CENTER);
		textStyle.setTextSize(20);
		
		// Low and medium density screens get smaller text set closer to the axis.
		if ( (mDisplayDensity == DisplayMetrics.DENSITY_LOW) || (mDisplayDensity == DisplayMetrics.DENSITY_MEDIUM) ) {
			textStyle.setTextSize(15);
			canvas.drawText("00", 35, (h - 7), textStyle);
			canvas.drawText("12", w/2, (h - 7), textStyle);
			canvas.drawText("24", w - mChartEdge, (h - 7), textStyle);
		} else {
			canvas.drawText("time", 20, (h - 15), textStyle);
			canvas.drawText("00:00", 70, (h - 15), textStyle);
			canvas.drawText("12:00", w/2, (h - 15), textStyle);
			canvas.drawText("24:00", w - mChartEdge, (h - 15), textStyle);
		}
		// Draw axis lines
	     Paint paintLine = new Paint();
	     paintLine.setColor(Color.WHITE);
	     paintLine.setStrokeWidth(2);
			//        Canvas.                       X start,  Y start    X end    Y end.   
			canvas.drawLine(mChartEdge, 0, mChartEdge, h - mChartEdge, paintLine);  //y axis
			canvas.drawLine(mChartEdge, h - mChartEdge, w, h - mChartEdge, paintLine);  // x axis
			
			// draw a statistics plot
			if(mStatistics == null) { 
				return; 
				} else { renderPlot(canvas); }		

	} // end onDraw()
	
 	/**
 	 * Maps a row number from 1 to 7 to its baseline y in pixels, with one table per density. Any
 	 * other number falls back to the first row's position.
 	 */
 	private int getYFromLineNumber(int i) {
 		int y = 12;
		// switch statement on line number
		if (mDisplayDensity == DisplayMetrics.DENSITY_LOW ) {
			switch(i) {
				case 1: y = 12; break;
				case 2: y = 30; break;
				case 3: y = 47; break;
				case 4: y = 65; break;
				case 5: y = 85; break;
				case 6: y = 100; break;
				case 7: y = 112; break;
				default: y = 12; break;
			}
		} else {
		 if (mDisplayDensity == DisplayMetrics.DENSITY_MEDIUM ) {
			switch(i) {
				case 1: y = 18; break;
				case 2: y = 45; break;  
				case 3: y = 70; break;
				case 4: y = 95; break; 
				case 5: y = 125; break;
				case 6: y = 150; break;
				case 7: y = 162; break;
				default: y = 12; break;
			}
		 } else {
		switch(i) {
		case 1: y = 25; break;
		case 2: y = 60; break;  
		case 3: y = 95; break;
		case 4: y = 130; break; 
		case 5: y = 165; break;
		case 6: y = 200; break;
		case 7: y = 235; break;
		default: y = 25; break;
		} }  }
		return y;
	}
	
	private void renderDayLabels(Canvas canvas) {
		
		int currentY = 28;
		int offsetX = 16;
		int offset = 35; 
		
		Paint textStyle = new Paint();
		textStyle.setColor(Color.BLACK);
		textStyle.setTextAlign(Paint.Align.CENTER);
		textStyle.setTextSize(20);
		
		if (mDisplayDensity == DisplayMetrics.DENSITY_LOW ) {
 			currentY = 14;
 			offsetX = 9;
 			offset = 18;
			textStyle.setTextSize(12);
		} else { 
		 if (mDisplayDensity == DisplayMetrics.DENSITY_MEDIUM ) {
			currentY = 20;
			offsetX = 12;
			offset = 25;
			textStyle.setTextSize(12);
		 } } 
		
		// one label per day for the last seven days, ending today
		Date Dow = dateBySubtractingDays(new Date(), 7);
		// Starting seven days back and stepping one day before each label, the labels run from six
		// days ago at the top to today at the bottom.
		for (int iDay = 7; iDay >= 1; iDay--){
			Dow = dateByAddingDays(Dow, 1);
			String w = dayOfWeekLetter(Dow);
			canvas.drawText(w, offsetX, currentY, textStyle);
			currentY += offset;			
		}
		
	}
	
	private String dayOfWeekLetter(Date dow){
		
		// First letter of the full localized day name, so in English Tuesday and Thursday both
		// show "T".
		return ((String) DateFormat.format("EEEE", dow)).substring(0, 1);
		
	}
	
	private Date dateBySubtractingDays(Date loopDate, int i){
		Calendar c = Calendar.getInstance();
		c.setTime(loopDate);
		c.add(Calendar.DATE, - i);
		return c.getTime();
	}

	private Date dateByAddingDays(Date loopDate, int i){
		Calendar c = Calendar.getInstance();
		c.setTime(loopDate);
		c.add(Calendar.DATE, 1);
		return c.getTime();		
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Takes the offered sizes whatever the measure mode, so the view fills all the space it is
		// given.
		mWidth = MeasureSpec.getSize(widthMeasureSpec); // width
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(mWidth, mHeight);
	}
	
	private void renderPlot(Canvas canvas) {
		
		// NOTE!!!! this accesses the stored Statistic objects directly, so don't change them in here!
					 for (Statistic s : mStatistics) {
						 renderPlot(s, canvas);  // pass each Statistic object to a new function for plotting
					 }		
			
	}
	
	private void renderPlot(Statistic s, Canvas canvas) {
		
		Date start = s.startTime;
		int yAxis = getYFromDate(start);
		
		int startHour = start.getHours();
		int startMinute = start.getMinutes();
 		int totalMinsOfStart = (startHour * 60) + startMinute;
 		// Seconds to minutes. The remainder is dropped, so a 59-second session adds no length
 		// before the widening below.
 		int duration = s.duration / 60;
 		
		View vParent = findViewById(R.id.StatisticsView);
		Rect mPaperRect = new Rect();
		vParent.getGlobalVisibleRect(mPaperRect);

 		int iStartPoint = startPoint(mPaperRect.width(), totalMinsOfStart);
 		int iEndPoint = startPoint(mPaperRect.width(), (totalMinsOfStart + duration));
 		
 		if ((iEndPoint - iStartPoint) < 10) { iEndPoint = iEndPoint + 2;}  // because of rounding, very short sessions don't show up
 	     Paint paintLine = new Paint();
 	     paintLine.setColor(Color.BLUE);
 	     if ( (mDisplayDensity == DisplayMetrics.DENSITY_LOW) || (mDisplayDensity == DisplayMetrics.DENSITY_MEDIUM) ) {
 	  		paintLine.setStrokeWidth(6);
 	  	} else {
 	     paintLine.setStrokeWidth(10);
 	  	}
 	     paintLine.setStrokeCap(Paint.Cap.ROUND);
			//        Canvas.                       X start,  Y start    X end    Y end.   
			canvas.drawLine(mChartEdge + iStartPoint, yAxis, mChartEdge + iEndPoint, yAxis, paintLine);
			
	}
		
	/**
	 * Converts minutes since midnight into an x offset inside the plot area, which is the width
	 * minus the axis strip. f is the percentage of the day, and paperWidth / (100 / f) equals
	 * paperWidth * f / 100. With width 480 and edge 40, 720 minutes gives f = 50 and 440 / 2 =
	 * 220. Starts of 5 minutes or less stay at 5 pixels, which also keeps f above zero so 100 / f
	 * never divides by zero. Beyond 95% the point is pinned 5 pixels short of the right edge.
	 */
	private int startPoint(int width, int totalMinsOfStart) {
 		int iStartPoint = 5;
 		// 1440 mins in 24 hours
 		// position is the share of 24 hours times the display width excluding the y axis
		if (totalMinsOfStart > 5) {
			float paperWidth = width - mChartEdge;
			float twentyFourHoursInMinutes = 1440;
	 		float f = (100 * totalMinsOfStart) / twentyFourHoursInMinutes;
	 		float dWidth = 100 / f;
	 		iStartPoint = (int) (paperWidth / dWidth);
	 		if ( f > 95 )  {  // account for rounding
	 			iStartPoint = (int) paperWidth - 5; 
	 		}
		}
		return iStartPoint; // number of pixels of x axis offset for start of horizontal axis line
	}
		
	/**
	 * Returns the y pixel of the row whose 1-based position in mDatesInWeek matches start's
	 * calendar day. With no match it returns 1, which is a pixel near the top and not a row
	 * number. mDatesInWeek must be non-null.
	 */
	private int getYFromDate(Date start) {

		int i = 1;
		for (Date d : mDatesInWeek) {
			if (isEqualToDateIgnoringTime(d,start)) { return getYFromLineNumber(i);}
			i++;
		}
		return 1;

	}
 	
    private boolean isEqualToDateIgnoringTime(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(date1);
        c2.setTime(date2);
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH);
        int day1 = c1.get(Calendar.DAY_OF_MONTH);
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH);
        int day2 = c2.get(Calendar.DAY_OF_MONTH);
        return (day1 == day2 && month1 == month2 && year1 == year2);
    }	
}
