package com.hg.dynupdate;

/**
 * What a smart update ended with: 0 not initialised, 1 no update, 2 refused by the server, 3 error,
 * 4 put off by the user, 5 no storage for a forced update, 6 no storage for an optional one.
 */
public class DYNUpdateEvent
{
	private final int code;
	
	public DYNUpdateEvent(int code)
	{
		this.code = code;
	}
	
	public int getCode()
	{
		return code;
	}
}
