/*
 * Builds and sends a multipart/form-data POST one part at a time over a single HttpURLConnection.
 * The constructor opens the connection and its output stream. Each writeFile call adds one file
 * part, and finish writes the closing boundary, sends the request and returns the body. A
 * PrintWriter for header text and the raw OutputStream for file bytes share one stream, so the
 * writer is flushed before raw bytes go out to keep the order right. Calls must follow construct,
 * writeFile any number of times, then finish once.
 */
package com.raltanix.library.network;

import android.content.Context;
import android.util.Log;

import com.raltanix.library.helper.SharedPrefManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MultipartUploader {
    private final String boundary;
    private HttpURLConnection connection;
    private OutputStream outputStream;
    private PrintWriter writer;


    public MultipartUploader(String requestURL, String charset, Context context)
            throws IOException {
        // Built from the current time, for example "===12345===", so each request gets its own
        // separator line.
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("User-Agent", "CodeJava Agent");

        connection.setRequestProperty("Test", "Bonjour");
        new SharedPrefManager(context);

        // Getting the output stream connects, so every request property must be set before this
        // line.
        outputStream = connection.getOutputStream();

        // Auto-flush only fires on println, not on append, which is why each section calls flush
        // itself.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                true);
    }

    /**
     * Adds an upload file section to the request
     * @param fieldName name attribute in <input type="file" name="..." />
     * @param uploadFile a File to be uploaded
     * @throws IOException
     */
    public void writeFile(String fieldName, File uploadFile, ProgressListener progressListener)
            throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--" + boundary).append("\r\n");
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + fileName + "\"")
                .append("\r\n");
        // Guesses from the file extension, e.g. "photo.jpg" gives "image/jpeg"; unknown extensions
        // fall back to the generic binary type.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append(
                "Content-Type: " + contentType)
                .append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // Pushes the part headers into the stream before raw file bytes are written directly to
        // outputStream.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            int lastProgress = 0;
            // The cast applies to the length before dividing. A 40000-byte file gives a step of
            // 200, so the listener gets 200 after the first 4096-byte chunk, then 400, and so on.
            // Files under 200 bytes give a step of 0.
            int progressStep = (int) uploadFile.length() / 200;
            inputStream.available();
            while (true) {
                bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
                lastProgress += progressStep;
                // With that 40000-byte file, the tenth and last chunk of 3136 bytes leaves nothing
                // available, so the last value reported is 1800.
                if (inputStream.available() > 0) {
                    progressListener.onProgress(lastProgress);
                }
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }

        // Ends the file part so the next boundary or the closing boundary starts on its own line.
        writer.append("\r\n");
        writer.flush();
    }

    /**
     * Closing the writer also closes the output stream, so no further parts can be written.
     * Reading the response code then completes the request.
     */
    public String finish() throws IOException {

        writer.flush();
        // The trailing "--" marks the end of the multipart body.
        writer.append("--" + boundary + "--").append("\r\n");
        writer.close();

        int status = connection.getResponseCode();
        // Only status 200 is accepted; any other code, including other 2xx codes, ends in an
        // IOException after disconnecting.
        if (status == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = new BufferedInputStream(
                    connection.getInputStream());
            String response = readStream(inputStream);
            connection.disconnect();
            // readStream returns null when reading failed, which is turned into an exception here.
            if (response == null) {
                throw new IOException("Failed to read server response");
            }
            return response;
        } else {
            connection.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
    }

    /**
     * Reads the whole stream as UTF-8 text.
     *
     * @param is Input stream
     * @return String
     */
    private static String readStream(InputStream is) {
        // Lines are joined with no separator, so line breaks are dropped. A read error is logged
        // and null is returned.
        if (is == null)
            return "";
        String result = "";
        BufferedReader bufferedReader = null;
        try {
            // Decodes as UTF-8 regardless of the charset given to the constructor.
            bufferedReader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();
            bufferedReader.close();
            return result;
        } catch (Exception e) {
            Log.e("InputStream", "Error : " + e.toString());
        }
        return null;
    }

    /**
     * Receives the running total built from the int step in writeFile, widened to double; it is
     * not a fraction or percentage.
     */
    public interface ProgressListener {
        void onProgress(double progress);
    }

}
