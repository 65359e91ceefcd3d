package com.evribex.freealarmclock;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;

/**
 * Backup and restore of the alarms database, opened from the settings screen. Copies kept on the
 * phone go through BackupRestore, copies on Drive through Driver_utils. Driver_utils needs only a
 * connected GoogleApiClient from this screen: it asks for no callbacks or request codes.
 */
public class BackupActivity extends AppCompatActivity {

	/**
	 * Driver_utils moves Drive files through this file under the folder it is given; that folder
	 * is the cache folder here, so the file is this screen's own working copy.
	 */
	private static final String DRIVE_COPY = "EvriBexBackup/milleniumappsbackup.db";
	/** Drive answers through callbacks after restore returns, so its result is looked at later. */
	private static final int DRIVE_RESULT_DELAY = 1500;

	private GoogleApiClient DriveClient;
	private TextView BackupStatus;
	private final Handler DriveHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_activity);

		BackupStatus = (TextView) findViewById(R.id.BackupStatus);
		DriveClient = new GoogleApiClient.Builder(this).build();

		findViewById(R.id.BackupLocalBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BackupRestore.exportDb(BackupActivity.this)) {
					BackupStatus.setText(getString(R.string.BackupSavedIn, BackupRestore.IMPORT_FILE.getPath()));
				} else {
					BackupStatus.setText(R.string.BackupFailed);
				}
			}
		});

		findViewById(R.id.RestoreLocalBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// restoreDb checks the backup before copying it and shows a toast when it is
				// missing or not an alarms database.
				if (BackupRestore.restoreDb(BackupActivity.this)) {
					AlarmsRestored();
				} else if (!BackupRestore.IMPORT_FILE.exists()) {
					BackupStatus.setText(R.string.NoPhoneBackup);
				} else {
					BackupStatus.setText(R.string.RestoreFailed);
				}
			}
		});

		findViewById(R.id.BackupDriveBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DriveReady()) {
					int BackupMessage = Driver_utils.backup(DriveWorkDir(), 0, DriveClient);
					if (BackupMessage == 0) {
						BackupStatus.setText(R.string.BackupSentDrive);
					} else {
						BackupStatus.setText(getString(R.string.DriveBackupFailed, BackupMessage));
					}
				}
			}
		});

		findViewById(R.id.RestoreDriveBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DriveReady()) {
					// The working copy is emptied first: it holds data afterwards only if Drive
					// sent a backup, which Driver_utils has then copied over the database.
					final File DriveCopy = new File(DriveWorkDir(), DRIVE_COPY);
					DriveCopy.delete();
					Driver_utils.restore(DriveWorkDir(), 0, DriveClient);
					BackupStatus.setText(R.string.RestoringDrive);
					DriveHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (DriveCopy.length() > 0) {
								AlarmsRestored();
							} else {
								BackupStatus.setText(R.string.NoDriveBackup);
							}
						}
					}, DRIVE_RESULT_DELAY);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		DriveClient.connect();
	}

	@Override
	protected void onStop() {
		DriveClient.disconnect();
		super.onStop();
	}

	private String DriveWorkDir() {
		return getCacheDir().getAbsolutePath();
	}

	private boolean DriveReady() {
		if (!Driver_utils.isNetworkAvailable(this, false)) {
			BackupStatus.setText(R.string.NoConnexion);
			return false;
		}
		if (!DriveClient.isConnected()) {
			DriveClient.connect();
			BackupStatus.setText(R.string.DriveConnecting);
			return false;
		}
		return true;
	}

	private void AlarmsRestored() {
		BackupStatus.setText(R.string.AlarmsRestored);
		// Counts the restored enabled alarms, which the boot and update receivers need above 0,
		// then re-arms them; the main screen rebuilds its list when it comes back.
		DatabaseHelper dbCon = new DatabaseHelper(this);
		MySharedPreferences.writeInteger(this, "NbActivatedAlarms", (int) DatabaseUtils.queryNumEntries(
				dbCon.getReadableDatabase(), "Alarms", "AlarmState=?", new String[] {"1"}));
		dbCon.close();
		startService(new Intent(this, ResetAlarmsService.class));
		AlarmsActivity.AlarmActivityData.LanguageChanged = 1;
	}
}
