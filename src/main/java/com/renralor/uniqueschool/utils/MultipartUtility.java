/*
 * Writes a multipart/form-data body straight into an HttpURLConnection's output stream, part by
 * part, as calls arrive. The constructor opens the connection and its output stream, so the
 * request starts there. Callers then add form fields and file parts in order, and call finish
 * last: it writes the closing boundary, closes the writer and reads the reply. Text headers go
 * through the PrintWriter in the given charset, while file bytes go to the raw stream, so the
 * writer is flushed before each switch.
 */
package com.renralor.uniqueschool.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A multipart/form-data POST over HttpURLConnection. finish() returns the reply's body and
 * throws on any status but 200.
 */
public class MultipartUtility {
    private static final String LINE_FEED = "\r\n";
    /**
     * Made unique per instance from the current time, for example "===1700000000000==="; this text
     * must not appear inside any part's content.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // getOutputStream connects, so every request property has to be set before this line.
        outputStream = httpConn.getOutputStream();
        // autoFlush acts only on println, printf and format; the append calls below are flushed by
        // hand.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        // A blank line separates the part headers from the value, and the closing CRLF ends the
        // part before the next boundary.
        writer.append(LINE_FEED).append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(uploadFile.getName()).append("\"").append(LINE_FEED);
        writer.append("Content-Type: application/octet-stream").append(LINE_FEED);
        writer.append(LINE_FEED);
        // Flushing here makes the headers held in the writer reach the stream ahead of the file
        // bytes written below.
        writer.flush();
        try (InputStream in = new FileInputStream(uploadFile)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        }
        outputStream.flush();
        // The CRLF after the file bytes ends the part, so the next boundary starts on its own
        // line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    public String finish() throws IOException {
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes the connection's output stream, which ends the request
        // body before the response is read.
        writer.close();
        int status = httpConn.getResponseCode();
        // Only 200 counts as success, so a 201 or 204 also throws here.
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = httpConn.getInputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
        }
        httpConn.disconnect();
        // The reply is decoded with the charset given to the constructor, not one read from the
        // response headers.
        return body.toString(charset);
    }
}
