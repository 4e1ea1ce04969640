/*
 * Callback contract for keyed Bundle data, SdkException failures and status code notifications.
 */
package com.player.protocol;

import android.os.Bundle;

public interface EventCallback {
		  
	  public void onData( String dataKey, Bundle value );

	  public void onError( SdkException error );
	  
	  public void onStatus( String statusCode, int messageCode );
	   
  }
