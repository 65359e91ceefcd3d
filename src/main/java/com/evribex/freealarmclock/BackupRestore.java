/*
 * Copies the app's SQLite alarm database to and from one fixed file in a folder on external
 * storage. exportDb copies the live database file out to that file. restoreDb first has
 * checkDbIsValid open the backup read-only and require an "Alarms" table holding every column in
 * DatabaseHelper.MILL_COLUMN_KEYS, and only then copies it over the live database. Both paths go
 * through copyFile and return false when external storage is not mounted or the copy throws.
 */
package com.evribex.freealarmclock;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class BackupRestore {

	public static final String TAG = BackupRestore.class.getName();

	public static final String DATABASE_NAME = "milleniumfreealarm.db";
	public static final String DATABASE_TABLE = "Alarms";
	public static final String PACKAGE_NAME = "com.evribex.freealarmclock";

	protected static final File DATABASE_DIRECTORY = new File(
			Environment.getExternalStorageDirectory(), "MilleniumAlarmsDir");

	/**
	 * This is the same path exportDb writes to, so a restore reads back the most recent export.
	 */
	protected static final File IMPORT_FILE = new File(DATABASE_DIRECTORY,
			"MilleniumAlarmsDb.db");

	protected static boolean exportDb(Context context) {

		boolean bool = false;

		if (SdIsPresent()) {

			File exportPath = context.getDatabasePath(DATABASE_NAME);

			String filename = "MilleniumAlarmsDb.db";

			File exportToFileName = new File(DATABASE_DIRECTORY, filename);

			// The result of mkdirs is not checked; if the folder is still missing, createNewFile
			// throws IOException and the export returns false.
			if (!DATABASE_DIRECTORY.exists()) {
				DATABASE_DIRECTORY.mkdirs();
			}
			try {
				// createNewFile just returns false when a previous backup exists; the copy then
				// overwrites it, because FileOutputStream truncates the target.
				exportToFileName.createNewFile();
				copyFile(exportPath, exportToFileName);
				bool = true;
			} catch (IOException e) {
				bool = false;
			}
		}
		return bool;
	}

	protected static boolean restoreDb(Context context) {

		boolean bool = false;

		if (SdIsPresent()) {

			File importPath = context.getDatabasePath(DATABASE_NAME), importFromFileName = IMPORT_FILE;
			// Validation opens the file before the exists check below, so a missing backup usually
			// fails there first, with its own toast.
			boolean b = checkDbIsValid(context, importFromFileName);
			if (b) {
				if (importFromFileName.exists()) {
					try {
						importPath.createNewFile();
						copyFile(importFromFileName, importPath);
						bool = true;
					} catch (IOException e) {
						bool = false;
					}
				} else {
					Toast.makeText(context, "File does not exist!",
							Toast.LENGTH_LONG).show();
				}
			}
		}
		return bool;
	}

	protected static boolean checkDbIsValid(Context context, File file) {

		boolean result = true;

		SQLiteDatabase dbT = null;
		Cursor cursor = null;

		try {

			dbT = SQLiteDatabase.openDatabase(file.getPath(), null,
					SQLiteDatabase.OPEN_READONLY);

			// The query is used only for its column metadata; no rows are read.
			cursor = dbT.query(true, "Alarms", null, null, null, null, null, null,
					null);

			// Throws IllegalArgumentException if any expected column is missing
			for (String key : DatabaseHelper.MILL_COLUMN_KEYS) {
				cursor.getColumnIndexOrThrow(key);
			}

		} catch (IllegalArgumentException exceptions) {
			Toast.makeText(context,
					"Database valid but not the right type!",
					Toast.LENGTH_LONG).show();
			result = false;
		} catch (SQLiteException exception) {
			Toast.makeText(context,
					"invalid Database file invalid or does not exist!",
					Toast.LENGTH_LONG).show();
			result = false;
		} catch (Exception exception) {
			Toast.makeText(context,
					"Database file invalid or does not exist Exception!",
					Toast.LENGTH_LONG).show();
			result = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbT != null) {
				dbT.close();
			}
		}
		return result;
	}

	@SuppressWarnings("resource")
	private static void copyFile(File src, File dst) throws IOException {

		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();

		try {

			// Copies from position 0 for the full source size in a single transferTo call.
			inChannel.transferTo(0, inChannel.size(), outChannel);

		} finally {
			if (inChannel != null) {
				inChannel.close();
			}
			if (outChannel != null) {
				outChannel.close();
			}
		}
	}

	/**
	 * Only a read-write mount counts; a read-only mount makes both export and restore return
	 * false.
	 */
	public static boolean SdIsPresent() {

		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
