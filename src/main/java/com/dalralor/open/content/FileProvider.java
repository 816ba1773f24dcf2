/*
 * Translates between files and content URIs and serves those files through the ContentProvider
 * calls. getRoots re-reads the provider's XML meta-data into a name-to-directory map on every
 * call, so nothing is cached and onCreate sets nothing up. getUriForFile maps a file to a URI
 * under the root that contains it, and getFile maps it back; getFile is the one gate that openFile
 * and query pass through, while insert, update and delete always throw.
 */
package com.dalralor.open.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the files under the roots named in its meta-data "android.support.FILE_PROVIDER_PATHS"
 * (files-path, cache-path, external-path, external-files-path, external-cache-path; attributes
 * name and path) as content://authority/name/relative-path.
 */
public class FileProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            for (Map.Entry<String, File> root : getRoots(context, authority).entrySet()) {
                String rootPath = root.getValue().getCanonicalPath();
                if (path.startsWith(rootPath + File.separator)) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(root.getKey()).appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/")).build();
                }
            }
        } catch (IOException e) {
            // The error is only printed; the call still ends in the IllegalArgumentException
            // below.
            e.printStackTrace();
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    private static Map<String, File> getRoots(Context context, String authority) {
        Map<String, File> roots = new HashMap<>();
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        // Any failure here, including an authority with no provider or a provider without this
        // meta-data, surfaces as the IllegalArgumentException below.
        try (XmlResourceParser parser = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS")) {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Elements without a name, and unknown element names through the default branch,
                // are skipped; a repeated name keeps its last entry.
                if (type != XmlPullParser.START_TAG || parser.getAttributeValue(null, "name") == null) {
                    continue;
                }
                File base;
                switch (parser.getName()) {
                    case "files-path": base = context.getFilesDir(); break;
                    case "cache-path": base = context.getCacheDir(); break;
                    case "external-path": base = android.os.Environment.getExternalStorageDirectory(); break;
                    case "external-files-path": base = context.getExternalFilesDir(null); break;
                    case "external-cache-path": base = context.getExternalCacheDir(); break;
                    default: continue;
                }
                String path = parser.getAttributeValue(null, "path");
                // Without a path attribute the name maps to the base directory itself.
                roots.put(parser.getAttributeValue(null, "name"), path == null ? base : new File(base, path));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS of " + authority, e);
        }
        return roots;
    }

    private File getFile(Uri uri) throws FileNotFoundException {
        File root = getRoots(getContext(), uri.getAuthority()).get(uri.getPathSegments().get(0));
        try {
            // getPath is decoded, and the substring drops the leading slash, the root name and the
            // slash after it, so /docs/a b/c.txt gives a b/c.txt. A URI of just /docs makes
            // substring throw, which ends in FileNotFoundException.
            File file = new File(root, uri.getPath().substring(uri.getPathSegments().get(0).length() + 2)).getCanonicalFile();
            // The check runs on the canonical file, so /docs/../x resolves outside the root and is
            // refused. An unknown root name leaves root null and fails here the same way.
            if (file.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new FileNotFoundException("No configured root contains " + uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns strings such as r or rw into open flags.
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = getFile(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        MatrixCursor cursor = new MatrixCursor(projection, 1);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            // Values follow the requested column order, and columns other than size and display
            // name are null. The cursor always has exactly one row.
            row[i] = OpenableColumns.SIZE.equals(projection[i]) ? file.length()
                    : OpenableColumns.DISPLAY_NAME.equals(projection[i]) ? file.getName() : null;
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        // The text after the last dot, lower-cased, is the extension. With no dot, lastIndexOf
        // gives -1 and the whole name is looked up.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
