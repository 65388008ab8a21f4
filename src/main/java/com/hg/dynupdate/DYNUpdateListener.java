package com.hg.dynupdate;

/**
 * Told how a smart update ended.
 */
public interface DYNUpdateListener
{
	void OnSmartUpdate(DYNUpdateEvent ev);
}
