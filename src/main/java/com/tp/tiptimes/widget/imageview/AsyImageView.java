package com.tp.tiptimes.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.ImageLoadInfo;
import com.tp.tiptimes.common.Message;
import com.tp.tiptimes.common.OnLoadListener;
import com.tp.tiptimes.common.ThreadPoolManager;
import com.tp.tiptimes.controller.Controller;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An ImageView that shows a picture from a url: the default picture (the given resource, else the
 * layout's own src) until the image comes from the caches or ImageLoadService. The tag holds the
 * url that the view wants, so a recycled view shows only its own image.
 */
public class AsyImageView extends ImageView {

	/** Views waiting for each url; the pool loads a url once, so all of them share its result. */
	private static final Map<String, Set<AsyImageView>> WAITING = new HashMap<String, Set<AsyImageView>>();

	private final Drawable mDefault;

	public AsyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDefault = getDrawable();
	}

	public void loadImage(Controller controller, String url) {
		loadImage(controller, url, 0);
	}

	public void loadImage(Controller controller, final String url, int defaultRes) {
		if (defaultRes != 0) {
			setImageResource(defaultRes);
		} else {
			setImageDrawable(mDefault);
		}
		setTag(url);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = CacheManager.getImage(url);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		Set<AsyImageView> views = WAITING.get(url);
		if (views == null) {
			views = Collections.newSetFromMap(new WeakHashMap<AsyImageView, Boolean>());
			WAITING.put(url, views);
		}
		views.add(this);
		ThreadPoolManager.getInstance().addImageTask(new ImageLoadInfo(controller, url, new OnLoadListener<Bitmap>() {
			@Override
			public void loaded(Bitmap bitmap, String u) {
				done(url, bitmap);
			}

			@Override
			public void loadFail(Message message) {
				done(url, null);
			}

			@Override
			public void loading(float total, float progress) {
			}
		}));
	}

	/** Called on a pool thread; a failure (no bitmap) keeps the default. */
	private static void done(final String url, final Bitmap bitmap) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Set<AsyImageView> views = WAITING.remove(url);
				if (views == null || bitmap == null) {
					return;
				}
				for (AsyImageView v : views) {
					if (url.equals(v.getTag())) {
						v.setImageBitmap(bitmap);
					}
				}
			}
		});
	}
}
