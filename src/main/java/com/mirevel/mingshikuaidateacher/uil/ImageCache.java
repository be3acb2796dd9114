/*
 * Two-level bitmap cache keyed by URL. addCache writes into an access-ordered first cache of up to
 * 40 entries. Each overflow moves the least recently used bitmap into a second map as a
 * SoftReference, which the garbage collector may clear. getFromCache tries the first level and
 * then the second, without moving a hit back up.
 */
package com.mirevel.mingshikuaidateacher.uil;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCache {
	private static final int MAX_CAPACITY = 40;//最大缓存图片数量
	private static final long DELAY_CLEAR = 10000;//可延迟释放图片时间 
	//一级缓存，当超过最大容量时，最近最少使用的图片将被存储在二级缓存中
	private HashMap<String, Bitmap> firstCache=new LinkedHashMap<String, Bitmap>(MAX_CAPACITY/2,0.75f, true){
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// Called after each put: the 41st entry pushes the eldest out, so the first cache
			// never holds more than 40.
			if(size()>MAX_CAPACITY){
				secondCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			}
			return false;
		}
	};
	//二级缓存
	private ConcurrentHashMap<String, SoftReference<Bitmap>>secondCache=
			new ConcurrentHashMap<String, SoftReference<Bitmap>>(MAX_CAPACITY/2);
	public Bitmap getFromFirstCache(String url){
		synchronized(firstCache){
			Bitmap bitmap=firstCache.get(url);
			if(bitmap!=null){
				// Removing and re-putting the entry moves it to the most recent end of the order.
				firstCache.remove(url);
				firstCache.put(url, bitmap);
				return bitmap;
			}
		}
		return null;
	}
	public void addCache(String url,Bitmap bitmap){
		if(url!=null&&bitmap!=null){
			synchronized (firstCache) {
				firstCache.put(url, bitmap);
			}
		}
	}
	public Bitmap getFromCache(String url){
		Bitmap bitmap=getFromFirstCache(url);
		if(bitmap==null){
			bitmap=getFromSecondCache(url);
		}
		return bitmap;
	}
	public Bitmap getFromSecondCache(String url){
		Bitmap bitmap=null;
		SoftReference<Bitmap> softRe=secondCache.get(url);
		if(softRe!=null){
			bitmap=softRe.get();
			// A cleared reference means the bitmap was collected, so its key is dropped and null
			// is returned.
			if(bitmap==null){
				secondCache.remove(url);
			}
		}
		return bitmap;
	}
	public void clear(){
		firstCache.clear();
		secondCache.clear();
	}
}
