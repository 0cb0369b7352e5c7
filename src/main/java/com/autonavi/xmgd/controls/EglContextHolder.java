/*
 * Owns one EGL display, config and context plus an optional window surface. The constructor
 * initialises the default display, keeps the first config matching its attribute list and creates
 * a context with it. createSurface must then be called with a SurfaceHolder, because makeCurrent
 * and swapBuffers do nothing while no surface exists. release unbinds and destroys the surface,
 * destroys the context and terminates the display, nulling each so that a repeated call skips work
 * already done.
 */
package com.autonavi.xmgd.controls;

import android.view.SurfaceHolder;

import com.autonavi.xmgd.utility.Tool;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class EglContextHolder {
    private EGLConfig config;
    private int contextClientVersion = 12440;
    private EGLContext context;
    private EGLDisplay display;
    private EGL10 egl;
    private int height = 0;
    private GL10 gl;
    private boolean released = false;
    private EGLSurface surface;
    private int viewportX = 0;
    private int viewportY = 0;
    private int width = 0;

    public EglContextHolder() {
        if (Tool.LOG) {
            Tool.LOG_D("navi70_hmi", "[EglProvider] EglProvider");
        }
        this.egl = (EGL10) EGLContext.getEGL();
        this.display = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        this.egl.eglInitialize(this.display, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for a single config and keeps only the first match.
        this.egl.eglChooseConfig(this.display, new int[]{12325, 16, 12339, 4, 12344}, configs, 1, new int[1]);
        this.config = configs[0];
        this.context = this.egl.eglCreateContext(this.display, this.config, EGL10.EGL_NO_CONTEXT, new int[]{this.contextClientVersion, 1, 12344});
        this.gl = (GL10) this.context.getGL();
    }

    public void makeCurrent() {
        if (this.surface != null && this.egl != null) {
            this.egl.eglMakeCurrent(this.display, this.surface, this.surface, this.context);
        }
    }

    /**
     * Creates the window surface and binds it with the context on the calling thread at once, so
     * drawing can start as soon as this returns.
     */
    public void createSurface(SurfaceHolder holder) {
        this.surface = this.egl.eglCreateWindowSurface(this.display, this.config, holder, null);
        this.egl.eglMakeCurrent(this.display, this.surface, this.surface, this.context);
    }

    public void swapBuffers() {
        if (this.surface != null && this.egl != null) {
            this.egl.eglSwapBuffers(this.display, this.surface);
        }
    }

    public void release() {
        if (this.surface != null) {
            // Unbinds the surface and context from this thread first, so neither is current when
            // destroyed.
            this.egl.eglMakeCurrent(this.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            this.egl.eglDestroySurface(this.display, this.surface);
            this.surface = null;
        }
        if (this.context != null) {
            this.egl.eglDestroyContext(this.display, this.context);
            this.context = null;
        }
        if (this.display != null) {
            this.egl.eglTerminate(this.display);
            this.display = null;
        }
    }
}
