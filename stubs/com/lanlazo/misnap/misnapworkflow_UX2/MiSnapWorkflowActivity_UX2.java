/*
 * Stand-in for the outside MiSnap capture SDK's workflow activity (not served by any registry).
 * It does no camera capture: it reads the "misnap.lanlazo.com.JobSettings" JSON extra and at once returns
 * RESULT_OK with ResultCode "SuccessStillCamera" and a small placeholder JPEG in the PICTURE extra,
 * so the screens that start it (check capture front/back) receive a result in the real SDK's shape.
 */
package com.lanlazo.misnap.misnapworkflow_UX2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class MiSnapWorkflowActivity_UX2 extends Activity {

    public static final String JOB_SETTINGS = "misnap.lanlazo.com.JobSettings";
    public static final String RESULT_CODE = "com.lanlazo.misnap.ResultCode";
    public static final String RESULT_PICTURE = "com.lanlazo.misnap.PICTURE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String docType = "CheckFront";
        try {
            String settings = getIntent() != null ? getIntent().getStringExtra(JOB_SETTINGS) : null;
            if (settings != null) {
                docType = new JSONObject(settings).optString("MiSnapDocumentType", docType);
            }
        } catch (Exception ignored) {
        }
        Intent result = new Intent();
        result.putExtra(RESULT_CODE, "SuccessStillCamera");
        result.putExtra(RESULT_PICTURE, placeholderJpeg(docType));
        setResult(RESULT_OK, result);
        finish();
    }

    private static byte[] placeholderJpeg(String docType) {
        Bitmap bitmap = Bitmap.createBitmap(320, 144, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor("CheckBack".equals(docType) ? Color.LTGRAY : Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(24f);
        canvas.drawText(docType, 16f, 72f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
