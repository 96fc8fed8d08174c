/*
 * Draws a 24-hour line chart: one label per hour along the bottom and a polyline whose heights
 * come from a piecewise-linear mapping of values onto four reference heights. setValues stores the
 * data and redraws; onDraw places labels and points and records each point in valuesX and valuesY.
 * changeXValue reuses those stored points to turn a horizontal offset into a minute of the day and
 * an interpolated value for the listener.
 */
package com.velravik.video.aqi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.velravik.superapp.R;
import com.velravik.video.message.util.SizeUtil;

public class HistoryDataView extends View
{

	/**
	 * Minutes from the 00:00 label to the 23:00 label, 1380, the range changeXValue maps offsets
	 * onto.
	 */
	private static final int TOTAL_MINUTES = 23 * 60;
	/**
	 * 数据的基准点，至少包含0，50，100
	 */
	private float[] baseValues = new float[4];
	/**
	 * 基准点对应的y坐标
	 */
	private float[] yCoordinates = new float[4];
	
	private float timeTextSize ;
	private int timeTextColor;
	private float brokenLineWidth;
	private int brokenLineColor;
	private float timeTextY;
	private float totalWidth;
	/**
	 * 折线点对应的值
	 */
	private float[] values = new float[24];
	
	/**
	 * 折线点按照x方向（时间）的从小到大
	 */
	private float[] valuesX = new float[24];
	/**
	 * 折线点按照x方向从（时间）从小到大对应的Y坐标
	 */
	private float[] valuesY = new float[24];
	

	public HistoryDataView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HistoryDataView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Defaults give reference values 0, 20, 50 and 100; they must ascend so computeY and
		// computeValue pick the right segment.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AqiHistoryView);
		baseValues[0] = a.getFloat(3, 0);
		baseValues[1] = a.getFloat(4, 20);
		baseValues[2] = a.getFloat(1, 50);
		baseValues[3] = a.getFloat(2, 100);
		
		brokenLineColor = a.getColor(0, Color.parseColor("#000000"));
		a.recycle();
		
		timeTextSize = SizeUtil.sp2px(context, 12);
		timeTextColor = Color.parseColor("#222222");
		brokenLineWidth = SizeUtil.dp2px(context, 1);
		timeTextY = SizeUtil.dp2px(context,135);
		totalWidth = SizeUtil.dp2px(context, 306);
		// Heights fall as values rise, from 118dp for the lowest reference value to 0dp, the top
		// edge, for the highest.
		yCoordinates[0] = SizeUtil.dp2px(context, 118);
		yCoordinates[1]= SizeUtil.dp2px(context, 75);
		yCoordinates[2] = SizeUtil.dp2px(context, 40);
		yCoordinates[3] = SizeUtil.dp2px(context, 0);
		init();
	}


	private float textPadding;

	private Path path;
	private Paint textPaint;
	private float textWidth;
	private Paint linePaint;
	
	
	
	private void init()
	{
		//记得计算某些点对应的x坐标时候需要减去  1/2 的文字的宽度
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(timeTextSize);
		textPaint.setColor(timeTextColor);
		textWidth = textPaint.measureText("88:88");
		// Seven labels and six gaps fill totalWidth exactly, so one hour step is textWidth +
		// textPadding.
		textPadding = (totalWidth - 7 * textWidth) / 6 ;

		
		linePaint = new Paint(); // 折线
		linePaint.setAntiAlias(true);
		linePaint.setColor(brokenLineColor);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(brokenLineWidth);
		path = new Path();

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		path.reset();
				
		for (int i = 0; i < TIMES.length; i++)
		{
			String time = TIMES[i];
			// The first label is centred in totalWidth and each later one is a step further right,
			// so most lie past totalWidth.
			float x = (totalWidth - textWidth) / 2 + i * (textWidth + textPadding);
			canvas.drawText(time, x, timeTextY, textPaint);
			// Half a text width right of the label's left edge, so each point sits above its
			// label's centre.
			float x1 = totalWidth / 2 + i * (textWidth + textPadding);
			float y1 = computeY(values[i]);
			// Until the first draw these arrays hold zeros, so changeXValue needs a prior onDraw.
			valuesX[i] = x1;
			valuesY[i] = y1;
			if (i == 0)
			{
				path.moveTo(x1, y1);
			} else
			{
				path.lineTo(x1, y1);
			}
		}
		
		canvas.drawPath(path, linePaint);
		// Reports minute 0 and the first point's value to the listener after every redraw.
		changeXValue(0);

	}
	
	
	/**
	 * 根据参数值计算对应的y坐标
	 * 
	 * @param value
	 * @return
	 */
	private float computeY(float value)
	{
		// Picks the segment between neighbouring reference values and interpolates; values below
		// the first clamp to the bottom and values at or above the last to the top. With defaults,
		// 35 lies between 20 and 50, so y = 75 + (40 - 75) / 30 * 15 = 57.5 dp.
		float y = 0;

		if (value < baseValues[0])// 低于第一个基准值
		{
			y = yCoordinates[0];
			return y;
		}
		if (value < baseValues[1])// 位于第一个基准值和第二个基准值之间
		{
			y =compute(baseValues[0], yCoordinates[0],baseValues[1], yCoordinates[1],value);
			return y;
		}
		if (value < baseValues[2])// 位于第二个基准值和第三个基准值之间
		{
			y =compute(baseValues[1], yCoordinates[1], baseValues[2], yCoordinates[2], value);
			return y;
		}
		if (value < baseValues[3])// 位于第三个基准值和第四个基准值之间
		{
			y =compute(baseValues[2], yCoordinates[2], baseValues[3], yCoordinates[3], value);
			return y;

		}
		y = yCoordinates[3];
		return y;

	}

	public void setValues(float[] values)
	{
		// The array is kept, not copied, and needs at least 24 entries because onDraw reads
		// indices 0 to 23.
		this.values = values;
		invalidate();

	}

	private OnValueChangeListener onValueChangeListener;


	public void changeXValue(float x)
	{
		
		// Maps the offset linearly from 23 steps onto 0 to 1380 and truncates; half of 23 steps
		// gives 690 minutes.
		int minutes = (int) compute(0,0,23 * (textWidth + textPadding), TOTAL_MINUTES, x);
		float y = computeYCoor(valuesX[0] + x);
		float value = computeValue(y);//当前值
		if (onValueChangeListener != null)
		{
			onValueChangeListener.onValueChange(minutes, value);
		}

	}

	/**
	 * 根据y坐标计算出当前参数的值
	 * @param y
	 * @return
	 */
	private float computeValue(float y)
	{
		// Inverse of computeY: heights shrink as values grow, so each test asks whether y lies
		// above a reference height. y above the top clamps to the highest value, y at or below the
		// bottom to the lowest; with defaults 57.5 dp gives back 35.
		float value = 0;
		if(y < yCoordinates[3])
		{
			value = baseValues[3];
			return value;
		}
		
		if(y < yCoordinates[2])
		{
			value = compute(yCoordinates[2], baseValues[2], yCoordinates[3], baseValues[3], y);
			return value;
		}
		
		if(y < yCoordinates[1])
		{
			value = compute(yCoordinates[1], baseValues[1], yCoordinates[2], baseValues[2], y);
			return value;
		}
		
		if(y < yCoordinates[0])
		{
			value = compute(yCoordinates[0], baseValues[0], yCoordinates[1], baseValues[1], y);
			return value;
		}
		
		//当y>yCoordinates[0]时
		value = baseValues[0];
		return value;
	}

	/**
	 * 根据当前的x坐标获得y坐标
	 * @param x
	 * @return
	 */
	private float computeYCoor(float x)
	{
		float y = 0 ;
		// index returns the first point right of x, so x lies between index-1 and index; 0 and 24
		// mean outside the points and clamp to the end heights.
		int index = index(x);
		
		if(index == 0 )
		{
			y = valuesY[0];
			return y;
		}
		if(index  < valuesX.length)
		{
			y = compute(valuesX[index-1],valuesY[index-1],valuesX[index],valuesY[index],x);
			return y;
		}
		y = valuesY[valuesX.length-1];
		return y ;
	}

	private int index(float x)
	{
		for (int i = 0; i < valuesX.length; i++)
		{
			if(x < valuesX[i])
			{
				return i;
			}
		}

		return valuesX.length;
	}

	public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener)
	{
		this.onValueChangeListener = onValueChangeListener;
	}

	public interface OnValueChangeListener
	{
		void onValueChange(int minutes, float value);
	}

	private static final String[] TIMES = {
	"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00",
			"09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
			"18:00", "19:00", "20:00", "21:00", "22:00", "23:00" };
	
	/**
	 * 根据两点确定一条直线，求一个点在该直线上一个点的坐标
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x
	 * @return
	 */
	private float compute(float x1,float y1,float x2,float y2,float x)
	{
		return (y2-y1)/(x2-x1) * (x - x1) + y1;
	}

}
