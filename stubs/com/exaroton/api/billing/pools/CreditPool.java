// Stand-in for the exaroton API's CreditPool.
package com.exaroton.api.billing.pools;

import com.exaroton.api.ExarotonClient;
import com.exaroton.api.server.Server;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CreditPool
{
	private final ExarotonClient client;
	private final String id;
	private double credits;

	public CreditPool(ExarotonClient client, String id)
	{
		this.client = client;
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public double getCredits()
	{
		return credits;
	}

	public CompletableFuture<CreditPool> fetch() throws IOException
	{
		credits = client.request("pools." + id).getDouble("credits", 0);
		return CompletableFuture.completedFuture(this);
	}

	public CompletableFuture<List<Server>> getServerList() throws IOException
	{
		String[] ids = client.request("pools." + id).get(String[].class, "servers");
		return CompletableFuture.completedFuture(Arrays.stream(ids).map(server -> new Server(client, server)).toList());
	}
}
