package com.solvimex.sdkkit.gameplatform.engine.io;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvimex.sdkkit.gameplatform.engine.base.IEvent;
import com.solvimex.sdkkit.gameplatform.engine.base.IEventHandler;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.util.RequestParamUtil;

/**
 * Sends the SDK's requests one after another on a worker thread and hands each finished task to
 * its handler on the main thread, on failure too (then getData is null).
 */
public class IOManager {

	private static IOManager instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "IOManager");
			t.setDaemon(true);
			return t;
		}
	});

	public static synchronized IOManager getInstance() {
		if (instance == null) {
			instance = new IOManager();
		}
		return instance;
	}

	/** Posts the common parameters and params (may be null) to url; handler may be null. */
	public void addHttpPostTask(Context ctx, String url, HashMap<String, Object> params, IEventHandler handler) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		Task task = new Task(url, ctx, params, handler);
		task.setPostData(RequestParamUtil.getInstance(ctx).getRequestParams(params).getBytes());
		addTask(task);
	}

	public void addTask(final Task task) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				task.execute();
				if (task.getHandler() != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							task.getHandler().handleTask(IEvent.IO, task, IEvent.OP_COMPLETE);
						}
					});
				}
			}
		});
	}
}
