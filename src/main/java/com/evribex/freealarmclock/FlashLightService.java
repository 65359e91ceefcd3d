/*
 * Started service that toggles the camera flash in torch mode each time it receives an intent with
 * a non-null "Choice" extra. The camera is opened lazily and kept in cam between starts. Turning
 * the torch on acquires a full wake lock. Turning it off releases the camera and stops the
 * service, and onDestroy then releases the lock.
 */
package com.evribex.freealarmclock;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.List;

public class FlashLightService extends Service {

	private Camera cam;
	Camera.Parameters params;
	List<String> flashModes;
	String Choice;

	private PowerManager.WakeLock FlashLightWakeLock;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		int result = 0;

		if (intent != null) {

			try {

				Choice = intent.getStringExtra("Choice");
			} catch (Exception exception) {
				Choice = null;
			}

			// Any non-null value toggles the flash; the string's content is not examined.
			if (Choice != null) {

				try {

					if (getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA)) {

						// Reusing the camera from an earlier start lets the second start see torch
						// mode and switch it off.
						if (cam == null) {
							cam = Camera.open();
						}

						params = cam.getParameters();

						flashModes = params.getSupportedFlashModes();

						// A null list means the device offers no flash modes, so the camera is
						// released at once.
						if (flashModes != null) {
							setFlashState(params, cam);
						} else {
							cam.release();
							cam = null;
						}
					}
				} catch (Exception e) {
				}
			}
			// A null intent skips the toggle and returns 0.
			result = super.onStartCommand(intent, flags, startId);
		}
		return result;
	}

	public void setFlashState(Camera.Parameters params, Camera cam) {

		// The flash's current mode decides the direction: torch goes to off, any other mode goes
		// to torch.
		if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
			if (cam != null) {
				// ON to OFF
				camOFF(params, cam);
			}
		} else {
			// OFF to ON
			camON(params, cam);
		}
	}

	public void camON(Camera.Parameters param, Camera camera) {

		param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(param);
		camera.startPreview();
		// The full wake lock keeps the device awake while the torch is lit.
		SetWakeLock();
	}

	public void camOFF(Camera.Parameters param, Camera camera) {

		param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(param);
		camera.stopPreview();
		camera.release();
		cam = null;
		// Stopping the service leads to onDestroy, which releases the wake lock taken in camON.
		stopSelf();
	}

	public void SetWakeLock() {

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

		FlashLightWakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Wake Log1");

		if (FlashLightWakeLock != null) {
			if (!FlashLightWakeLock.isHeld()) {
				FlashLightWakeLock.acquire();
			}
		}
	}

	public void ReleaseWakeLock() {
		try {
			if (FlashLightWakeLock != null && FlashLightWakeLock.isHeld()) {

				FlashLightWakeLock.release();
			}
		} catch (Exception e) {}
	}

	@Override
	public void onDestroy() {

		ReleaseWakeLock();
	}
}
