// Device stand-in: Robolectric shadow of android.opengl.GLES20 (listed under shadows= in
// src/test/resources/robolectric.properties). There is no GPU: every call not written here is a
// no-op. Shaders compile and programs link, objects get distinct names, framebuffers are complete,
// and glGetString names an OpenGL ES 2.0 renderer, which is what libGDX's AndroidGL20 needs.
package com.veldevo.device;

import android.opengl.GLES20;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers GL queries with fixed values instead of asking a driver. One counter names shaders,
 * programs, textures, buffers, framebuffers and renderbuffers alike, so no two objects of any kind
 * get the same number, where a real driver may number each kind on its own.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {
	private static final AtomicInteger names = new AtomicInteger();

	/**
	 * The real class's static initializer binds its native methods; this one does nothing, so no
	 * native GL library is loaded.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	static String string(int name) {
		switch (name) {
		case GLES20.GL_VERSION:
			return "OpenGL ES 2.0";
		case GLES20.GL_VENDOR:
			return "device stand-in";
		case GLES20.GL_RENDERER:
			return "no-op renderer";
		case GLES20.GL_SHADING_LANGUAGE_VERSION:
			return "OpenGL ES GLSL ES 1.00";
		default:
			return "";
		}
	}

	@Implementation
	protected static String glGetString(int name) {
		return string(name);
	}

	@Implementation
	protected static int glCreateShader(int type) {
		return names.incrementAndGet();
	}

	@Implementation
	protected static int glCreateProgram() {
		return names.incrementAndGet();
	}

	private static void generate(int n, int[] out, int offset) {
		for (int i = 0; i < n; i++) out[offset + i] = names.incrementAndGet();
	}

	private static void generate(int n, IntBuffer out) {
		for (int i = 0; i < n; i++) out.put(out.position() + i, names.incrementAndGet());
	}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset) {
		generate(n, textures, offset);
	}

	@Implementation
	protected static void glGenTextures(int n, IntBuffer textures) {
		generate(n, textures);
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		generate(n, buffers, offset);
	}

	@Implementation
	protected static void glGenBuffers(int n, IntBuffer buffers) {
		generate(n, buffers);
	}

	@Implementation
	protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
		generate(n, framebuffers, offset);
	}

	@Implementation
	protected static void glGenFramebuffers(int n, IntBuffer framebuffers) {
		generate(n, framebuffers);
	}

	@Implementation
	protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
		generate(n, renderbuffers, offset);
	}

	@Implementation
	protected static void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
		generate(n, renderbuffers);
	}

	// Compile, link and validate succeed; counts (active attributes, uniforms, log length) are 0.
	private static int status(int pname) {
		return pname == GLES20.GL_COMPILE_STATUS || pname == GLES20.GL_LINK_STATUS
				|| pname == GLES20.GL_VALIDATE_STATUS ? 1 : 0;
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
		params[offset] = status(pname);
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), status(pname));
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
		params[offset] = status(pname);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), status(pname));
	}

	@Implementation
	protected static String glGetShaderInfoLog(int shader) {
		return "";
	}

	@Implementation
	protected static String glGetProgramInfoLog(int program) {
		return "";
	}

	@Implementation
	protected static int glCheckFramebufferStatus(int target) {
		return GLES20.GL_FRAMEBUFFER_COMPLETE;
	}

	private static int integer(int pname) {
		switch (pname) {
		case GLES20.GL_MAX_TEXTURE_SIZE:
		case GLES20.GL_MAX_RENDERBUFFER_SIZE:
			// These limits are fixed here, and any other name gives 0; a real device reports its
			// own values.
			return 4096;
		case GLES20.GL_MAX_TEXTURE_IMAGE_UNITS:
		case GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS:
		case GLES20.GL_MAX_VERTEX_ATTRIBS:
			return 16;
		default:
			return 0;
		}
	}

	@Implementation
	protected static void glGetIntegerv(int pname, int[] params, int offset) {
		params[offset] = integer(pname);
	}

	@Implementation
	protected static void glGetIntegerv(int pname, IntBuffer params) {
		params.put(params.position(), integer(pname));
	}
}
