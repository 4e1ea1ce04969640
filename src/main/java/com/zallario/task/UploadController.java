/*
 * Drives one upload through idle, running and paused states. It starts an UploadWorker built from
 * the source's params and forwards pause and resume to it.
 */
package com.zallario.task;

import com.player.protocol.EventCallback;
import com.player.protocol.SdkException;
import com.zallario.source.UploadSource;

public class UploadController {
	private static final int STATE_IDLE=0x0001;
	private static final int STATE_RUNNING=0x0002;
	private static final int STATE_PAUSED=0x0003;
	private UploadSource source;
	private UploadCallback callback=null;
	private EventCallback errorListener=null;
	private UploadWorker worker=null;
	
	private int state=STATE_IDLE;
	 
	public UploadController(UploadCallback callback,UploadSource source,EventCallback errorListener){
		this.callback=callback;
		this.errorListener=errorListener;
		this.source=source;
		worker=null;
	}
	public UploadCallback getCallback() {
		return callback;
	}
	public void setCallback(UploadCallback callback) {
		this.callback = callback;
	}
	public boolean isRunning(){
		return state==STATE_RUNNING;
	}
	/**
	 * Without a callback, error C000010 goes to errorListener. Otherwise a worker is created only
	 * from the idle state: running or paused calls return early, and resume is the way back from a
	 * pause.
	 */
	public void start(){
		if(callback==null){
			errorListener.onError(new SdkException("C000010"));
			return;
		}
		if(isRunning()||state==STATE_PAUSED) return;
		state=STATE_RUNNING;
		worker = new UploadWorker(callback,source.getParams(),errorListener);
		worker.start();
	}
	/**
	 * Before start there is no worker, so pause and resume do nothing.
	 */
	public void pause(){
		if(worker!=null){
			state=STATE_PAUSED;
			worker.pause();
		}
	}
	public void resume(){
		if(worker!=null){
			state=STATE_RUNNING;
			worker.resume();
		}
	}
	
}
