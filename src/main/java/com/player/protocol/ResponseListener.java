/*
 * Callback pair that receives either a result Bundle or an SdkException.
 */
package com.player.protocol;

import android.os.Bundle;

public interface ResponseListener {

	public void onResult( Bundle result );

	public void onError( SdkException error );
	
}
