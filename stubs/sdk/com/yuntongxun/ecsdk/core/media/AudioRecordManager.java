// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core.media.AudioRecordManager): the recorder and the
// amplitude listener that RecordHandler reports to.
package com.yuntongxun.ecsdk.core.media;

/** 录音管理 */
public class AudioRecordManager {

	/** 振幅、超时与录音完成的回调 */
	public interface OnAmplitudeListener {
		void onAmplitude(double amplitude);

		void onTimeout();

		void onRecordComplete();
	}

	public OnAmplitudeListener amplitudeListener;
	public AudioRecorder recorder;
	public boolean timeoutEnabled;
}
