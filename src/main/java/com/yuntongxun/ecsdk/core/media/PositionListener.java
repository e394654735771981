/*
 * On each periodic notification from AudioRecord, reads the next block into the shared
 * AudioRecorder buffer, hands it to the recorder's data callback and raises the recorder's
 * maxAmplitude to the largest sample seen. All state lives in AudioRecorder fields, so audioRecord
 * and buffer must be set before notifications begin.
 */
package com.yuntongxun.ecsdk.core.media;

import android.media.AudioRecord;

import com.yuntongxun.ecsdk.log.Log2;

/**
 * 读取录音数据并更新最大振幅 {@link AudioRecord.OnRecordPositionUpdateListener}
 *
 */
final class PositionListener implements AudioRecord.OnRecordPositionUpdateListener {
    final AudioRecorder recorder;

    PositionListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onMarkerReached(AudioRecord record) {}

    @Override
    public final void onPeriodicNotification(AudioRecord record) {
        final int len = recorder.audioRecord.read(recorder.buffer, 0, recorder.buffer.length);
        Log2.d("ECSDK.CCPAudioRecorder", "OnRecordPositionUpdateListener on thread: "+Thread.currentThread().getName());
        Log2.e("ECSDK.CCPAudioRecorder", "read len :" + len);
        // Negative read results are error codes and are skipped, and the peak is updated only when
        // a data callback is set.
        if(len > 0 && recorder.dataCallback != null) {
            recorder.dataCallback.onAudioData(recorder.buffer, len);
            // The scans run over buffer.length rather than len, and compare signed values, so
            // negative samples never raise maxAmplitude.
            if(recorder.bitsPerSample == 16) {
                for(int i=0; i < recorder.buffer.length / 2; i++) {
                    short curSample = AudioRecorder.toShort(recorder.buffer[i * 2], recorder.buffer[i * 2 + 1]);
                    if(curSample > recorder.maxAmplitude) {
                        recorder.maxAmplitude = curSample;
                    }
                }
            } else {
                for(int i=0; i < recorder.buffer.length; i++) {
                    if(recorder.buffer[i] > recorder.maxAmplitude) {
                        recorder.maxAmplitude = recorder.buffer[i];
                    }
                }
            }
        }
    }
}
