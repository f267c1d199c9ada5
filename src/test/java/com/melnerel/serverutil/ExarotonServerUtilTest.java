/*
 * Drives the mod end to end through MinecraftServer.main: each test writes an account file that
 * the exaroton client reads, sets the token, then feeds console lines on a replaced standard input
 * and checks the captured output. Standard output and error share one buffer, and shows polls it
 * because delayed restarts print after main has returned.
 */
package com.melnerel.serverutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ExarotonServerUtilTest
{
	static final Path ACCOUNT_FILE = Path.of("account.json5");
	static final String ACCOUNT = """
			{token: "key", currentServer: "this", servers: {this: {ram: 4}, other: {}},
			pools: {a: {credits: 5, servers: ["other"]}, b: {credits: 123.456, servers: ["this"]}, c: {credits: 7, servers: ["this"]}}}""";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	void start(String token, String account, String lines) throws Exception
	{
		Files.writeString(ACCOUNT_FILE, account);
		System.setProperty("exaroton.account", ACCOUNT_FILE.toString());
		ExarotonServerUtil.CONFIG.token(token);
		// EVENT is a static list that each run's entrypoints append to, so clearing it keeps
		// callbacks from earlier runs out of this dispatcher.
		CommandRegistrationCallback.EVENT.clear();
		out.reset();
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(out, true));
		// Must follow setOut, so that error text lands in the same buffer.
		System.setErr(System.out);
		MinecraftServer.main(null);
	}

	void shows(String... texts) throws InterruptedException
	{
		for (String text : texts)
		{
			// Waits up to 50 × 100 ms per text, and searches the whole output for each text, so
			// their order is not checked.
			for (int i = 0; i < 50 && !out.toString().contains(text); i++)
			{
				Thread.sleep(100);
			}
			assertTrue(out.toString().contains(text), out::toString);
		}
	}

	@Test
	void startRegistersCreditsOfTheFirstPoolHoldingTheServer() throws Exception
	{
		start("key", ACCOUNT, "credits\n");
		// Pool a lists only other, so b is used: 123.456 rounds to 123.46, and 123.456 / ram 4 =
		// 30.864 gives 30.86.
		shows("Credits remaining: 123.46\nHours remaining: 30.86");
	}

	@Test
	void configIsReadWithDefaultsForMissingKeys() throws Exception
	{
		Files.writeString(Files.createDirectories(Path.of("config")).resolve("exaroton-server-util.json5"), "{token: \"edited\"}");
		ServerUtilConfig config = ServerUtilConfig.createAndLoad();
		assertEquals("edited", config.token());
		assertEquals(15, config.secondsToWaitBeforeRestart());
	}

	@Test
	void restartWaitsTheConfiguredDelay() throws Exception
	{
		ExarotonServerUtil.CONFIG.secondsToWaitBeforeRestart(1);
		start("key", ACCOUNT, "restart\n");
		// Main has returned, but the 1-second delay has not ended, so the delayed restart request
		// finds no token and fails.
		Files.writeString(ACCOUNT_FILE, "{}");
		shows("in 1 second...", "Failed to request a restart");
	}

	@Test
	void restartWaitsTheGivenSeconds() throws Exception
	{
		start("key", ACCOUNT, "restart 2\n");
		Thread.sleep(1000);
		assertTrue(!out.toString().contains("restarting server"));
		shows("in 2 seconds...", "restarting server this");
	}

	@Test
	void noTokenRefusedTokenOrNoCurrentServerDisableAllCommands() throws Exception
	{
		start("", ACCOUNT, "restart\n");
		shows("token not found in config", "Unknown command");
		start("wrong", ACCOUNT, "restart\n");
		shows("Failed to fetch server", "Unknown command");
		start("key", ACCOUNT.replace("currentServer", "elsewhere"), "restart\n");
		shows("not being detected", "Unknown command");
	}

	@Test
	void noPoolHoldingTheServerDisablesOnlyCredits() throws Exception
	{
		// Pool a now lists server gone, which has no entry under servers, so a request for it
		// fails.
		start("key", ACCOUNT.replace("other\"]", "gone\"]"), "");
		shows("Failed to retrieve credit pool");
		// Both b and c lose this, so no pool holds the server: credits is unregistered while
		// restart 0 still runs at once.
		start("key", ACCOUNT.replace("[\"this\"]", "[]"), "credits\nrestart 0\n");
		shows("Failed to find any credit pools", "Unknown command", "Restarting the server now!\nexaroton: restarting server this");
	}
}
