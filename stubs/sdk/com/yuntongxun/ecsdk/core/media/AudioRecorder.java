// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core.media.AudioRecorder): the voice recorder's state that
// PositionListener reads. No microphone is opened: it stays IDLE until the SDK's recording code (not rebuilt) starts it.
package com.yuntongxun.ecsdk.core.media;

import android.media.AudioRecord;

/** 录音器 */
public class AudioRecorder {

	public enum RecordState {
		IDLE, RECORDING
	}

	/** 录到的数据 */
	public interface DataCallback {
		void onAudioData(byte[] data, int len);
	}

	public AudioRecord audioRecord;
	public byte[] buffer = new byte[0];
	public DataCallback dataCallback;
	public int bitsPerSample = 16;
	public int maxAmplitude;
	public RecordState state = RecordState.IDLE;

	/** 小端两字节合成一个采样 */
	public static short toShort(byte low, byte high) {
		return (short) ((high << 8) | (low & 0xff));
	}

	public RecordState getState() {
		return state;
	}

	/** 上次读取以来的最大振幅，读后清零 */
	public int getAmplitude() {
		int a = maxAmplitude;
		maxAmplitude = 0;
		return a;
	}
}
