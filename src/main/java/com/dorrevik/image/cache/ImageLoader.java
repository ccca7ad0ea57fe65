package com.dorrevik.image.cache;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dorrevik.net.http.Request;
import com.dorrevik.net.http.RequestError;
import com.dorrevik.net.http.RequestQueue;
import com.dorrevik.net.http.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Coalesces image requests by cache key. State is only safe on the main thread, which get and
 * cancelRequest enforce. Finished responses are held and delivered together after batchDelay.
 */
public final class ImageLoader {
   /** 请求队列*/
   private final RequestQueue requestQueue;
   
   /** 图片缓存接口*/
   private final ImageCache imageCache;
   
   /** 处理图片响应的延迟*/
   private int batchDelay = 100;
   
   /** 处理图片响应的runnable*/
   private Runnable batchRunnable;
   
   /** 正在请求中的缓存键与请求的映射*/
   private final HashMap<String, PendingRequest> inFlightRequests = new HashMap<String, PendingRequest>();

   /** 等待批量派发响应的缓存键与请求的映射*/
   private final HashMap<String, PendingRequest> batchedRequests = new HashMap<String, PendingRequest>();

   /** 用于图片数据调度的handler*/
   private final Handler mainHandler = new Handler(Looper.getMainLooper());

   /**
    * 图片加载器监听接口
    */
   public static interface ImageListener extends Response.ErrorListener {
       /**
        * 该监听器返回的图片容器
        * @param response 图片容器
        * @param isImmediate 是否为发起请求时的立即回调
        */
       public void onResponse(ImageContainer response, boolean isImmediate);
       
   }
   
   /**
    * 图片缓存的interface
    */
   public interface ImageCache {
       /**
        * 获取缓存的bitmap
        * @param cacheKey 缓存键
        * @return 缓存的bitmap
        */
       public Bitmap getBitmap(String cacheKey);

       public void flush();
   }

   /**
    * 创建一个图片加载器
    * @param queue The RequestQueue to use for making image requests.
    * @param imageCache The cache to use.
    */
   public ImageLoader(RequestQueue queue, ImageCache imageCache) {
       this.requestQueue = queue;
       this.imageCache = imageCache;
   }
   
   /**
    * 图片加载器接口，可以设置默认便的请求和错误请求的图片
    */
   private static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
           final int errorImageResId) {
       return new ImageListener() {
           @Override
		public void onResponse(ImageContainer response, boolean isImmediate){
               // Runs for the immediate null-bitmap callback from get, so the default image shows
               // while loading. A resource id of 0 leaves the view unchanged.
               if (response.getBitmap() != null) {
                   view.setImageBitmap(response.getBitmap());
               } else if (defaultImageResId != 0) {
                   view.setImageResource(defaultImageResId);
               }
           }

           @Override
		public void onErrorResponse(RequestError error) {
               if (errorImageResId != 0) {
                   view.setImageResource(errorImageResId);
               }
           }
       };
   }

   /**
    * 判断一个位图是否存在缓存中。
	 * @param imageUrl 图片的url
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @return 缓存中存在位图时返回true
	 */
	private boolean isInCache(String imageUrl, int maxWidth, int maxHeight) {
       // CENTER_INSIDE matches what load and loadDefault use, so the key matches theirs for the
       // same size.
       ScaleType scaleType = ScaleType.CENTER_INSIDE;
       ThreadUtils.throwIfNotOnMainThread();
       String cacheKey = ImageLoader.buildCacheKey(imageUrl, maxWidth, maxHeight, scaleType);
       Bitmap cachedBitmap = imageCache.getBitmap(cacheKey);
       return cachedBitmap != null;
   }
   
	/**
	 * 判断一个位图是否存在缓存中。
	 * @param imageUrl 图片的url
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @param scaleType 缩放类型
	 * @return 缓存中存在位图时返回true
	 */
	@MainThread
	private boolean isInCacheScaled(String imageUrl, int maxWidth, int maxHeight, ScaleType scaleType) {
       ThreadUtils.throwIfNotOnMainThread();
       String cacheKey = ImageLoader.buildCacheKey(imageUrl, maxWidth, maxHeight, scaleType);
       Bitmap cachedBitmap = imageCache.getBitmap(cacheKey);
       return cachedBitmap != null;
   }
   
	/**
	 * 总是返回一个图片的容器通过缓存中或远程通过返回值的处理
	 * <p>(返回值可以是缓存中的图片或远程url)</p>
	 * @param requestUrl The URL of the image to be loaded.
	 * @param imageListener The listener to call when the remote image is loaded.
	 * @return A container object that contains all of the properties of the request, as well as
	 *     the currently available image (default if remote is not loaded).
	 */
   private ImageContainer load(String requestUrl, ImageListener imageListener) {
       return get(requestUrl, imageListener, 0, 0, ScaleType.CENTER_INSIDE);
   }

   private ImageContainer loadDefault(String requestUrl, ImageListener imageListener){
	   return get(requestUrl, imageListener, 0, 0, ScaleType.CENTER_INSIDE);
   }

   /**
    * 总是返回一个图片的容器通过缓存中或远程通过返回值的处理
    * <p>(返回值可以是缓存中的图片或远程url)</p>
    * @param requestUrl The URL of the image to be loaded.
    * @param imageListener The listener to call when the remote image is loaded.
    * @param maxWidth The maximum width to return.
    * @param maxHeight The maximum height to return.
    * @param scaleType 缩放类型
    * @return A container object that contains all of the properties of the request, as well as
    *     the currently available image (default if remote is not loaded).
    */
	@MainThread
	public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth,
			int maxHeight, ScaleType scaleType) {

		// 确保这持续在主线程
		ThreadUtils.throwIfNotOnMainThread();

		final String cacheKey = buildCacheKey(requestUrl, maxWidth, maxHeight, scaleType);

		Bitmap cachedBitmap = imageCache.getBitmap(cacheKey);
		ImageContainer imageContainer;

		if (cachedBitmap != null) {
			// 如果缓存命中，则直接提供缓存中的图片。
			imageContainer = new ImageContainer(cachedBitmap, requestUrl, null, null);
			// A cache-hit container has a null key and listener, so it is never registered and
			// cancelRequest ignores it.
			imageListener.onResponse(imageContainer, true);
		} else {
			// 建立初始容器，通过回调失败和成功的情况下提供
			imageContainer = new ImageContainer(null, requestUrl, cacheKey, imageListener);

			// 更新调用者的界面看起来合法默认、空白或提供的一个。
			imageListener.onResponse(imageContainer, true);

			// 如果请求和批量请求map存在或者在缓存中存在该请求
			PendingRequest pendingRequest = inFlightRequests.get(cacheKey);
			// A key missing from inFlightRequests may already be answered and waiting in
			// batchedRequests. Joining that batch still delivers to this container without issuing
			// a second request.
			if (pendingRequest == null) {
				pendingRequest = batchedRequests.get(cacheKey);
			}
			if (pendingRequest != null) {
				pendingRequest.addContainer(imageContainer);
				return imageContainer;
			}
			// 构造一个新的请求
			Request<Bitmap> newRequest = createRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);

			// 添加新创建的请求到请求队列和队列的请求map
			requestQueue.add(newRequest);
			// The new pending request owns this first container. Later callers for the same key
			// are added to it, not re-requested.
			inFlightRequests.put(cacheKey, new PendingRequest(newRequest, imageContainer));
		}

		return imageContainer;
	}

   /**
    * Callbacks capture only the cache key. They find their containers through the maps, so
    * cancellations made before the response are honoured.
    */
   private Request<Bitmap> createRequest(String requestUrl, int maxWidth, int maxHeight,
           ScaleType scaleType, final String cacheKey) {
       return new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
           @Override
		public void onResponse(Bitmap response) {
               onBitmapResponse(cacheKey, response);
           }
       }, maxWidth, maxHeight, scaleType, Config.RGB_565, new Response.ErrorListener() {
           @Override
		public void onErrorResponse(RequestError error) {
               onImageError(cacheKey, error);
           }
       });
   }
   
   /**
    * 设置批量请求延时，使得多个图片请求合并（默认100ms）
    * @param milliSeconds 延时毫秒数
    */
   private void setBatchDelay(int milliSeconds) {
       // Read only when a batch is posted, so a change affects the next batch, not one already
       // waiting.
       this.batchDelay = milliSeconds;
   }
   
   /**
    * 处理响应的图片
    * @param cacheKey 缓存键
    * @param response The response from {@code cacheKey}'s request.
    */
   protected void onBitmapResponse(String cacheKey, Bitmap response) {
       // Null means every container cancelled and the entry was removed, so the result is dropped.
       PendingRequest pendingRequest = inFlightRequests.remove(cacheKey);
       if (pendingRequest != null) {
           pendingRequest.responseBitmap = response;
           scheduleDispatch(cacheKey, pendingRequest);
       }
   }
   
   /**
    * 处理错误
    * @param cacheKey 缓存键
    * @param error The error from {@code cacheKey}'s request.
    */
   protected void onImageError(String cacheKey, RequestError error) {
       PendingRequest pendingRequest = inFlightRequests.remove(cacheKey);
       if (pendingRequest != null) {
           pendingRequest.setError(error);
           scheduleDispatch(cacheKey, pendingRequest);
       }
   }
   
   /**
    * 任何时候，一个请求为了派送的时候调用
    */
   private void scheduleDispatch(String cacheKey, PendingRequest request) {
       batchedRequests.put(cacheKey, request);
       // Only one runnable is pending at a time. With the default 100 ms, responses arriving at 0,
       // 30 and 80 ms are all delivered by the post made at 0 ms, about 100 ms after it.
       if (batchRunnable == null) {
           batchRunnable = new Runnable() {
               @Override
			public void run() {
                   for (PendingRequest pr : batchedRequests.values()) {
                       for (ImageContainer ic : pr.containers) {
                           // Containers without a listener are skipped.
                           if (ic.listener != null) {
                               if (pr.getError() == null) {
                                   ic.bitmap = pr.responseBitmap;
                                   ic.listener.onResponse(ic, false);
                               } else {
                                   ic.listener.onErrorResponse(pr.getError());
                               }
                           }
                       }
                   }
                   // Clearing both lets the next response start a new batch.
                   batchedRequests.clear();
                   batchRunnable = null;
               }
           };
           mainHandler.postDelayed(batchRunnable, batchDelay);
       }
   }

   /**
    * 这是{@link ImageListener}关联的回调
    */
   public final class ImageContainer {
       
       /** 此图片容器请求的位图 */
       private Bitmap bitmap;
       
       /**
        * Null for cache-hit containers.
        */
       private final ImageListener listener;

       private final String cacheKey;

       private final String requestUrl;

       /**
        * 初始化此容器
        * @param bitmap 图像
        * @param requestUrl 图片的请求url
        * @param cacheKey 图像的缓存键，缓存命中时为null
        * @param listener 当远程和本地图像都可用时发出通知的监听器。该listener
        *	 是可选的，并且可能是<code>null</code>值
        */
       public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey,
               ImageListener listener) {
           this.bitmap = bitmap;
           this.requestUrl = requestUrl;
           this.cacheKey = cacheKey;
           this.listener = listener;
       }

       /**
        * 取消对这个图像容器请求。(只有引用这个图片的加载器才能真正被取消，同一批次中，如果仍有图片需要加载，请求仍然会挂起)
        */
	@MainThread
	public void cancelRequest() {
		ThreadUtils.throwIfNotOnMainThread();
		// Only containers with a listener can be registered in either map.
		if (listener == null) {
			return;
		}
		PendingRequest request = inFlightRequests.get(cacheKey);
		// 如果该请求仍在进行中，则删除这个容器；如果请求已没有容器，
		// 则从映射中删除这个请求。
		if (request != null) {
			// True when this was the last container; the underlying request has then been
			// cancelled and the key must leave the map.
			if (request.removeContainer(this)) {
				inFlightRequests.remove(cacheKey);
			}
		// 否则从等待派发的请求中删除这个容器，
		// 并清除已没有容器的batchedRequests映射。
		} else {
			request = batchedRequests.get(cacheKey);
			if (request != null) {
				request.removeContainer(this);
				// An empty entry is dropped so the batch run delivers nothing for it.
				if (request.containers.size() == 0) {
					batchedRequests.remove(cacheKey);
				}
			}
		}
	}

       /**
        * 此图片容器最终的bitmap 图片。
        */
       public Bitmap getBitmap() {
           return bitmap;
       }

       /**
        * 这个容器返回的请求url.
        */
       public String getRequestUrl() {
           return requestUrl;
       }
   }

   /** 
    * 一个进行中的请求及等待其结果的{@link ImageContainer}<br>
    * 该请求将被取消，如果{@link #containers}是0
    */
   private static final class PendingRequest {
       private final Request<?> request;

       private Bitmap responseBitmap;

       private RequestError error;

       private final List<ImageContainer> containers = new ArrayList<ImageContainer>();

       public PendingRequest(Request<?> request, ImageContainer container) {
           this.request = request;
           containers.add(container);
       }

       public void setError(RequestError error) {
           this.error = error;
       }

       public RequestError getError() {
           return error;
       }

       public void addContainer(ImageContainer container) {
           containers.add(container);
       }

       /**
        * 从对象中清空请求的容器。
        * @return 如果容器计数等于零，返回<code>true</code>, 否则false
        */
       public boolean removeContainer(ImageContainer container) {
           // ImageContainer does not override equals, so this removes by identity.
           containers.remove(container);
           if (containers.size() == 0) {
               request.cancel();
               return true;
           }
           return false;
       }
   }

   /**
    * 基于图片url，最大宽度、最大高度和缩放类型生成缓存键
    */
   private static String buildCacheKey(String url, int maxWidth, int maxHeight, ScaleType scaleType) {
	   // Width, height and scale type all go into the key, so one URL at two sizes is cached
	   // twice. For "a.png" at 100x50 the key is "#W100#H50#S" + ordinal + "a.png". The capacity
	   // is only a starting size.
	   return new StringBuilder(url.length() + 12)
               .append("#W").append(maxWidth)
               .append("#H").append(maxHeight)
               .append("#S").append(scaleType.ordinal())
               .append(url)
               .toString();
   }
}
