/*
 * Copies the app's SQLite database to and from a folder on external storage, and can mirror that
 * copy to Google Drive. backup and restore are the entry points. Each works out the local folder
 * from the caller's path and copies locally; when the position argument is 0, it hands off to
 * SynDataToDrive. SynDataToDrive requests a Drive sync and then either replaces the Drive file
 * (delete, then upload) or downloads it and copies it over the database. The Drive steps are
 * chained through asynchronous callbacks that share state through the static fields, above all the
 * status code MyBackupMessage, which each Drive step overwrites.
 */
package com.evribex.freealarmclock;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("deprecation")
class Driver_utils {
    /**
     * Name of the live database file, resolved to a full path through the context's database
     * directory in backup and restore.
     */
    private static final String DATABASE_NAME = "milleniumfreealarm.db";
    /**
     * Name of the local backup copy, kept inside the EvriBexBackup folder under the chosen storage
     * path.
     */
    private static final String STORAGE_NAME = "milleniumappsbackup.db";
    /**
     * Serves both as the local folder name and as the Drive file title that queries match and
     * uploads receive.
     */
    private static final String GOOGLE_DRIVE_FILE_NAME = "EvriBexBackup";
    /**
     * Last client handed to any Drive method; the callbacks read this field rather than their own
     * argument, so a later call that replaces it changes the client that pending callbacks use.
     */
    private static GoogleApiClient api;
    /**
     * Holds the Drive file that RestoreFromDrive opens for download.
     */
    private static DriveFile mfile;

    /**
     * Set by backup and restore before any Drive work starts; the download callback reads it later
     * to know which database file to overwrite.
     */
    private static String DATABASE_FILE_PATH;
    /**
     * Shared status code, 0 for success. Other codes: 1 a copy failed, 2 no backup folder, 3 no
     * restore folder, 4 a Drive query or file creation failed, 5 or 6 an exception while starting
     * a Drive request, 7 missing or unreadable Drive contents or a trash error, 8 the local file
     * could not be opened, 11 sync failed, 50 no Drive file yet, -1 delete pending.
     */
    private static int MyBackupMessage;

    /**
     * Reports whether the active network is an allowed type: mobile or Wi-Fi, or only Wi-Fi when
     * OnlyWifi is true. The active network is fetched once per allowed type and compared by type.
     * No active network gives false, and so does any exception from the lookup.
     */
    static boolean isNetworkAvailable(Context context, boolean OnlyWifi)  {
        int[] networkTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        if (OnlyWifi) { networkTypes= new int[]{ConnectivityManager.TYPE_WIFI};}
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int networkType : networkTypes) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.getType() == networkType) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Accepts null or already closed streams and prints rather than throws an IOException, so the
     * finally blocks can call it after the explicit closes.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) { return; }
        try { c.close(); } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Starts a Drive sync. When the sync completes, type 1 continues with an upload through
     * DeleteExistingFile, and any other type with a download through RestoreFromDrive. For the
     * download the folder path is rebuilt the same way as in backup.
     */
    private static int SynDataToDrive(final String StoragePathStr, final GoogleApiClient apis, final File BackupLocation, final int type) {
        MyBackupMessage = 0;
        api = apis;
        Drive.DriveApi.requestSync(api).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status result) {
                String SD_Card_Path;
                if(!result.isSuccess()) { MyBackupMessage = 11; }
                if (type == 1) {
                    MyBackupMessage = DeleteExistingFile(api, BackupLocation);
                }
                else {
                    SD_Card_Path = StoragePathStr + "/"+ GOOGLE_DRIVE_FILE_NAME;
                    if (StoragePathStr.length() == 0) {  SD_Card_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ GOOGLE_DRIVE_FILE_NAME; }
                    MyBackupMessage = RestoreFromDrive(BackupLocation, api, SD_Card_Path);
                }
            }
        });
        return MyBackupMessage;
    }

    public static int backup(String StoragePathStr, int BackupPosition,final GoogleApiClient apis) {
        DATABASE_FILE_PATH =  apis.getContext().getDatabasePath(DATABASE_NAME).getPath();
        // Example: "/storage/x" gives "/storage/x/EvriBexBackup"; an empty string uses the
        // external storage root instead.
        String SD_Card_Path = StoragePathStr + "/"+ GOOGLE_DRIVE_FILE_NAME;
        if (StoragePathStr.length() == 0) {  SD_Card_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ GOOGLE_DRIVE_FILE_NAME; }
        int BackupMessage = 0;
        File fileBackupDir = new File(SD_Card_Path);
        // The result of mkdirs is not checked; the exists test below decides, and gives code 2 if
        // the folder is still absent.
        if(!fileBackupDir.exists()){   fileBackupDir.mkdirs();  }
        if (fileBackupDir.exists())  {
            OutputStream myOutput = null;
            InputStream myInputs = null;
            try {
                File BackupLocation =new File(SD_Card_Path,STORAGE_NAME);
                myOutput = new FileOutputStream(BackupLocation);
                File directory = new File(DATABASE_FILE_PATH);
                myInputs = new FileInputStream(directory);
                byte[] buffer = new byte[4096];
                int length;
                while ((length = myInputs.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInputs.close();
                // Position 0 also sends the copy to Drive; that work finishes in callbacks, so its
                // outcome goes to MyBackupMessage, not to the value returned here.
                if (BackupPosition == 0) { SynDataToDrive(StoragePathStr, apis,BackupLocation,1); }
            } catch (IOException e) {
                e.printStackTrace(); BackupMessage = 1;
            } finally {
                // On success the streams are already closed; after an IOException midway, these
                // calls release whatever was opened.
                closeQuietly(myOutput); closeQuietly(myInputs);
            }
        } else  { BackupMessage = 2; }
        return BackupMessage;
    }

    /**
     * Finds the Drive file titled EvriBexBackup so a fresh upload can replace it, using only the
     * first match. If the query succeeds but finds nothing, code 50 is set and the finally block
     * uploads directly. If there is a match, trash deletes it and uploads from its own callback. A
     * null or disconnected client skips everything.
     */
    private static int DeleteExistingFile(final GoogleApiClient apis,final File BackupLocation) {
        MyBackupMessage = 0;
        api = apis;
        if (api != null && api.isConnected()) {
            try {
                Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, GOOGLE_DRIVE_FILE_NAME)).build();
                Drive.DriveApi.query(api, query).setResultCallback(new
                      ResultCallback<DriveApi.MetadataBufferResult>() {
                   @Override
                   public void onResult(@NonNull DriveApi.MetadataBufferResult fileRslt) {
                       if(fileRslt != null && fileRslt.getStatus().isSuccess()) {
                          MetadataBuffer mdb = null;
                          try{
                             mdb = fileRslt.getMetadataBuffer();
                             int mdbCount = mdb.getCount();
                             if(mdb != null && mdbCount > 0) {
                                    DriveId myDriveId = mdb.get(0).getDriveId();
                                    if(myDriveId != null) {
                                        MyBackupMessage =trash(myDriveId,api,BackupLocation);
                                    } else {
                                        MyBackupMessage =50;
                                    }
                              } else {
                                    MyBackupMessage =50;
                              }
                            }  finally {
                               // The metadata buffer is released whether or not a match was found;
                               // the upload check runs after the release.
                               if(mdb != null) { mdb.release(); }
                               if (MyBackupMessage == 50) { SaveToDrive(BackupLocation, api); }
                            }
                       }
                   }
                });
            } catch (Exception e) {
                e.printStackTrace(); MyBackupMessage = 5;
            }
        }
        return MyBackupMessage;
    }

    /**
     * Deletes the given Drive file and uploads the local backup once the delete callback fires,
     * whatever the delete status was. Sets -1 while the delete is pending and 7 if starting the
     * delete throws.
     */
    private static int trash(final DriveId dId,final GoogleApiClient apis, final File BackupLocation){
        api = apis; MyBackupMessage = -1;
        try {
            DriveFile sumFile = dId.asDriveFile();
            sumFile.delete(api).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status deleteStatus) {
                    MyBackupMessage = SaveToDrive(BackupLocation, api);
                }
            });
        } catch (Exception e) {
            e.printStackTrace(); MyBackupMessage = 7;
        }
        return MyBackupMessage;
    }

    /**
     * Requests empty Drive contents, streams the file into them with file2Os, and creates a file
     * in the root folder with the shared title, an SQLite MIME type and a star. Nothing is created
     * if the contents request or the copy fails. A null client, a disconnected client or a null
     * file returns 0 without doing anything.
     */
    private static int SaveToDrive(final File file, GoogleApiClient apis) {
         MyBackupMessage = 0; api = apis;
        if (api != null && api.isConnected() && file != null) {
           try {
                Drive.DriveApi.newDriveContents(api).setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
                    @Override
                    public void onResult(@NonNull DriveApi.DriveContentsResult contRslt) {
                        if(contRslt.getStatus().isSuccess()) {
                            DriveContents cont = contRslt.getDriveContents();
                            if(cont != null && file2Os(cont.getOutputStream(),file)) {
                                MetadataChangeSet meta = new MetadataChangeSet.Builder().
                                        setTitle(GOOGLE_DRIVE_FILE_NAME)
                                        .setMimeType("application/x-sqlite3")
                                        .setStarred(true).build();
                                Drive.DriveApi.getRootFolder(api).createFile(api, meta, cont)
                                        .setResultCallback(new DriveFileResultResultCallback());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace(); MyBackupMessage = 5;
            }
        }
        return MyBackupMessage;
    }

    /**
     * Copies the whole file into the stream and returns true only if the loop finished without an
     * exception. Past the null check, the output stream is flushed and closed in every case, so
     * the Drive contents stream is used up here.
     */
    private static boolean file2Os(OutputStream os, File file) {
        if(file == null || os == null) {
            return false;
        }
        boolean bOK = false;
        InputStream fileIn = null;
        try {
            byte[] buf = new byte[4096];
            fileIn = new FileInputStream(file);
            int c;
            while((c = fileIn.read(buf, 0, buf.length)) > 0) {
                os.write(buf, 0, c);
            }
            bOK = true;
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.flush(); os.close(); if (fileIn != null) {fileIn.close();}
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return bOK;
    }

    /**
     * Last step of an upload: only a failed file creation is recorded, as code 4; success leaves
     * the code unchanged.
     */
    private static class DriveFileResultResultCallback implements ResultCallback<DriveFolder.DriveFileResult> {
        @Override
        public void onResult(@NonNull DriveFolder.DriveFileResult fileRslt) {
            if(!fileRslt.getStatus().isSuccess()) {
                MyBackupMessage = 4;
            }
        }
    }

    /**
     * Does the same copy as file2Os but from an open input stream; both streams are closed
     * afterwards, and the result is true only when the copy completed.
     */
    private static boolean Os2file(OutputStream os, InputStream is) {
        if(is == null || os == null) {
            return false;
        }
        boolean bOK = false;
        try {
            byte[] buf = new byte[4096];
            int c; 
            while((c = is.read(buf, 0, buf.length)) > 0) {
                os.write(buf,0, c);
            }
            bOK = true;
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.flush(); os.close(); if (is != null) {is.close();}
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return bOK;
    }

    /**
     * Position 0 downloads the Drive backup into the local backup file, and a callback then copies
     * it over the database, so this path returns 0 and the outcome goes to MyBackupMessage. Any
     * other position copies the local backup straight over the database: 3 if the folder is
     * missing, 1 if the copy fails.
     */
    public static int restore(String StoragePathStr, int BackupPosition, GoogleApiClient apis) {
        DATABASE_FILE_PATH =  apis.getContext().getDatabasePath(DATABASE_NAME).getPath();
        int BackupMessage = 0;
        String SD_Card_Path = StoragePathStr + "/"+ GOOGLE_DRIVE_FILE_NAME;
        if (StoragePathStr.length() == 0) {  SD_Card_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ GOOGLE_DRIVE_FILE_NAME; }
        if (BackupPosition == 0) {
            File  fileBackupDir = new File(SD_Card_Path);
            if (!fileBackupDir.exists()) { fileBackupDir.mkdirs(); }
            // An empty file is created when none exists so that the download has a target; a
            // failure to create it is only printed.
            final File RestoreLocation = new File(SD_Card_Path, STORAGE_NAME);
            if (!RestoreLocation.exists()) {
                try {  RestoreLocation.createNewFile(); }
                catch (IOException e) {e.printStackTrace();}
            }
            SynDataToDrive( StoragePathStr,  apis, RestoreLocation, 0);
          } else {
                final File SdCardDir = new File(SD_Card_Path);
                if  (SdCardDir.exists()) {
                    OutputStream myOutput = null;
                    InputStream myInputs = null;
                    try {
                        File directory = new File(DATABASE_FILE_PATH);
                        // The backup is opened before the output truncates the live database. If
                        // the backup is missing, the database is left untouched and code 1 is
                        // returned.
                        File BackupLocation =new File(SD_Card_Path,STORAGE_NAME);
                        myInputs = new FileInputStream(BackupLocation);
                        myOutput = new FileOutputStream(directory);
                        byte[] buffer = new byte[4096];
                        int length;
                        while ((length = myInputs.read(buffer)) > 0) { myOutput.write(buffer, 0, length); }
                        myOutput.flush();
                        myOutput.close();
                        myInputs.close();
                     } catch (IOException e) { e.printStackTrace(); BackupMessage = 1; }
                     finally { closeQuietly(myOutput); closeQuietly(myInputs); }
                   } else { BackupMessage = 3; }
             }
        return BackupMessage;
    }

    /**
     * Queries Drive for the EvriBexBackup title, opens the first match read-only, and passes the
     * contents to DriveContentsResultResultCallback with the local file and folder. A failed query
     * sets 4, and no match leaves the code at 0. An exception while starting the query sets 6.
     */
    private static int RestoreFromDrive(final File file, GoogleApiClient apis, final String SD_Card_Path) {
        MyBackupMessage = 0;
        api = apis;
        if (api != null && api.isConnected() && file != null) {
            try {
                Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE,GOOGLE_DRIVE_FILE_NAME)).build();
                Drive.DriveApi.query(api, query).setResultCallback(new
                        ResultCallback<DriveApi.MetadataBufferResult>() {
                    @Override
                    public void onResult(@NonNull DriveApi.MetadataBufferResult fileRslt) {
                        if(fileRslt != null && fileRslt.getStatus().isSuccess()) {
                            MetadataBuffer mdb = null;
                            try{
                                mdb = fileRslt.getMetadataBuffer();
                                if(mdb != null && mdb.getCount() > 0) {
                                    DriveId myDriveId = mdb.get(0).getDriveId();
                                    if(myDriveId != null) {
                                        mfile = myDriveId.asDriveFile();
                                        mfile.open(api,DriveFile.MODE_READ_ONLY, new MyDownloadProgressListener())
                                                .setResultCallback(new DriveContentsResultResultCallback(file,SD_Card_Path));
                                    }
                                }
                            }  finally {
                                if(mdb != null) { mdb.release(); }
                            }
                        } else {
                            MyBackupMessage =4;
                        }
                    }
                });
            } catch (Exception e) { e.printStackTrace(); MyBackupMessage = 6;    }
        }
        return MyBackupMessage;
    }

    private static class MyDownloadProgressListener implements DriveFile.DownloadProgressListener {
        @Override
        public void onProgress(long bytesDown, long bytesExpected) {
        }
    }

    /**
     * Writes the downloaded contents into the local backup file, then copies the STORAGE_NAME file
     * in SD_Card_Path over the database at DATABASE_FILE_PATH. Codes: 7 for missing contents or a
     * failed download copy, 8 if the local file cannot be opened, 3 if the folder is gone, 1 if
     * the database copy fails, 0 on success.
     */
    private static class DriveContentsResultResultCallback implements ResultCallback<DriveApi.DriveContentsResult> {
        private File file;
        private String SD_Card_Path;
        DriveContentsResultResultCallback(File myFile,String mySD_Card_Path) {
            file = myFile;
            SD_Card_Path = mySD_Card_Path;
        }
        @Override
        public void onResult(@NonNull DriveApi.DriveContentsResult contRslt) {
           DriveContents cont = contRslt.getDriveContents();
           if (cont == null) { MyBackupMessage = 7; return; }
           OutputStream os;
            try {
              os = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
               e.printStackTrace();
               MyBackupMessage = 8; return;
            }
           // Os2file closes both streams, so the download is fully written to the backup file
           // before it is read back below.
           if(os != null && cont != null && Os2file(os,cont.getInputStream())){
               MyBackupMessage = 0;
               final File  SdCardDir = new File(SD_Card_Path);
               if  (SdCardDir.exists()) {
                   OutputStream myOutput = null;
                   InputStream myInputs = null;
                   try {
                       File directory = new File(DATABASE_FILE_PATH);
                       myOutput = new FileOutputStream(directory);
                       File BackupLocation =new File(SD_Card_Path,STORAGE_NAME);
                       myInputs = new FileInputStream(BackupLocation);
                       byte[] buffer = new byte[4096];
                       int length;
                       while ((length = myInputs.read(buffer)) > 0) { myOutput.write(buffer, 0, length); }
                       myOutput.flush();
                       myOutput.close();
                       myInputs.close();
                       MyBackupMessage = 0;
                   } catch (IOException e) { e.printStackTrace(); MyBackupMessage = 1; }
                   finally { closeQuietly(myOutput); closeQuietly(myInputs); }
               } else { MyBackupMessage = 3; }
           } else {
               MyBackupMessage = 7;
           }
        }
    }
}
