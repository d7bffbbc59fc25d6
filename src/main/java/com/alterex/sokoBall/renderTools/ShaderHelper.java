/*
 * Compiles one GLSL shader from source and links a vertex and a fragment shader into a program,
 * returning the GL handle of each. Both methods follow one pattern: create a GL object, read the
 * status GL reports for it, and on failure log GL's info log, delete the object and reset the
 * handle to 0. A zero handle, whether from a failed create or a failed build, then reaches a
 * single check that throws, so neither method returns 0. The link step expects two handles from
 * compileShader, and attribute names are bound before linking.
 */
package com.alterex.sokoBall.renderTools;

import android.opengl.GLES20;

import com.alterex.sokoBall.others.MyLog;

/**
 * Compiles the shaders and links the program that ObjectRenderer draws with; a failure throws, as
 * the renderer's own errors do.
 */
public class ShaderHelper {
	private static String tag = "[ShaderHelper]";

	public static int compileShader(final int shaderType, final String shaderSource) {
		int shaderHandle = GLES20.glCreateShader(shaderType);
		// glCreateShader returns 0 when it cannot create a shader, so source and compile run only
		// on a real handle.
		if (shaderHandle != 0) {
			GLES20.glShaderSource(shaderHandle, shaderSource);
			GLES20.glCompileShader(shaderHandle);
			final int[] compileStatus = new int[1];
			GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
			// A compile status of 0 means the compile failed; the info log must be read before the
			// shader is deleted, because deleting frees it.
			if (compileStatus[0] == 0) {
				MyLog.e(tag, "Error compiling shader: " + GLES20.glGetShaderInfoLog(shaderHandle), null);
				GLES20.glDeleteShader(shaderHandle);
				shaderHandle = 0;
			}
		}
		// One check covers both a failed create and a failed compile, since each leaves the handle
		// at 0.
		if (shaderHandle == 0) {
			throw new RuntimeException("Error creating shader.");
		}
		return shaderHandle;
	}

	/**
	 * Attribute names are bound to locations 0, 1, 2... in the order given.
	 */
	public static int createAndLinkProgram(final int vertexShaderHandle, final int fragmentShaderHandle, final String[] attributes) {
		int programHandle = GLES20.glCreateProgram();
		if (programHandle != 0) {
			GLES20.glAttachShader(programHandle, vertexShaderHandle);
			GLES20.glAttachShader(programHandle, fragmentShaderHandle);
			// A null array skips binding and leaves GL to choose the attribute locations.
			if (attributes != null) {
				for (int i = 0; i < attributes.length; i++) {
					GLES20.glBindAttribLocation(programHandle, i, attributes[i]);
				}
			}
			// Bindings take effect only at link time, which is why the loop above must run before
			// this call.
			GLES20.glLinkProgram(programHandle);
			final int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] == 0) {
				MyLog.e(tag, "Error compiling program: " + GLES20.glGetProgramInfoLog(programHandle), null);
				GLES20.glDeleteProgram(programHandle);
				programHandle = 0;
			}
		}
		// The same single check covers a failed create and a failed link.
		if (programHandle == 0) {
			throw new RuntimeException("Error creating program.");
		}
		return programHandle;
	}
}
