/*
 * Saves an in-memory file under a downloads folder in the app's external files directory, then
 * hands it on. A name ending in ".csv" opens a share chooser, and any other name opens
 * PdfCommonActivity. downloadAndView starts the flow. The write stores a FileProvider content URI
 * in fileUri, and the follow-up action, which reads that field, runs only after it is set.
 */
package com.rentatro.ezpass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.PdfCommonActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloader {

    public static final int REQUEST_CODE = 1001;
    private Action afterDownload;
    private Context context;
    private Activity activity;
    private byte[] fileByteArray;
    private String filePath;
    private Uri fileUri;
    private static final String DOWNLOADS_DIRECTORY = "downloads";

    public enum Action {
        NOTHING,
        OPEN_IN_DEFAULT_VIEWER
    }

    /**
     * The activity serves as both the context and the host for the slide transition; filePath is
     * resolved relative to the downloads folder.
     */
    public FileDownloader(Activity activity,byte[] fileByteArray,String filePath)
    {
        this.fileByteArray = fileByteArray;
        this.filePath = filePath;
        this.activity = activity;
        this.context = activity;
    }

    private void executeAction()
    {
        if (isCsv()) {
            openShareIntent();
        } else{
            openPdfViewerActivity();
        }
    }

    /**
     * The check is case-sensitive, so "report.CSV" goes to the PDF viewer.
     */
    private boolean isCsv() {
        return filePath.endsWith(".csv");
    }

    private void openPdfViewerActivity() {
        Bundle extras = new Bundle();
        extras.putString("pdfFileNameKey", filePath);
        extras.putString("pdfFileUriKey", String.valueOf(fileUri));

        Intent pdfViewerIntent = new Intent(activity, PdfCommonActivity.class);
        pdfViewerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfViewerIntent.putExtras(extras);
        context.startActivity(pdfViewerIntent);
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    private void openShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets any app that accepts a stream appear in the chooser.
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TITLE, filePath);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent,context.getString(R.string.share_via)));
    }

    private Uri saveFileToDownloads() {
        // Define the directory in the app's external files directory
        File directory = new File(activity.getExternalFilesDir(null), DOWNLOADS_DIRECTORY);
        // If the folder cannot be made, the FileOutputStream constructor throws
        // FileNotFoundException, an IOException caught below.
        if (!directory.exists()) {
            directory.mkdirs(); // Create the directory if it does not exist
        }

        // FileOutputStream overwrites any earlier file of the same name.
        File outputFile = new File(directory, filePath);

        try (InputStream inputStream = new ByteArrayInputStream(fileByteArray); OutputStream outputStream = new FileOutputStream(outputFile)) {
            // Copy the fileByteArray to the output file
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 once the array is used up; a 3000-byte file is copied as 1024, 1024
            // and 952 bytes.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            // The authority must match a FileProvider the app declares, or getUriForFile throws
            // IllegalArgumentException, which the IOException catch does not handle.
            fileUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider",
                    outputFile);

            executeAction();

        } catch (IOException e) {
            // On a write failure, no viewer or share sheet opens and fileUri keeps its previous
            // value. The user is told that the file could not be saved.
            e.printStackTrace();
            activity.runOnUiThread(() -> Toast.makeText(context,
                    "Could not save " + filePath, Toast.LENGTH_LONG).show());
        }

        return fileUri;
    }

    public void downloadAndView() {
        saveFileToDownloads();
    }
}
