/*
 * Handles three message codes for an AudioRecordManager on the looper of the creating thread: 1
 * logs initialization, 2 polls the recorder's amplitude and reposts itself every 200 ms while
 * recording, and 3 reports a timeout or completion to the amplitude listener. It reads the
 * manager's recorder, amplitudeListener and timeoutEnabled fields directly.
 */
package com.yuntongxun.ecsdk.core.media;

import android.os.Handler;
import android.os.Message;

import com.yuntongxun.ecsdk.log.Log2;

/**
 * 向振幅监听器分发录音事件
 *
 */
final class RecordHandler extends Handler{
    final AudioRecordManager manager;

    RecordHandler(AudioRecordManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(msg.what == 1) {
            Log2.d("ECSDK.AudioRecordManager", "init record.");
            if(manager.amplitudeListener != null) {

            }
        } else if(msg.what == 2) {
            // Polling ends on its own once the recorder is null or leaves RECORDING, because no
            // further message is posted.
            if(manager.recorder != null && manager.recorder.getState() == AudioRecorder.RecordState.RECORDING) {
                // The value is taken modulo 100, e.g. 250 becomes 50.
                double amplitude = manager.recorder.getAmplitude() % 100;

                if(manager.amplitudeListener != null) {
                    Log2.d("ECSDK.AudioRecordManager", "amplitude: "+amplitude);
                    manager.amplitudeListener.onAmplitude(amplitude);
                }
                // 每 200 毫秒刷新一次振幅
                sendEmptyMessageDelayed(2, 200L);
            }
        } else if(msg.what == 3) {
            if(manager.amplitudeListener != null) {
                // This branch returns early, so super.handleMessage is skipped on timeout.
                if(manager.timeoutEnabled) {
                    Log2.d("ECSDK.AudioRecordManager", "timeout: 60000");
                    manager.amplitudeListener.onTimeout();
                    return;
                } else {
                    Log2.d("ECSDK.AudioRecordManager", "record complete");
                    manager.amplitudeListener.onRecordComplete();
                }
            }
        }
        super.handleMessage(msg);
    }
}
