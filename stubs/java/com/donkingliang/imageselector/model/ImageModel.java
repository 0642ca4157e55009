package com.donkingliang.imageselector.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.donkingliang.imageselector.entry.Folder;
import com.donkingliang.imageselector.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ImageSelector's ImageModel (com.donkingliang.imageselector, not served): reads the
 * pictures of external storage from MediaStore, newest first, into folders.
 */
public class ImageModel {

    public interface DataCallback {
        /** Called on a background thread. The first folder holds every picture. */
        void onSuccess(ArrayList<Folder> folders);
    }

    public static void loadImageForSDCard(final Context context, final DataCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> callback.onSuccess(splitFolder(loadImages(appContext)))).start();
    }

    private static ArrayList<Image> loadImages(Context context) {
        ArrayList<Image> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path == null) {
                    continue;
                }
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                // DATE_ADDED is in seconds.
                images.add(new Image(path,
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)) * 1000,
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)), uri));
            }
        }
        return images;
    }

    private static ArrayList<Folder> splitFolder(ArrayList<Image> images) {
        ArrayList<Folder> folders = new ArrayList<>();
        Folder all = new Folder("All pictures");
        all.getImages().addAll(images);
        folders.add(all);
        Map<String, Folder> byDir = new LinkedHashMap<>();
        for (Image image : images) {
            File dir = new File(image.getPath()).getParentFile();
            String key = dir != null ? dir.getPath() : "";
            Folder folder = byDir.get(key);
            if (folder == null) {
                folder = new Folder(dir != null ? dir.getName() : "");
                byDir.put(key, folder);
            }
            folder.getImages().add(image);
        }
        folders.addAll(byDir.values());
        return folders;
    }
}
