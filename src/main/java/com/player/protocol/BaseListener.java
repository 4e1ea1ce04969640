/*
 * Abstract EventCallback base that adds a playback-update hook and ignores status events by
 * default.
 */
package com.player.protocol;

public abstract class BaseListener implements EventCallback{

	  public abstract void onPlaybackUpdate(String dataKey, int flag, double position);
	  
	  @Override  
	  public void onStatus( String statusCode, int messageCode ){}
}
