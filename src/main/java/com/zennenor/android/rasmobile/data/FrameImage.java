/*
 * Holds one frame's metadata: camera number, title, converted and original sizes, a buffer value
 * kept as a long, and the timestamp both as RDateTime and as a long.
 */
package com.zennenor.android.rasmobile.data;

import com.zennenor.android.redx.RDateTime;
import com.zennenor.android.redx.RSize;
import com.zennenor.android.redx.RString;
import com.zennenor.android.sdk.util.DateTimeConverter;

/**
 * <b>Frame image data.</b>
 *
 */
public class FrameImage 
{
	public static final int COLOR_SPACE = 2;
	public int 		camera = 0;
	public String 	title = "";
	public RSize 	cvtSize = new RSize();
	public RSize 	originSize = new RSize();
	public long 	buffer = 0;
	public long 	bufferSize = 0;
	public long 	frameTime = 0;
	public RDateTime dateTime = new RDateTime();
	
	public FrameImage(int camera, RString title, RDateTime dt, long buffer, RSize cvtSize, RSize originSize)
	{
		this.camera = camera;
		this.title = title.toString();
		this.cvtSize.set(cvtSize);
		this.originSize.set(originSize);
		this.buffer = buffer;
		// Assumes two bytes per pixel of the converted size; for example 640x480 gives 614400.
		this.bufferSize = cvtSize.width() * cvtSize.height() * COLOR_SPACE;
		this.frameTime = DateTimeConverter.dateTimeToLong(dt);
		this.dateTime.set(dt);
	}
}
