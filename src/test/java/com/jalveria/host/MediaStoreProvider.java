package com.jalveria.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The phone's media store, which the host lacks: pictures by content://media/external/images/media/ID,
 * each a file whose path the "_data" column gives and which openInputStream/openOutputStream
 * read and write; insert() adds one, a scan lists an existing file, the gallery's picks are
 * added with add().
 */
public class MediaStoreProvider extends ContentProvider {
	private final List<String> paths = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Lists an existing picture file; gives its address. */
	public Uri add(File image) {
		paths.add(image.getAbsolutePath());
		Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
		ShadowContentResolver r = Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		r.registerInputStreamSupplier(uri, () -> stream(() -> new FileInputStream(image)));
		r.registerOutputStreamSupplier(uri, () -> stream(() -> new FileOutputStream(image)));
		return uri;
	}

	private static <T> T stream(Callable<T> open) {
		try {
			return open.call();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String path(Uri uri) throws FileNotFoundException {
		int id = (int) ContentUris.parseId(uri);
		if (id < 1 || id > paths.size()) throw new FileNotFoundException(String.valueOf(uri));
		return paths.get(id - 1);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		return add(new File(dir, (paths.size() + 1) + ".jpg"));
	}

	/** The scan of a file (as Android does for a camera's output file): lists it, gives its address. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		if (arg != null) out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String[] columns = projection != null ? projection : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
		MatrixCursor c = new MatrixCursor(columns);
		try {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = MediaStore.Images.Media.DATA.equals(columns[i]) ? path(uri) : ContentUris.parseId(uri);
			}
			c.addRow(row);
		} catch (FileNotFoundException | RuntimeException e) {
			// not a picture it holds: no rows
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
