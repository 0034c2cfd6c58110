/*
 * Collects text fields, position and images, sends them through client.b, and posts an
 * AddDynamicEvent on the default EventBus for the outcome. With image paths, CompressThread
 * compresses them off the calling thread, and a Handler brings control back, where each compressed
 * file is added as file1..fileN before sending. Without paths, a bundled raw resource goes under
 * one file key. onFinish clears the image cache directory on its own thread.
 */
package cn.caltevel.business;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import cn.caltevel.BaseApplication;
import cn.caltevel.SpalshActivity;
import cn.caltevel.entity.User;
import cn.caltevel.utils.ImageCache;
import cn.caltevel.utils.PreferenceUtils;

import com.a.a.a.a;
import com.a.a.a.f;
import com.a.a.a.j;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态消息
 * 
 *
 */
public class AddDynamicEvent {
	public boolean success = false;
	public String res;
	public Throwable error;

	/**
	 * Opens a content URI through the context's ContentResolver and returns null instead of
	 * throwing when the target cannot be found.
	 */
	public static InputStream getInputStream(Uri uri, Context context) {
		ContentResolver resolver = context.getContentResolver();
		InputStream input = null;
		try {
			input = resolver.openInputStream(uri);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		return input;
	}

	public static void addDynamic(final Context context, final a client,
			String address, String content, String title, List<String> files, int type,String mtid,String dqsj) {
		if (context != null) {
			final j params = new j();
			User user = PreferenceUtils.getUser(context);
			if (user != null) {
				params.a("userid", user.getId());
			}
			// Coordinates come from the shared BaseApplication.location; when it is null, lat and
			// log are left out entirely.
			if (BaseApplication.location != null) {
				params.a("lat", BaseApplication.location.getLatitude() + "");
				params.a("log", BaseApplication.location.getLongitude() + "");
			}
			if (address != null) {
				params.a("location", address);
			} else {
				params.a("location", "");
			}
			if (content != null) {
				params.a("content", content);
			}
			if (title != null) {
				params.a("title", title);
			}
			if(mtid!=null){
				params.a("mtid",mtid);
			}
			if(dqsj!=null){
				params.a("dqsj",dqsj);
			}
			params.a("type", type + "");
			

			// Built before the branches so the direct send and the deferred send inside the
			// Handler runnable share one callback.
			final f responseHandler = new f() {

				@Override
				public void onSuccess(String response) {
					AddDynamicEvent event;
					try {
						event = new Gson().fromJson(response,new TypeToken<AddDynamicEvent>() {}.getType());
						if (event == null) throw new IllegalStateException("empty response");
					} catch (Exception e) {
						e.printStackTrace();
						event = new AddDynamicEvent();
						event.error=e;
						e.printStackTrace();
					}
					EventBus.getDefault().post(event);
				}

				@Override
				public void onFinish() {
					// 上传结束后清理图片缓存目录
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							SpalshActivity.deletePath(ImageCache.getImageCacheDir(context), context);
						}
					}).start();
				}
				
				@Override
				public void onFailure(Throwable error) {
					AddDynamicEvent event = new AddDynamicEvent();
					event.error=error;
					EventBus.getDefault().post(event);
				}
			};
			
			if (files != null) {
				// Counted from the original list; compression yields one path per input, so an
				// empty non-null list sends imgnum 0 with no file entries.
				params.a("imgnum", files.size()+"");
				// Created here so it is bound to the calling thread's Looper; the compression
				// thread later posts back through it.
				final Handler handler = new Handler();
				new CompressThread(files,context){

					@Override
					public void complete(final List<String> files) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								for(int i=0;i<files.size();i++){
									String path=files.get(i);
									File file=new File(path);
									try {
										// Keys are 1-based, so index 0 becomes file1; a file that
										// cannot be found is logged and skipped while imgnum keeps
										// the original count.
										params.a("file"+(i+1), file);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
								
								client.b(mContext,"http://admin.server.example:8081/AppRestService/diary/addDiarymsg",
										params, responseHandler);
							}
						});
						
					}
					
				}.start();
			} else {
				params.a("imgnum", "0");
				// With no image list, a raw resource stream is sent under the plain file key.
				params.a("file",context.getResources().openRawResource(2130838156));

				client.b(context, "http://admin.server.example:8081/AppRestService/diary/addDiarymsg", params,responseHandler);
			}
		}
	}

	/**
	 * 在后台线程压缩图片，完成后回调压缩后的文件路径
	 */
	public static abstract class CompressThread extends Thread {
		/**
		 * Input paths; null or empty makes run call complete with an empty list.
		 */
		List<String> files;
		Context mContext;
		public CompressThread(List<String> files,Context context){
			this.files=files;
			this.mContext=context;
		}
		@Override
		public void run() {
			List<String> data=new ArrayList<String>();
			if (files != null&&files.size()>0) {
				for(int i=0;i<files.size();i++){
					String path=files.get(i);
					data.add(ImageCache.compressImage(mContext, path,i));
				}
				
			}
			complete(data);
			super.run();
		}
		public abstract void complete(List<String> files);
	}

}
