package com.norvatro.blazelauncher;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norvatro.blazelauncher.system.ErrorLogger;

/**
 * A basic Camera preview class
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera camera;
    public boolean flashEnabled;

    private int displayRotation;

    /**
     * Display rotation is 90 on tablets, which LauncherActivity locks to portrait, and 0
     * otherwise. LauncherActivity.isTablet must be set before construction.
     */
    public CameraPreview(Context context, boolean flashEnabled) {
        super(context);

        this.flashEnabled = flashEnabled;
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setZOrderOnTop(false);

        if (LauncherActivity.isTablet) {
            displayRotation = 90;
        } else {
            displayRotation = 0;
        }
    }

    /**
     * The Surface has been created, acquire the camera and tell it where to draw the preview.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, acquire the camera and tell it where to draw the preview.
        if (camera != null) {
            // An earlier camera is released before reopening.
            camera.release();
        }
        // openCamera may return null; then neither flash nor preview display is set up.
        camera = LauncherUtils.openCamera();

        if (camera != null) {
            if (flashEnabled)
                setFlash(true);

            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Preview changes and do it
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        if (this.holder.getSurface() == null){
            // preview surface does not exist
            return;
        }

        try {
            // The preview must be stopped before the display or orientation changes. A failure
            // here is ignored because the preview may not be running yet.
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // restart preview with the new settings
        try {
            camera.setPreviewDisplay(this.holder);
            camera.setDisplayOrientation(displayRotation);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null)
            camera.release();
    }

    /**
     * If reading parameters throws, the camera is released, reopened and read once more. The
     * finally block applies the torch mode only when parameters were obtained.
     */
    public void setFlash(boolean on) {

        // Set first so a later surfaceCreated reapplies the flash even if this call gives up
        // early.
        flashEnabled = on;

        Camera.Parameters par = null;
        try {
            par = camera.getParameters();
            if (par == null) {
                return;
            }
        } catch (RuntimeException e) {
            if (camera != null) {
                camera.release();
            }
            camera = LauncherUtils.openCamera();
            if (camera == null) {
                return;
            }
            par = camera.getParameters();
            if (par == null) {
                return;
            }
        } finally {
            if (par != null) {
                if (flashEnabled) {
                    par.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    par.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                try {
                    // A failed setParameters is logged, not rethrown, so flashEnabled can stay
                    // true while the flash is off.
                    camera.setParameters(par);
                } catch (RuntimeException e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /**
     * If true, the camera is released and the preview hidden
     */
    public void stopCamera(boolean state) {
        // Only a true argument with an open camera releases it and hides the view; false does
        // nothing.
        try {
            if (state) {
                if (camera != null){
                    camera.release();
                    setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
