/*
 * The data of the replacement of the app's server at http://203.0.113.10 (see AppServer): its tables,
 * held in memory as lists of rows (column name to text, null where the server's database holds
 * NULL), and the pictures uploaded to it. load() fills them from seed.json beside this file.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

    public static final String UPLOADS = AppServer.HOST + "uploads/";

    // Table name -> rows. Tables: users, likes, visits, matches, featured, chats, messages, blocks,
    // groups, group_messages, posts, comments, post_likes, verifications.
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    // Uploaded pictures by file name, served at UPLOADS + name.
    private final Map<String, byte[]> images = new HashMap<>();

    /**
     * Empties the store and fills it again from seed.json. A picture URL under UPLOADS that the seed
     * names gets a plain square of one colour, so that it loads like an uploaded one.
     */
    public synchronized void load() {
        tables.clear();
        images.clear();
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
                String table = names.next();
                JSONArray rows = seed.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject seedRow = rows.getJSONObject(i);
                    Map<String, String> row = new LinkedHashMap<>();
                    for (Iterator<String> columns = seedRow.keys(); columns.hasNext(); ) {
                        String column = columns.next();
                        String value = seedRow.isNull(column) ? null : seedRow.getString(column);
                        row.put(column, value);
                        if (value != null && value.startsWith(UPLOADS) && !images.containsKey(value.substring(UPLOADS.length())))
                            images.put(value.substring(UPLOADS.length()), squarePicture(value.hashCode()));
                    }
                    table(table).add(row);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json can't be read", e);
        }
    }

    private static byte[] squarePicture(int colour) throws IOException {
        BufferedImage picture = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((colour & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++)
            for (int x = 0; x < 96; x++)
                picture.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    /** The rows of a table whose columns hold the given values (pairs of column, value). */
    public synchronized List<Map<String, String>> rows(String table, String... columnValues) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            boolean matches = true;
            for (int i = 0; i < columnValues.length; i += 2)
                matches &= columnValues[i + 1] != null && columnValues[i + 1].equals(row.get(columnValues[i]));
            if (matches)
                found.add(row);
        }
        return found;
    }

    /** The first row matching, or null. */
    public synchronized Map<String, String> row(String table, String... columnValues) {
        List<Map<String, String>> found = rows(table, columnValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row made of pairs of column, value and returns it. */
    public synchronized Map<String, String> insert(String table, String... columnValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < columnValues.length; i += 2)
            row.put(columnValues[i], columnValues[i + 1]);
        table(table).add(row);
        return row;
    }

    /** Removes the matching rows and tells whether there were any. */
    public synchronized boolean delete(String table, String... columnValues) {
        return table(table).removeAll(rows(table, columnValues));
    }

    /** Stores a picture sent as Base64 text (line breaks allowed) and returns the URL it is served at. */
    public synchronized String upload(String fileName, String base64) {
        images.put(fileName, Base64.getMimeDecoder().decode(base64));
        return UPLOADS + fileName;
    }

    public synchronized byte[] image(String fileName) {
        return images.get(fileName);
    }

    /** The current time in UTC, in the pattern the app uses for its timestamps. */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
