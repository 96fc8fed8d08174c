package com.velravik.video.widget.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velravik.sdk.platform.constant.cloud.RecordType;
import com.velravik.video.player.bean.CloudRecordInfo;
import com.velravik.video.util.DateTimeUtils;
import com.velravik.video.widget.timeline.callback.OnControllListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The playback timeline of one day: hour marks, the day's records as bars (plan records and alarm
 * records in two colours) and a cursor in the middle. Dragging the day under the cursor chooses
 * where to play; a position between records plays the next record. While a video plays, the day
 * moves under the cursor in real time and skips the gaps between records.
 * <p>
 * A move while playing first asks the player to stop (onStopVideo) and plays the new position
 * once the player reports videoStopOk(); otherwise it plays at once (onPlayVideo).
 */
public class TimeLineView extends View {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long HOUR = 60L * 60 * 1000;
    private static final long TICK = 1000;
    /** The handler message of the playing clock; stopScroll(MSG_SCROLL) stops it. */
    private static final int MSG_SCROLL = 103;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPlanPaint = new Paint();
    private final Paint mAlertPaint = new Paint();
    private final Paint mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CloudRecordInfo> mRecords = new ArrayList<>();

    private OnControllListener mListener;
    private long mDayStart = DateTimeUtils.formatDate(1970, 1, 1);
    /** The cursor, in ms from the day's midnight. */
    private long mCursor;
    /** Where playing started or last was, in ms from midnight. */
    private long mPlayed;
    private float mDp;
    /** Pixels per hour: wider in landscape. */
    private float mHourWidth;
    private boolean mCanScroll;
    private boolean mPlaying;
    private boolean mShowTime = true;
    private boolean mDragging;
    private float mLastX;
    private long mLastTick;
    /** A play that waits for the player to stop: start, endTime, forced. */
    private long[] mPendingPlay;
    private boolean mPendingForced;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL) {
                advance();
            }
        }
    };

    public TimeLineView(Context context) {
        super(context);
        init();
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDp = getResources().getDisplayMetrics().density;
        mPlanPaint.setColor(Color.parseColor("#801BBEEF"));
        mAlertPaint.setColor(Color.parseColor("#80F25A5A"));
        mCursorPaint.setColor(Color.parseColor("#1BBEEF"));
        mCursorPaint.setStrokeWidth(2 * mDp);
        mLinePaint.setStrokeWidth(mDp);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * mDp);
        vertical();
    }

    public void setOnControllListener(OnControllListener listener) {
        mListener = listener;
    }

    /**
     * Landscape look: light marks on the video, a wider hour.
     */
    public void horizontal() {
        mHourWidth = 120 * mDp;
        mLinePaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        invalidate();
    }

    /**
     * Portrait look: dark marks, a narrower hour.
     */
    public void vertical() {
        mHourWidth = 80 * mDp;
        mLinePaint.setColor(Color.GRAY);
        mTextPaint.setColor(Color.DKGRAY);
        invalidate();
    }

    /**
     * The day shown; month counts from 1.
     */
    public void setDate(int year, int month, int day) {
        mDayStart = DateTimeUtils.formatDate(year, month, day);
        invalidate();
    }

    /**
     * The records to show, with times in ms since the epoch; kept sorted by start.
     */
    public void setRecordInfoList(List<CloudRecordInfo> records) {
        mRecords.clear();
        if (records != null) {
            mRecords.addAll(records);
        }
        Collections.sort(mRecords, new Comparator<CloudRecordInfo>() {
            @Override
            public int compare(CloudRecordInfo a, CloudRecordInfo b) {
                return Long.compare(a.getStartTime(), b.getStartTime());
            }
        });
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    /**
     * 0: the cursor goes to the start of the day. 1: the cursor goes to the start of the day's
     * last record, which is played.
     */
    public void scrollToTime(int mode) {
        long target = 0;
        long[] record = mRecords.isEmpty() ? null : recordOffsets(mRecords.get(mRecords.size() - 1));
        if (mode == 1 && record != null) {
            target = Math.max(0, record[0]);
        }
        mCursor = target;
        invalidate();
        if (mode == 1 && record != null) {
            requestPlay(target, true);
        }
    }

    /**
     * The cursor's time as "yyyy-MM-dd HH:mm:ss".
     */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(mDayStart + mCursor));
    }

    public void showTimeTv() {
        mShowTime = true;
        invalidate();
    }

    public void hideTimeTv() {
        mShowTime = false;
        invalidate();
    }

    /**
     * The player is playing.
     */
    public void videoPlayOk() {
        mPlaying = true;
    }

    /**
     * The player stopped; a move that waited for it is played now.
     */
    public void videoStopOk() {
        mPlaying = false;
        stopScroll(MSG_SCROLL);
        if (mPendingPlay != null) {
            long[] pending = mPendingPlay;
            mPendingPlay = null;
            play(pending[0], pending[1], mPendingForced);
        }
    }

    /**
     * Moves the day under the cursor with the clock while the video plays.
     */
    public void startScroll() {
        mHandler.removeMessages(MSG_SCROLL);
        mLastTick = System.currentTimeMillis();
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, TICK);
    }

    /**
     * Stops the handler message of that kind (MSG_SCROLL: the playing clock).
     */
    public void stopScroll(int what) {
        mHandler.removeMessages(what);
    }

    public void destory() {
        mHandler.removeCallbacksAndMessages(null);
        mPendingPlay = null;
        mListener = null;
    }

    private void advance() {
        long now = System.currentTimeMillis();
        long next = mCursor + Math.max(0, now - mLastTick);
        mLastTick = now;
        long[] current = recordAt(mCursor);
        if (current != null && next >= current[1]) {
            // The record is over: on to the next one, if any.
            long[] following = recordFrom(current[1]);
            if (following == null) {
                mCursor = Math.min(current[1], DAY - 1);
                invalidate();
                return;
            }
            mCursor = following[0];
            invalidate();
            requestPlay(following[0], false);
            return;
        }
        mCursor = Math.min(next, DAY - 1);
        invalidate();
        if (mCursor < DAY - 1) {
            mHandler.sendEmptyMessageDelayed(MSG_SCROLL, TICK);
        }
    }

    /**
     * Plays the record at the position, or the next one after it; nothing after it stops playing.
     */
    private void requestPlay(long position, boolean forced) {
        long[] record = recordFrom(position);
        if (record == null) {
            mPendingPlay = null;
            if (mPlaying && mListener != null) {
                mListener.onStopVideo(position, mPlayed, forced);
            }
            return;
        }
        long start = Math.max(position, record[0]);
        mCursor = start;
        invalidate();
        if (mPlaying) {
            mPendingPlay = new long[]{start, record[1]};
            mPendingForced = forced;
            stopScroll(MSG_SCROLL);
            if (mListener != null) {
                mListener.onStopVideo(start, mPlayed, forced);
            }
        } else {
            play(start, record[1], forced);
        }
    }

    private void play(long start, long endTime, boolean forced) {
        long before = mPlayed;
        mPlayed = start;
        if (mListener != null) {
            mListener.onPlayVideo(start, before, endTime, forced);
        }
    }

    /**
     * Start and end of a record in ms from the day's midnight.
     */
    private long[] recordOffsets(CloudRecordInfo record) {
        long start = record.getStartTime() - mDayStart;
        return new long[]{start, start + record.getTimeLen()};
    }

    private long[] recordAt(long position) {
        for (CloudRecordInfo record : mRecords) {
            long[] offsets = recordOffsets(record);
            if (position >= offsets[0] && position < offsets[1]) {
                return offsets;
            }
        }
        return null;
    }

    /**
     * The record the position lies in, else the first one that starts after it.
     */
    private long[] recordFrom(long position) {
        long[] inside = recordAt(position);
        if (inside != null) {
            return inside;
        }
        for (CloudRecordInfo record : mRecords) {
            long[] offsets = recordOffsets(record);
            if (offsets[0] >= position && offsets[0] < DAY) {
                return offsets;
            }
        }
        return null;
    }

    private float xOf(long offset) {
        return getWidth() / 2f + (offset - mCursor) * mHourWidth / HOUR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float barTop = height * 0.45f;
        float barBottom = height * 0.8f;
        // Records
        for (CloudRecordInfo record : mRecords) {
            long[] offsets = recordOffsets(record);
            float left = Math.max(0, xOf(offsets[0]));
            float right = Math.min(width, xOf(offsets[1]));
            if (right > left) {
                canvas.drawRect(left, barTop, right, barBottom,
                        record.getRecordType() == RecordType.ALERT_RECORD ? mAlertPaint : mPlanPaint);
            }
        }
        // Hour and half-hour marks
        canvas.drawLine(0, barBottom, width, barBottom, mLinePaint);
        for (long t = 0; t <= DAY; t += HOUR / 2) {
            float x = xOf(t);
            if (x < -mHourWidth || x > width + mHourWidth) {
                continue;
            }
            boolean hour = t % HOUR == 0;
            canvas.drawLine(x, barBottom, x, barBottom - (hour ? 8 : 4) * mDp, mLinePaint);
            if (hour) {
                canvas.drawText(String.format(Locale.US, "%02d:00", t / HOUR), x, barTop - 4 * mDp, mTextPaint);
            }
        }
        // Cursor
        float center = width / 2f;
        canvas.drawLine(center, barTop - 2 * mDp, center, height, mCursorPaint);
        if (mShowTime) {
            String time = getTime();
            canvas.drawText(time.substring(time.indexOf(' ') + 1), center, mTextPaint.getTextSize() + 2 * mDp, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mCanScroll) {
                    return false;
                }
                mDragging = true;
                mLastX = event.getX();
                stopScroll(MSG_SCROLL);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    float dx = event.getX() - mLastX;
                    mLastX = event.getX();
                    mCursor = Math.max(0, Math.min(DAY - 1, mCursor - (long) (dx * HOUR / mHourWidth)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestPlay(mCursor, false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
