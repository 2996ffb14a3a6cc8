/*
 * A start screen locked to portrait. A background thread waits about two seconds, opens
 * MainActivity unless the splash is already finishing, and always finishes the splash.
 */
package nortetro.com.news;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Thread logoTimer = new Thread()
	    {
	        @Override
	        public void run()
	        {
	            try
	            {
	                
	                int logoTimer = 0;
	                // Twenty sleeps of 100 ms add up to 2000 ms. An interrupt ends the wait early
	                // without opening MainActivity.
	                while(logoTimer < 2000)
	                {
	                    sleep(100);
	                    logoTimer = logoTimer + 100;
	                };
	                
	      
	                Intent i = new Intent(getApplicationContext(),MainActivity.class); 
	
	                // not when the user has already left the splash
	                if(!isFinishing())
	                	startActivity(i);
	               
	            }
	            catch (InterruptedException e)
	            {
	                e.printStackTrace();
	            }
	            finally
	            {
	              // Runs on every path, so the splash is closed whether or not MainActivity was
	              // started.
	              finish();
	            }
	        };
	    };
	    logoTimer.start();
	    
		
	}
	
}
