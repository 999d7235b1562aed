/*
 * Plays raw PCM chunks through an AudioTrack. create builds a track from the codec info and starts
 * a feeder thread. The thread polls the bounded queue that play fills, writes each chunk to the
 * track, and starts playback once more than the minimum buffer size has been written. stop
 * flushes, releases and nulls the track, and the feeder thread exits when it sees that. create,
 * stop and each feeder pass all lock this manager's monitor.
 */
package com.zennenor.android.rasmobile.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zennenor.android.redx.RAudioCodecInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AudioPlayerManager {
	private static final String TAG = AudioPlayerManager.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	private AudioTrack	mAudioPlayer = null;
	private boolean	mAudioPlayerStarted = false;
	/**
	 * Counts bytes written since the last stop; it is compared with the minimum buffer size to
	 * decide when playback begins.
	 */
	private int		overallBytes = 0; // 재생할 데이터의 전체 량

	private RAudioCodecInfo	mRecvAudioCodecInfo = null;
	/**
	 * Holds at most 512 chunks; play blocks while the queue is full.
	 */
	private BlockingQueue<byte[]> mAudioDatas = new ArrayBlockingQueue<byte[]>(512);

	public boolean create(RAudioCodecInfo info) {
		synchronized(this) {
			// With equal codec info an existing track is kept, and the null check below then makes
			// create return false.
			if ((null != mRecvAudioCodecInfo) && (!mRecvAudioCodecInfo.equals(info))) {
				stop();
			}

	        // 버퍼 사이즈 설정
	        int bitrate = info._sampling;
	        int format = 0;
	        int channel = AudioFormat.CHANNEL_OUT_MONO;

	        if (8 == info._bitsPerSample) {
	        	format = AudioFormat.ENCODING_PCM_8BIT;
	        } else if (16 == info._bitsPerSample) {
	        	format = AudioFormat.ENCODING_PCM_16BIT;
	        }

	        if (2 == info._channel) {
	        	channel = AudioFormat.CHANNEL_OUT_STEREO;
	        }

	        // The track's buffer is made eight times this minimum, and playback waits until more
	        // than this minimum has been written.
	        final int minBufSize = AudioTrack.getMinBufferSize(bitrate, channel, format);
	        boolean result = false;

	        // Result is true whenever no track existed, even if the minimum size is not positive
	        // and no track gets created.
	        if (null == mAudioPlayer) {
	        	result = true;

		        if (minBufSize > 0) {
		        	mRecvAudioCodecInfo = info;
		        	mAudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
		        							bitrate, channel,
		        							format, minBufSize * 8,
		        							AudioTrack.MODE_STREAM);

		        	mAudioDatas.clear();
		        	// The thread keeps its own track reference, so it exits once stop or a later
		        	// create replaces mAudioPlayer.
		        	final AudioTrack track = mAudioPlayer;

		        	new Thread(new Runnable() {
		    			@Override
		    			public void run() {
		    				while(null != mAudioPlayer) {
		    					synchronized(AudioPlayerManager.this) {
		    						if (track != mAudioPlayer) break;

		    						try {
		    							if (!mAudioDatas.isEmpty()) {
			    							byte[] decodedVoice = mAudioDatas.poll();

			    							if (decodedVoice.length >= 0) {
						    					overallBytes += mAudioPlayer.write(decodedVoice, 0, decodedVoice.length);

						    					// Example: with a minimum of 4096 and 1024-byte
						    					// chunks, play starts on the fifth write, when 5120
						    					// exceeds 4096.
						    					if ((!mAudioPlayerStarted) && (overallBytes > minBufSize)) {
						    						mAudioPlayer.play();
						    						mAudioPlayerStarted = true;
						    					}
			    							}
		    							}
		    						} catch (NullPointerException e) {
		    							mAudioPlayerStarted = false;
		    							break;
		    						} catch (IllegalStateException e) {
		    							mAudioPlayerStarted = false;
		    							break;
		    						}
		    					}

		    					// Sleeping outside the lock lets stop and create take the monitor
		    					// between passes.
		    					try {
		    						Thread.sleep(1);
		    					} catch (InterruptedException e) {
		    					}
		    				}
		    			}
		            }).start();
	            }
	        }

	        return result;
		}
	}

	public void play(byte[] encodedVoice) {
    	try {
			// An interrupt while waiting for queue space drops this chunk without notice.
			mAudioDatas.put(encodedVoice);
		} catch (InterruptedException e) {
		}
	}

	public void stop() {
		synchronized(this) {
			 // 재생을 멈춘다.
	        if (null != mAudioPlayer) {
	        	// 재생 중인 데이터를 멈춘다.
	        	mAudioPlayer.flush();
				mAudioPlayer.stop();
				mAudioPlayer.release();
				mAudioPlayer = null;

				// 다음 재생을 위해 변수들들을 초기화한다.
				mAudioPlayerStarted = false;
				overallBytes = 0;
	        }
		}
	}
}
