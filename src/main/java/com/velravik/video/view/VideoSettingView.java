/*
 * Shows an overlay panel for a video device where the user picks stream quality on a seek bar and
 * an image flip mode with four radio buttons. Each choice goes to the device through SdkManager
 * commands that run on a new thread and are observed on the main thread. init inflates the layout,
 * binds the views, tags each radio button with its FlipType and installs the dismiss and seek-bar
 * listeners. setVideoQuality and syncFlips store the shared device field, which seek-bar release
 * and radio checks use later. The radio group listener is attached only when the syncFlips query
 * completes or fails, so syncFlips must run before flip choices reach the device.
 */
package com.velravik.video.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velravik.player.content.MediaController;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.SetFlipRequest;
import com.velravik.sdk.device.service.request.SetVideoRequest;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.device.service.response.SetVideoResponse;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.superapp.R;
import com.velravik.video.player.bean.VideoQualityExtendData;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoSettingView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Both arrays use the order upright, horizontal, vertical, 180, and every use pairs index 0 to
     * 3 with the button of that order.
     */
    private static int[] normalDrawableRes = {
            R.drawable.video_screen_upright_normal,
            R.drawable.video_screen_horizontal_normal,
            R.drawable.video_screen_vertical_normal,
            R.drawable.video_screen_180_normal
    };
    private static int[] pressDrawableRes = {
            R.drawable.video_screen_upright_selected,
            R.drawable.video_screen_horizontal_pressed,
            R.drawable.video_screen_vertical_pressed,
            R.drawable.video_screen_180_pressed
    };
    /**
     * These are filled by ButterKnife.bind in init from the inflated layout, so they are null
     * before that call.
     */
    @BindView(com.velravik.video.R.id.video_quality_progressbar) SeekBar mVideoQualityProgressbar;
    @BindView(com.velravik.video.R.id.rb_upright) RadioButton mRbUpright;
    @BindView(com.velravik.video.R.id.rb_horizontal) RadioButton mRbHorizontal;
    @BindView(com.velravik.video.R.id.rb_vertical) RadioButton mRbVertical;
    @BindView(com.velravik.video.R.id.rb_rotate) RadioButton mRbRotate;
    @BindView(com.velravik.video.R.id.rb_group) RadioGroup mRbGroup;
    @BindView(com.velravik.video.R.id.video_orientation_title) TextView mOrientationTv;

    @BindView(com.velravik.video.R.id.quality_desc) TextView mQualityDesc;
    @BindView(com.velravik.video.R.id.quality_progress) TextView mQualityProgress;

    /**
     * Holds the device last passed to setVideoQuality or syncFlips. While it is null, seek-bar
     * release sends nothing and notifyQualityChanged saves nothing. A radio check passes it to
     * setFlip.
     */
    private Device device;

    public void setChannel(int mChannel) {
        this.mChannel = mChannel;
    }

    /**
     * This channel number goes into every request built here. It defaults to 1 and changes only
     * through setChannel, which affects requests built after the call.
     */
    int mChannel = 1;

    public VideoSettingView(Context context) {
        super(context);
        init();
    }

    public VideoSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. The bind must follow inflate because the views exist only
     * after it. The FlipType tags set here are read back by setRadioSelector.
     */
    public void init() {
        setBackgroundResource(com.velravik.video.R.color.black_overlay);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        inflate(getContext(), com.velravik.video.R.layout.view_video_settings, this);
        ButterKnife.bind(this);

        setRadioDrawable(mRbUpright, normalDrawableRes[0]);
        setRadioDrawable(mRbHorizontal, normalDrawableRes[1]);
        setRadioDrawable(mRbVertical, normalDrawableRes[2]);
        setRadioDrawable(mRbRotate, normalDrawableRes[3]);
        mRbUpright.setTag(FlipType.UPRIGHT);
        mRbHorizontal.setTag(FlipType.HORIZONTAL);
        mRbVertical.setTag(FlipType.VERTICAL);
        mRbRotate.setTag(FlipType.TURN180);
        onDismissOutside();
        onSeekBarChanged();
    }

    public void hideOrientationSetting() {
        mRbGroup.setVisibility(GONE);
        mOrientationTv.setVisibility(GONE);
    }

    /**
     * The seek-bar listener is attached only after a global layout pass, and the layout listener
     * removes itself, so the attachment happens once.
     */
    public void onSeekBarChanged() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mVideoQualityProgressbar.setOnSeekBarChangeListener(VideoSettingView.this);
            }
        });

    }

    /**
     * A click on the panel itself hides the whole panel. The setClickable call in init lets the
     * background receive these clicks.
     */
    public void onDismissOutside() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void setRadioDrawable(RadioButton rbGroup, int res) {
        Drawable up = this.getResources().getDrawable(res);
        rbGroup.setCompoundDrawablesWithIntrinsicBounds(null, up, null, null);
    }

    /**
     * The checked button gets its pressed icon, and its tagged FlipType is sent to the device.
     * Unchecked buttons get their normal icon. The check listener calls this for all four buttons,
     * so each check change sends one setFlip.
     */
    public void setRadioSelector(RadioButton rbGroup, int normalRes, int pressRes, boolean selected) {
        if (selected) {
            setRadioDrawable(rbGroup, pressRes);
            FlipType flipType = (FlipType) rbGroup.getTag();
            setFlip(device, flipType);
        } else {
            setRadioDrawable(rbGroup, normalRes);
        }
    }

    /**
     * The new value is shown at once, and then a SetVideoRequest is sent. Only onNext writes the
     * value into the device's extend data, which is cast to VideoQualityExtendData, and into the
     * VIDEO_CONFIG preferences under the device id. showProgress is not read.
     */
    public void setVideoQuality(final Device device, final int value, boolean showProgress) {
        this.device = device;
        notifyQualityChanged(value);
        SdkManager.get().command()
                .setVideo(MediaController.setupCmdDeviceInfo(device),
                        setupVideoRequest(device, value))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MediaController.DefaultSubscriber<SetVideoResponse>() {
                    @Override
                    public void onNext(SetVideoResponse response) {
                        VideoQualityExtendData mExtendData = (VideoQualityExtendData) device.getExtendData();
                        mExtendData.setQuality(value);
                        String sp_name = "VIDEO_CONFIG";
                        // commit writes synchronously. notifyQualityChanged writes the same key
                        // with apply.
                        ContextUtil.get().getContext().getSharedPreferences(sp_name, Context.MODE_PRIVATE)
                                .edit().putInt(device.getDeviceId(), value).commit();
                    }
                });
    }

    /**
     * Quality labels use these bands: below 25 is fluency, 25 to 49 is SD, 50 to 75 inclusive is
     * HD, and above 75 is VHD. For example, 50 gives HD and 76 gives VHD.
     */
    public void notifyQualityChanged(int progress) {
        if (progress < 25) {
            mQualityDesc.setText(com.velravik.video.R.string.fluency);
        } else if (progress >= 25 && progress < 50) {
            mQualityDesc.setText(com.velravik.video.R.string.SD);
        } else if (progress >= 50 && progress <= 75) {
            mQualityDesc.setText(com.velravik.video.R.string.HD);
        } else {
            mQualityDesc.setText(com.velravik.video.R.string.VHD);
        }
        mQualityProgress.setText(String.valueOf(progress));
        // The listener is removed around setProgress so that setting the bar from code does not
        // fire onProgressChanged, which would call back into this method.
        mVideoQualityProgressbar.setOnSeekBarChangeListener(null);
        mVideoQualityProgressbar.setProgress(progress);
        mVideoQualityProgressbar.setOnSeekBarChangeListener(this);
        // Once a device is known, the value is stored under its id on every change. A drag
        // therefore saves each intermediate value, while the device command goes out only on
        // release.
        if (device != null) {
            String sp_name = "VIDEO_CONFIG";
            getContext().getSharedPreferences(sp_name, Context.MODE_PRIVATE)
                    .edit().putInt(device.getDeviceId(), progress).apply();
        }
    }

    /**
     * These builders read mChannel when they are called, so a later setChannel changes only
     * requests built afterwards.
     */
    private SetVideoRequest setupVideoRequest(Device device, int value) {
        SetVideoRequest mRequest = new SetVideoRequest();
        mRequest.setCh_no(mChannel);
        mRequest.setVideo_quality(value);
        return mRequest;
    }

    private GetFlipRequest setupGetFlipRequest(Device device) {
        GetFlipRequest mRequest = new GetFlipRequest();
        mRequest.setCh_no(mChannel);
        return mRequest;
    }

    private SetFlipRequest setupSetFlipRequest(Device device, FlipType flipType) {
        SetFlipRequest mRequest = new SetFlipRequest();
        mRequest.setCh_no(mChannel);
        mRequest.setFlip_type(flipType);
        return mRequest;
    }

    /**
     * 显示之前同步画面翻转模式
     */
    public void syncFlips(final Device device) {
        // The buttons stay disabled until the flip query ends, so the user cannot pick a mode
        // while the device's mode is still being read.
        this.device = device;
        setBtnEnabled(false);
        SdkManager.get().command()
                .getFlip(MediaController.setupCmdDeviceInfo(device),
                        setupGetFlipRequest(device))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetFlipResponse>() {

                    // Completion and error both re-enable the buttons and attach the check
                    // listener, so the radio group acts on user input only after the first sync
                    // attempt.
                    @Override
                    public void onCompleted() {
                        setBtnEnabled(true);
                        mRbGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setBtnEnabled(true);
                        mRbGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    }

                    @Override
                    public void onNext(GetFlipResponse response) {
                        FlipType flipType = response.getFlip_type();
                        device.setFlipType(flipType);
                        // The listener is detached before setChecked so that restoring the
                        // device's current mode does not send a SetFlipRequest back. onCompleted
                        // or onError attaches it again.
                        mRbGroup.setOnCheckedChangeListener(null);
                        // Only the matching button is checked and gets its pressed icon. A flip
                        // type outside these four checks no button.
                        if (flipType == FlipType.UPRIGHT) {
                            mRbUpright.setChecked(true);
                            setRadioDrawable(mRbUpright, pressDrawableRes[0]);
                        } else if (flipType == FlipType.HORIZONTAL) {
                            mRbHorizontal.setChecked(true);
                            setRadioDrawable(mRbHorizontal, pressDrawableRes[1]);
                        } else if (flipType == FlipType.VERTICAL) {
                            mRbVertical.setChecked(true);
                            setRadioDrawable(mRbVertical, pressDrawableRes[2]);
                        } else if (flipType == FlipType.TURN180) {
                            mRbRotate.setChecked(true);
                            setRadioDrawable(mRbRotate, pressDrawableRes[3]);
                        }

                        setBtnEnabled(true);
                    }
                });
    }

    public void setBtnEnabled(boolean enabled) {
        mRbUpright.setEnabled(enabled);
        mRbHorizontal.setEnabled(enabled);
        mRbVertical.setEnabled(enabled);
        mRbRotate.setEnabled(enabled);
    }

    /**
     * The device's local flip type changes only when onNext delivers a response, so it follows
     * what the device accepted.
     */
    public void setFlip(final Device device, final FlipType flipType) {
        SdkManager.get().command()
                .setFlip(MediaController.setupCmdDeviceInfo(device),
                        setupSetFlipRequest(device, flipType))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MediaController.DefaultSubscriber<BaseCmdResponse>() {

                    @Override
                    public void onNext(BaseCmdResponse response) {
                        device.setFlipType(flipType);
                    }
                });
    }

    /**
     * Runs on every check change. It resets the icons of all four buttons and sends setFlip for
     * the checked one through setRadioSelector.
     */
    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            setRadioSelector(mRbUpright, normalDrawableRes[0], pressDrawableRes[0], checkedId == mRbUpright.getId());
            setRadioSelector(mRbHorizontal, normalDrawableRes[1], pressDrawableRes[1], checkedId == mRbHorizontal.getId());
            setRadioSelector(mRbVertical, normalDrawableRes[2], pressDrawableRes[2], checkedId == mRbVertical.getId());
            setRadioSelector(mRbRotate, normalDrawableRes[3], pressDrawableRes[3], checkedId == mRbRotate.getId());
        }
    };

    /**
     * It reads the current resources configuration rather than newConfig. The panel hides when the
     * orientation becomes portrait.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setVisibility(GONE);
        }
    }

    /**
     * Back hides the panel but still passes the event to super, so the returned value comes from
     * the default handling. Keys arrive here only while the view has focus, and init makes it
     * focusable.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setVisibility(GONE);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls from notifyQualityChanged are muted, so this handles user drags. It updates the labels
     * and saved value but sends no command.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        notifyQualityChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The quality command is sent once when the touch ends, with the final progress, and only
     * after a device is known.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (device != null) {
            setVideoQuality(device, seekBar.getProgress(), true);
        }
    }
}
