/*
 * Captures microphone PCM with AudioRecord and sends it in fixed-size segments through
 * RWatcherWrapper.sendCapturedSound for the current camera. create stores the codec info and
 * allocates the segment buffer, and start does nothing until create has supplied codec info. start
 * builds the recorder, waits for it to initialize and runs writeAudioData on its own thread. That
 * thread reads raw buffers into a ByteArrayQueue and drains it in segment-sized pieces. stop
 * clears the flag, stops the recorder, waits for the thread to clear recordingThread, then drops
 * all references.
 */
package com.zennenor.android.rasmobile.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zennenor.android.rasmobile.redx.RWatcherWrapper;
import com.zennenor.android.rasmobile.util.ByteArrayQueue;
import com.zennenor.android.redx.RAudioCodecInfo;

public class MicManager {
    @SuppressWarnings("unused")
	private static final String TAG = MicManager.class.getSimpleName();
    @SuppressWarnings("unused")
    private static final boolean DEBUG_LOG = false;

	private AudioRecord recorder = null;
	private int bufferSize = 0;
	/**
	 * Volatile because stop clears it before taking the lock and the recording thread reads it
	 * outside the lock.
	 */
	private volatile boolean isRecording = false;
	private Thread recordingThread = null;

	private ByteArrayQueue mByteArrayQueue = null;
	private RAudioCodecInfo mSendAudioCodecInfo = null;
	/**
	 * Sized to info._segment, so every send carries exactly this many bytes.
	 */
	private byte[]	mSendBytes = null;

	public void create(RAudioCodecInfo info) {
		// Ignored while a recording thread exists, so the codec cannot change during capture.
		if (null == recordingThread) {
			synchronized(this) {
				mSendBytes = new byte[info._segment];
				mSendAudioCodecInfo = info;
			}
		}
	}

	public void start() {
		if (null == recordingThread) {
			synchronized(this) {
				if (null != mSendAudioCodecInfo) {
					int RECORDER_SAMPLERATE = mSendAudioCodecInfo._sampling;
			    	int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
			    	if (2 == mSendAudioCodecInfo._channel) {
			    		RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
			    	}

			    	int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
					if (8 == mSendAudioCodecInfo._bitsPerSample) {
						RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_8BIT;
					}

					bufferSize = AudioRecord.getMinBufferSize(
								RECORDER_SAMPLERATE,
								RECORDER_CHANNELS,
								RECORDER_AUDIO_ENCODING);

					// getMinBufferSize reports failure with these error codes; a recorder is only
					// built for a real size.
					if ((AudioRecord.ERROR_BAD_VALUE != bufferSize) && (AudioRecord.ERROR != bufferSize)) {
						mByteArrayQueue = new ByteArrayQueue();
						recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
								RECORDER_SAMPLERATE,
								RECORDER_CHANNELS,
								RECORDER_AUDIO_ENCODING,
								bufferSize);

						// Checks the state up to 30 times, 100 ms apart (about three seconds), and
						// starts the thread only once the recorder is initialized.
						int nTry = 0;
						do {
							if (AudioRecord.STATE_INITIALIZED == recorder.getState()) {
							    recorder.startRecording();
								isRecording = true;

								recordingThread = new Thread(new Runnable() {
									@Override
									public void run() {
										writeAudioData();
									}
								}, "AudioRecorder Thread");

								recordingThread.start();
								break;
							}

							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} while (30 != ++nTry);

						// If the recorder never initialized, the queue and recorder are dropped
						// and nothing is running.
						if (null == recordingThread) {
							mByteArrayQueue = null;
							recorder = null;
						}
					}
				}
			}
		}
	}

	// 음성을 취득해서 서버로 전달한다.
	public void writeAudioData(){
		// The camera id is read once per recording thread, so a camera switch takes effect only
		// after a restart.
		int sendCameraId = RWatcherWrapper.getInstance().session().currentCamera();
		byte [] captured;

		while (isRecording) {
			synchronized(this) {
				if (!isRecording) {
					recordingThread = null;
					break;
				}

				captured = new byte[bufferSize];
				int readBytes = recorder.read(captured, 0, bufferSize);

				mByteArrayQueue.push(captured, readBytes);

				if (AudioRecord.ERROR_INVALID_OPERATION != readBytes) {
					// Sends as many segments as pop allows; for example a 1280-byte read with a
					// 320-byte segment gives four sends when pop succeeds for each.
					while (mByteArrayQueue.pop(mSendBytes, mSendBytes.length)) {
						RWatcherWrapper.getInstance().sendCapturedSound(mSendBytes, mSendBytes.length, sendCameraId);
					}
				}
			}

			Thread.yield();
		}

		recordingThread = null;
	}

	public void stop(){
		// Cleared before taking the lock so the recording loop stops at its next check instead of
		// starting another read.
		isRecording = false;

		synchronized(this) {
			if (null != recorder) {
				isRecording = false;

				try {
					// An IllegalStateException from stop is ignored so release still runs.
					recorder.stop();
				} catch (IllegalStateException e) {
				}
				recorder.release();
			}
		}

		// Waits in 100 ms steps until the recording thread clears recordingThread on exit; without
		// a thread there is no wait.
		while(null != recordingThread) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		synchronized(this) {
			recorder = null;
			recordingThread = null;
			mByteArrayQueue = null;
		}
	}
}
