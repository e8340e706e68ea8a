// Device stand-in: Robolectric shadow of android.opengl.GLSurfaceView (listed under shadows= in
// src/test/resources/robolectric.properties). No GL thread is started: setRenderer keeps the
// renderer, and drawFrame(), called by com.veldevo.device.Device, does what the GL thread would do
// for one frame on whichever thread calls it: run queued events, report a new context
// (onSurfaceCreated) and a new or resized surface (onSurfaceChanged), then onDrawFrame.
package com.veldevo.device;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	/** A GL10 that answers glGetString like GLES20 here and does nothing else. */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (method.getName().equals("glGetString")) return ShadowGLES20.string((Integer) args[0]);
				if (method.getName().equals("equals")) return proxy == args[0];
				if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				if (type == String.class) return "GL10 stand-in";
				return null;
			});

	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private volatile boolean dirty = true;
	private volatile boolean paused;
	private boolean hasContext, hasSurface;
	private int width, height;
	private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<>();

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	public GLSurfaceView.Renderer getRenderer() {
		return renderer;
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	@Implementation
	protected int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected void requestRender() {
		dirty = true;
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		events.add(r);
	}

	/** Like the GL thread: the surface goes; the context too unless it is to be preserved. */
	@Implementation
	protected void onPause() {
		paused = true;
		synchronized (this) {
			hasSurface = false;
			if (!view.getPreserveEGLContextOnPause()) hasContext = false;
		}
	}

	@Implementation
	protected void onResume() {
		paused = false;
		dirty = true;
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	/** One turn of the GL thread. Nothing is drawn while the view is paused. */
	public synchronized void drawFrame() {
		Runnable event;
		while ((event = events.poll()) != null) event.run();
		if (renderer == null || paused) return;
		int w = view.getWidth(), h = view.getHeight();
		if (w == 0 || h == 0) {
			DisplayMetrics metrics = view.getResources().getDisplayMetrics();
			w = metrics.widthPixels;
			h = metrics.heightPixels;
		}
		if (!hasContext) {
			EGLConfig[] config = new EGLConfig[1];
			((EGL10) EGLContext.getEGL()).eglChooseConfig(null, null, config, 1, new int[1]);
			renderer.onSurfaceCreated(GL, config[0]);
			hasContext = true;
			hasSurface = false;
		}
		if (!hasSurface || w != width || h != height) {
			width = w;
			height = h;
			hasSurface = true;
			renderer.onSurfaceChanged(GL, w, h);
			dirty = true;
		}
		if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY || dirty) {
			dirty = false;
			renderer.onDrawFrame(GL);
		}
	}
}
