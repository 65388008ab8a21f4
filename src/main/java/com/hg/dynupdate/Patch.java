package com.hg.dynupdate;

/**
 * One download of an update: a patch (with the version it leads to) or the full package. Patches
 * sort by version, oldest first, the order they are applied in.
 */
public class Patch implements Comparable<Patch>
{
	private long size;
	private int version;
	private String url;
	
	public long getSize()
	{
		return size;
	}
	
	public void setSize(long size)
	{
		this.size = size;
	}
	
	public int getVersion()
	{
		return version;
	}
	
	public void setVersion(int version)
	{
		this.version = version;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	@Override
	public int compareTo(Patch other)
	{
		return version < other.version ? -1 : (version == other.version ? 0 : 1);
	}
}
