/*
 * Checked SDK exception that carries an optional detail string alongside the usual message and
 * cause.
 */
package com.player.protocol;

public class SdkException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Stays the empty string unless a detail-taking constructor or setDetail supplies one, so
     * getDetail never returns null from construction alone.
     */
    private String detail = "";

    public SdkException() {
        super();
    }

    public SdkException( String msg ) {
        super( msg );
    }

    public SdkException( Exception e ) {
        super( e );
    }

    public SdkException( Throwable e ) {
    	super( e );
    }

    public SdkException( String msg, Exception e ) {
        super( msg, e );
    }

	public SdkException( String message, Throwable e) {
		super( message, e );
	}

	public SdkException( String msg, String detail ) {
        super( msg );
		this.detail = detail;
    }

	public SdkException( String msg, Exception e, String detail ) {
		super( msg, e );
		this.detail = detail;
	}

	/**
	 * The detail is whatever info.describe() returns at construction, and the message stays null.
	 */
	public SdkException( ErrorInfo info ) {
		super();
		this.detail = info.describe();
	}

	public SdkException(String msg, ErrorInfo info) {
        super( msg );
		this.detail = info.describe();
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail( String detail) {
		this.detail = detail;
	}
}
