// Stand-in for the exaroton API client and service, whose state is the account file.
package com.exaroton.api;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.api.SyntaxError;

import com.exaroton.api.billing.pools.CreditPool;
import com.exaroton.api.server.Server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ExarotonClient
{
	private final String token;

	public ExarotonClient(String token)
	{
		this.token = token;
	}

	private static JsonObject account() throws IOException
	{
		try
		{
			// Reads the file named by the exaroton.account property on each call, where the real
			// client calls exaroton's web API.
			return Jankson.builder().build().load(new File(System.getProperty("exaroton.account")));
		}
		catch (SyntaxError e)
		{
			throw new IOException(e);
		}
	}

	public CompletableFuture<JsonObject> request(String path) throws IOException
	{
		JsonObject account = account();
		JsonObject found = account.recursiveGet(JsonObject.class, path);
		if (!token.equals(account.get(String.class, "token")) || found == null)
		{
			return CompletableFuture.failedFuture(new IOException("The exaroton service refuses " + path));
		}
		return CompletableFuture.completedFuture(found);
	}

	public Server getCurrentServer()
	{
		try
		{
			String id = account().get(String.class, "currentServer");
			return id == null ? null : new Server(this, id);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public CompletableFuture<List<CreditPool>> getCreditPools() throws IOException
	{
		return request("pools").thenApply(pools -> pools.keySet().stream().map(this::getCreditPool).toList());
	}

	public CreditPool getCreditPool(String id)
	{
		return new CreditPool(this, id);
	}
}
