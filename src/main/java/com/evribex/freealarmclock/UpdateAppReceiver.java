/*
 * Runs after this app's own package is replaced by an update. It sets the FlashlightApp preference
 * to 1 unless it holds -1, and starts ResetAlarmsService only when the stored count of active
 * alarms is above zero. A CPU wake lock is held for the whole handler.
 */
package com.evribex.freealarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateAppReceiver extends BroadcastReceiver{

	
	int NbActivatedAlarms;
    @Override
    public void onReceive(Context context, Intent Myintent) {

        try{
        	AlarmWakeLock.acquireCpuWakeLock(context); 
        
        	if (Myintent != null && Myintent.getAction() != null &&
        			Intent.ACTION_PACKAGE_REPLACED.equals(Myintent.getAction()) &&
        			Myintent.getData().getSchemeSpecificPart().equals(context.getPackageName())) 
        	{
        		
        		if (MySharedPreferences.readInteger(context, "FlashlightApp", 0) != -1)
        			MySharedPreferences.writeInteger(context, "FlashlightApp", 1);
        		
        		//Resetter les alarmes
        		NbActivatedAlarms = MySharedPreferences.readInteger(context,"NbActivatedAlarms",0);
	            
        		if (NbActivatedAlarms > 0) {
        		
        		Intent serviceLauncher = new Intent(context, ResetAlarmsService.class);
	            context.startService(serviceLauncher);
        		}
        		
             
        	}
        	
        	 // The lock is released on the normal path and again in the catch, so a thrown
        	 // exception, such as one from an intent without data, does not leave it held.
        	 ReleaseWakeLock();
        	
        } catch(Exception ex) {
        	ReleaseWakeLock();
           
        }
       
       
    }

    
    private void ReleaseWakeLock() {
    	try {
        AlarmWakeLock.releaseCpuLock();
    	}catch(Exception ex) {
    		
    		
    	}
    	
    	
    }
}
