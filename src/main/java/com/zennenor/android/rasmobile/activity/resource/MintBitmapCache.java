/*
 * Returns bitmaps by integer id, building each once through MintDrawable.getBitmap and keeping it
 * in a SparseArray so repeat calls reuse the same object.
 */
package com.zennenor.android.rasmobile.activity.resource;

import android.graphics.Bitmap;
import android.util.SparseArray;

/** 메모리 성능을 위해 MintBitmap 객체를 캐싱하는 클래스 */
public class MintBitmapCache {
	private SparseArray<Bitmap> _cacheMap = new SparseArray<Bitmap>();

	@Override
	protected void finalize() {
		try{
			super.finalize();
		}catch(Throwable e){
			e.printStackTrace();
		}
		_cacheMap.clear();
	}

	public Bitmap getBitmap(int mintDrawable) {
		Bitmap bitmap = _cacheMap.get(mintDrawable);
		// A stored null looks the same as a miss, so a null result is fetched again on the next
		// call.
		if(bitmap ==null) {
			bitmap = MintDrawable.getBitmap(mintDrawable);
			_cacheMap.put(mintDrawable, bitmap);
		}
		
		return bitmap;
	}
}
