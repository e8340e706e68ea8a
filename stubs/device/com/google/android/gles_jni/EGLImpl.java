// Stand-in for Android's native EGL (device stand-in, test class path only). Placed before
// android-all on the test class path, it replaces the class that EGLContext creates statically,
// whose native init fails on a JVM. It offers one display, one RGBA8888 config with depth and
// stencil, and one current context; nothing is drawn. The frames themselves are driven by
// com.veldevo.device.ShadowGLSurfaceView.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
	private static final EGLConfig CONFIG = new EGLConfig() {
	};
	private static final EGLContext CONTEXT = new EGLContextImpl(1);
	private static final EGLSurface SURFACE = new EGLSurfaceImpl(1);

	@Override
	public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
		// The attribute list is ignored, so every request gets the one config. Android's EGL
		// returns only the configs that match the attributes asked for.
		return eglGetConfigs(display, configs, configSize, numConfig);
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
		int n = configs != null && configSize > 0 ? 1 : 0;
		if (n > 0) configs[0] = CONFIG;
		if (numConfig != null) numConfig[0] = configs == null ? 1 : n;
		return true;
	}

	@Override
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		switch (attribute) {
		case EGL_RED_SIZE:
		case EGL_GREEN_SIZE:
		case EGL_BLUE_SIZE:
		case EGL_ALPHA_SIZE:
		case EGL_STENCIL_SIZE:
			value[0] = 8;
			return true;
		case EGL_DEPTH_SIZE:
			value[0] = 16;
			return true;
		case EGL_RENDERABLE_TYPE:
			value[0] = 4; // EGL_OPENGL_ES2_BIT
			return true;
		default:
			// An attribute not listed above reads as 0, and the call still reports success.
			// Android's EGL returns the config's real value.
			value[0] = 0;
			return true;
		}
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		return true;
	}

	@Override
	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
		return CONTEXT;
	}

	@Override
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
		return SURFACE;
	}

	@Override
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
		return SURFACE;
	}

	@Override
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
		return SURFACE;
	}

	@Override
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	@Override
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	@Override
	public EGLContext eglGetCurrentContext() {
		return CONTEXT;
	}

	@Override
	public EGLDisplay eglGetCurrentDisplay() {
		return DISPLAY;
	}

	@Override
	public EGLSurface eglGetCurrentSurface(int readdraw) {
		return SURFACE;
	}

	@Override
	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return DISPLAY;
	}

	@Override
	public int eglGetError() {
		return EGL_SUCCESS;
	}

	@Override
	public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		if (majorMinor != null && majorMinor.length >= 2) {
			majorMinor[0] = 1;
			majorMinor[1] = 4;
		}
		return true;
	}

	@Override
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		return true;
	}

	@Override
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		value[0] = 0;
		return true;
	}

	@Override
	public String eglQueryString(EGLDisplay display, int name) {
		// Every name gives an empty string here. Android's EGL gives the vendor, version,
		// extensions or client APIs.
		return "";
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		value[0] = 0;
		return true;
	}

	@Override
	public boolean eglReleaseThread() {
		return true;
	}

	@Override
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	@Override
	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	@Override
	public boolean eglWaitGL() {
		return true;
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
