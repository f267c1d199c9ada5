// Stand-in for the exaroton API's Server.
package com.exaroton.api.server;

import com.exaroton.api.ExarotonClient;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

public class Server
{
	private final ExarotonClient client;
	private final String id;

	public Server(ExarotonClient client, String id)
	{
		this.client = client;
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public CompletableFuture<Server> fetch() throws IOException
	{
		return client.request("servers." + id).thenApply(found -> this);
	}

	public CompletableFuture<ServerRAMInfo> getRAM() throws IOException
	{
		return client.request("servers." + id).thenApply(found -> new ServerRAMInfo(found.getInt("ram", 0)));
	}

	public CompletableFuture<Void> restart() throws IOException
	{
		// Prints a line instead of asking the exaroton API to restart the server.
		return client.request("servers." + id).thenAccept(found -> System.out.println("exaroton: restarting server " + id));
	}
}
