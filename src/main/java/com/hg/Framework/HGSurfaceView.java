package com.hg.Framework;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL view of the game. Its Renderer gets the surface size when the surface is created, and
 * onFinish on the GL thread when the surface is torn down.
 */
public class HGSurfaceView extends GLSurfaceView
{
	public interface Renderer
	{
		void onDrawFrame();
		void onFinish();
		void onSurfaceChanged(int w, int h);
		void onSurfaceCreated(int w, int h);
	}
	
	private Renderer mHGRenderer;
	
	public HGSurfaceView(Context context)
	{
		super(context);
	}
	
	public void setRenderer(final Renderer renderer)
	{
		mHGRenderer = renderer;
		super.setRenderer(new GLSurfaceView.Renderer()
		{
			// the size is known only at the first change after a creation
			private boolean mCreated = false;
			
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config)
			{
				mCreated = true;
			}
			
			@Override
			public void onSurfaceChanged(GL10 gl, int w, int h)
			{
				if (mCreated)
				{
					mCreated = false;
					renderer.onSurfaceCreated(w, h);
				}
				renderer.onSurfaceChanged(w, h);
			}
			
			@Override
			public void onDrawFrame(GL10 gl)
			{
				renderer.onDrawFrame();
			}
		});
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// queued first, so it runs while the old surface is still current
		if (mHGRenderer != null)
		{
			final Renderer renderer = mHGRenderer;
			queueEvent(new Runnable()
			{
				@Override
				public void run()
				{
					renderer.onFinish();
				}
			});
		}
		super.surfaceDestroyed(holder);
	}
}
