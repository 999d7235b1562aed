/*
 * Holds an audio codec description as public fields with matching getters, where equality and
 * validity each look at only some of the fields.
 */
package com.zennenor.android.redx;

public class RAudioCodecInfo {
	public int				_codec;				///< G711A, G711U, G726...
	public int				_sampling;			///< 8000Hz, 16000Hz, 22050Hz, 44100Hz, 48000Hz
	public int				_channel;			///< mono, stereo
	public int				_segment;			///< none, half, quarter
	public int				_bitrate;			///< 64000bps, 16000bps, 32000bps, 16000bps, 48000bps, 24000bps
	public int				_bitsPerSample;		///< 8bit, 16bit
	public byte[]			_reserved = new byte[10];
	
	@Override
	public boolean equals(Object o) {
		try {
			RAudioCodecInfo	rhs = (RAudioCodecInfo) o;
			
			// Compares the six numeric fields but not _reserved. A null argument throws inside the
			// try and ends in the fallback, which returns false.
			return (rhs._codec == _codec && rhs._sampling == _sampling && rhs._channel == _channel && rhs._segment == _segment && rhs._bitrate == _bitrate && rhs._bitsPerSample == _bitsPerSample);
		}
		catch (Exception e) {	// CLASSCAST
			// Reached when the argument is another type, and falls back to identity comparison.
			return super.equals(o);
		}
	}

	public boolean isValid() {
		// Codec, channel and bitrate may be zero and the info still counts as valid.
		return (_sampling != 0 && _segment != 0 && _bitsPerSample != 0);
	}

	public int codec() {
		return _codec;
	}

	public int sampling() {
		return _sampling;
	}

	public int channel() {
		return _channel;
	}

	public int segment() {
		return _segment;
	}

	public int bitrate() {
		return _bitrate;
	}

	public int bitsPerSample() {
		return _bitsPerSample;
	}

	public final byte[] reserved() {
		return _reserved;
	}
}
