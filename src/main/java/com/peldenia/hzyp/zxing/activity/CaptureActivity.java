/*
 * Scans a QR code with the back camera and looks up the result on the server. The camera is opened
 * in onResume and released in onPause, while the preview surface comes and goes on its own. The
 * preview therefore starts in whichever of onResume or surfaceCreated runs second, once both the
 * camera and the surface exist. Frames are decoded until one succeeds; then frame callbacks stop
 * and the text is posted as cashierId by searchShopById, and every outcome of that request closes
 * the screen.
 */
package com.peldenia.hzyp.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.loopj.android.http.RequestParams;
import com.peldenia.hzyp.R;
import com.peldenia.hzyp.activity.ScanResultActivity;
import com.peldenia.hzyp.base.BaseActivity;
import com.peldenia.hzyp.bean.SearchShopByIdBean;
import com.peldenia.hzyp.http.CoreHttpClient;
import com.peldenia.hzyp.http.HttpCallBackListener;

import org.json.JSONObject;

import java.io.IOException;

/**
 * QR scanner: back camera preview frames (NV21) are decoded with zxing; the text is a cashier id,
 * looked up with searchShopById and handed to ScanResultActivity.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceView surfaceView;
    /**
     * Tells onResume whether the surface already exists and the preview can start now.
     */
    private boolean hasSurface;
    /** Set once a code is read, so later frames are ignored. */
    private boolean decoded;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture, "扫一扫");
        getDoingView().setVisibility(View.GONE);
        surfaceView = (SurfaceView) findViewById(R.id.sv_preview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws when the camera is busy or access is denied, and returns null
            // when there is no back camera; both cases end the screen below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showToast("无法打开相机");
            finish();
            return;
        }
        // Back cameras are mounted landscape; the screen is used upright.
        camera.setDisplayOrientation(90);
        // Frames go to onPreviewFrame until a code is found or the camera is released.
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The frame callback is removed before release, so no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Set to null so surfaceCreated does not start a preview on a released camera.
            camera = null;
        }
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            showToast("无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // If the camera is not open yet, onResume starts the preview instead.
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes; the camera is released in onPause.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Ignores frames that arrive after a successful decode, so no second lookup starts.
        if (decoded) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        // NV21 frames begin with a full-size luminance plane, which is all the decoder reads; the
        // crop covers the whole frame with no mirroring, and QR codes are found in any
        // orientation, so the unrotated landscape frame works as it is.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // Most frames hold no readable code and throw a ReaderException, which is ignored.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Set before the request starts, so frames still being delivered are skipped.
            decoded = true;
            cam.setPreviewCallback(null);
            searchShopById(result.getText());
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Runs after every attempt, success or not, so each frame starts from a clean reader.
            reader.reset();
        }
    }

    private void searchShopById(String cashierId) {
        // Each callback below dismisses this loading indicator before doing anything else.
        showLoad("");
        RequestParams params = new RequestParams();
        params.put("cashierId", cashierId);
        CoreHttpClient.post("searchShopById", params, new HttpCallBackListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dismiss();
                // If CoreHttpClient.checkJson accepts the reply, the whole JSON is parsed into
                // SearchShopByIdBean and passed under the key "SearchShopByIdBean"; otherwise the
                // reply's returnResult text is shown.
                if (CoreHttpClient.checkJson(json)) {
                    SearchShopByIdBean bean = new Gson().fromJson(json.toString(), SearchShopByIdBean.class);
                    startActivity(new Intent(CaptureActivity.this, ScanResultActivity.class)
                            .putExtra("SearchShopByIdBean", bean));
                } else {
                    showToast(json.optString("returnResult"));
                }
                // The scanner closes after any reply, so scanning again needs a new launch of this
                // screen.
                finish();
            }

            @Override
            public void onRequestFailed() {
                dismiss();
                showToast("请求失败");
                finish();
            }

            @Override
            public void onException() {
                dismiss();
                showToast("请求失败");
                finish();
            }
        });
    }
}
