/*
 * Part of the school server stand-in (see SchoolServer): reads a multipart/form-data body.
 * Text parts become form fields; a file part is kept in memory under uploads/<name>, and its
 * field holds that path.
 */
package com.renralor.schoolserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Multipart {
    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    static void parse(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(headers, "name");
            if (name == null) continue;
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                into.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String path = "uploads/" + System.nanoTime() + "_" + fileName;
                UPLOADS.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
                into.put(name, path);
            }
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
