package com.lanlazo.misnap.serverconnection;

import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.lanlazo.misnap.params.BarcodeApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * This class contains helper methods to construct a json request containing the API call
 * data.
 */
public class ServerTransaction {

    /**
     * evidence[0] is always the IdDocument item created below. evidence[1], once present, is the
     * Biometric selfie item.
     */
    private JSONObject payload;
    private boolean faceLiveness;
    private boolean faceComparison;


    public ServerTransaction(@Nullable String customerReferenceId) {
        payload = new JSONObject();

        // A JSONException is only printed, so the payload keeps whatever was built before the
        // failure.
        try {
            // Add evidence array
            JSONArray evidence = new JSONArray();

            // Add document object
            JSONObject idDocument = new JSONObject();
            idDocument.put("type", "IdDocument");
            idDocument.put("images", new JSONArray());

            evidence.put(0, idDocument);
            payload.put("evidence", evidence);

            // Add dossierMetadata object if customerReferenceId is not null
            if (customerReferenceId != null) {
                // dossierMetadata exists only when an id was given. A null id leaves the key
                // absent rather than empty.
                JSONObject metadata = new JSONObject();
                metadata.put("customerReferenceId", customerReferenceId);
                payload.put("dossierMetadata", metadata);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ServerTransaction() {
        this(null);
    }

    /**
     * Add facial capture results to the current transaction.
     *
     * @param captureBundle Results bundle from facial image capture.
     * @param supportFaceComparison Whether face comparison is requested.
     * @param supportFaceLiveness   Whether face liveness is requested.
     */
    public void addFacialCaptureResults(Bundle captureBundle, boolean supportFaceComparison, boolean supportFaceLiveness) {
        // Only proceed if a facial image is present
        if (!captureBundle.containsKey("com.lanlazo.misnap.PICTURE")) {
            return;
        }

        // The flags are recorded only when a picture is present. Without one, earlier values stay
        // in force for getRequest.
        faceComparison = supportFaceComparison;
        faceLiveness = supportFaceLiveness;

        try {
            // Append biometric object
            JSONArray evidence = payload.getJSONArray("evidence");
            // The biometric item is appended only while the document item is the sole entry.
            // Repeat calls therefore reuse it, and the latest picture overwrites "data".
            if (evidence.length() == 1) {
                JSONObject biometricEvidenceItem = new JSONObject();
                biometricEvidenceItem.put("type", "Biometric");
                biometricEvidenceItem.put("biometricType", "Selfie");
                evidence.put(biometricEvidenceItem);
            }

            // Add image data to the item
            JSONObject biometricEvidenceItem = evidence.getJSONObject(1);
            biometricEvidenceItem.put("data", Base64.encodeToString(captureBundle.getByteArray("com.lanlazo.misnap.PICTURE"), Base64.DEFAULT));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Add facial capture results to the current transaction, requesting both face comparison and face liveness.
     *
     * @param captureBundle Results bundle from facial image capture.
     */
    public void addFacialCaptureResults(Bundle captureBundle) {
        addFacialCaptureResults(captureBundle, true, true);
    }

    /**
     * Add MiSnap document capture result image to the current transaction. Optionally also add a customer reference ID.
     *
     * @param captureBundle Document capture results bundle
     * @param customerReferenceId Optional - customer reference ID to be added to the appropriate metadata.
     */
    public void addMiSnapResults(Bundle captureBundle, @Nullable String customerReferenceId) {

        try {
            // Add picture and optional metadata
            JSONArray evidence = payload.getJSONArray("evidence");
            JSONObject documentEvidenceItem = evidence.getJSONObject(0);
            JSONArray images = documentEvidenceItem.getJSONArray("images");
            // At most two document images are added.
            if (images.length() < 2 && captureBundle.containsKey("com.lanlazo.misnap.PICTURE")) {
                JSONObject imageItem = new JSONObject();
                imageItem.put("data", Base64.encodeToString(captureBundle.getByteArray("com.lanlazo.misnap.PICTURE"), Base64.DEFAULT));
                if (customerReferenceId != null) {
                    imageItem.put("customerReferenceId", customerReferenceId);
                }

                // Add PDF417 barcode data if present
                String barcodeData = readPdf417Data(captureBundle);
                // encodedData is added only when the bundle holds PDF417 text.
                if (barcodeData != null) {
                    JSONObject ocrObject = new JSONObject();
                    ocrObject.put("PDF417", barcodeData);
                    imageItem.put("encodedData", ocrObject);
                }
                images.put(imageItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Add MiSnap document capture result image to the current transaction.
     *
     * @param captureBundle Document capture results bundle
     */
    public void addMiSnapResults(Bundle captureBundle) { addMiSnapResults(captureBundle, null); }

    /**
     * The configuration is touched only once at least one document image exists. With both flags
     * false, an existing configuration is removed; otherwise verifications are written from the
     * current flags. The payload string is returned even if a JSON step failed.
     */
    public String getRequest() {

        try {
            JSONArray evidence = payload.getJSONArray("evidence");
            JSONObject documentEvidenceItem = evidence.getJSONObject(0);
            JSONArray images = documentEvidenceItem.getJSONArray("images");
            if (images.length() > 0) {
                if (payload.has("configuration") && !faceComparison && !faceLiveness) {
                    payload.remove("configuration");
                } else {
                    JSONObject configuration;
                    if (payload.has("configuration")) {
                        configuration = payload.getJSONObject("configuration");
                    } else {
                        configuration = new JSONObject();
                        configuration.put("verifications", new JSONObject());
                    }

                    JSONObject verifications = configuration.getJSONObject("verifications");
                    verifications.put("faceComparison", faceComparison);
                    verifications.put("faceLiveness", faceLiveness);
                    configuration.put("verifications", verifications);

                    payload.put("configuration", configuration);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return payload.toString();
    }


    /** readPdf417Data uses reflection to determine if barcode
     *  data is present in the results.
     *
     * @param results Document capture results bundle
     * @return PDF417 String results.
     */
    @Nullable
    private String readPdf417Data(Bundle results) {
        String pdf417Data = null;

        try {
            // The bundle key is read from BarcodeApi.RESULT_PDF417_DATA by reflection. Any failure
            // leaves null, so the image is sent without encodedData.
            Field field = BarcodeApi.class.getField("RESULT_PDF417_DATA");
            String strRESULT_PDF417_DATA = (String) field.get(null);
            pdf417Data = results.getString(strRESULT_PDF417_DATA);
        } catch (Exception ignore) {}

        return pdf417Data;
    }
}
