/*
 * A GLSurfaceView renderer that runs surface creation on the GL thread and copies the GPU renderer
 * and vendor strings into static volatile fields, which TraceStore.fingerprint reads from other
 * threads; each frame is simply cleared.
 */
package com.renvario.statisticslib.utils;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 挂在一个很小的 GLSurfaceView 上，surface 建好时在 GL 线程里读出 GPU 的 renderer / vendor。
 * 读到之前两个值都是 null。
 */
public class RendererUtil implements GLSurfaceView.Renderer {

    public static volatile String gl_renderer;
    public static volatile String gl_vendor;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl_renderer = gl.glGetString(GL10.GL_RENDERER);
        gl_vendor = gl.glGetString(GL10.GL_VENDOR);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }
}
