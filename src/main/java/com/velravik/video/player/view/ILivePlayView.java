package com.velravik.video.player.view;

import com.velravik.player.listener.MediaState;
import com.velravik.video.base.mvp.IBaseView;

/**
 * A live player page: the states of video, audio, talk, recording and snapshots, the traffic
 * counter and the other watchers.
 */
public interface ILivePlayView extends IBaseView {

    void showVideoState(String id, MediaState state);

    void showAudioState(MediaState state);

    void showTalkState(MediaState state);

    /** recordTime as "hh:mm:ss". */
    void showRecordState(MediaState state, String recordTime, String recordPath);

    void showCaptureState(MediaState state, String capturePath);

    void showTrafficView();

    void updateTrafficData(String trafficData);

    void hideTrafficView();

    void showWatcherCountView(int watcherCount, String[] watcherList);

    void hideWatcherCountView();
}
