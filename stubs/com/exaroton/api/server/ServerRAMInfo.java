// Stand-in for the exaroton API's ServerRAMInfo.
package com.exaroton.api.server;

public class ServerRAMInfo
{
	private final int ram;

	ServerRAMInfo(int ram)
	{
		this.ram = ram;
	}

	public int getRam()
	{
		return ram;
	}
}
