/*
 * Sets up Exaroton server commands when the mod starts. It reads the API token from config, builds
 * a client, resolves the current server and checks it with one fetch; if any step fails it logs
 * and registers nothing. It then registers a credits command and a restart command. The static
 * client and server are set once here and later read by the static restart handlers, which are
 * registered only after the server has been set and checked. The ramAmount field is filled before
 * the credits command is registered, and the command's lambda may update it later.
 */
package com.melnerel.serverutil;

import com.exaroton.api.ExarotonClient;
import com.exaroton.api.billing.pools.CreditPool;
import com.exaroton.api.server.Server;
import com.exaroton.api.server.ServerRAMInfo;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExarotonServerUtil implements ModInitializer
{
	public static final String MOD_ID = "exaroton-server-util";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Built and loaded in the static initializer, so config values exist before onInitialize runs.
	 */
	public static final ServerUtilConfig CONFIG = ServerUtilConfig.createAndLoad();
	public static ExarotonClient client;
	public static Server server;
	private int ramAmount;

	@Override
	public void onInitialize()
	{
		ExarotonCommands();
	}

	private void ExarotonCommands()
	{
		// The check is an exact match against the empty default, so a whitespace-only token goes
		// on to the fetch check below.
		if (Objects.equals(CONFIG.token(), ""))
		{
			LOGGER.error("Exaroton API token not found in config, exaroton commands cannot be enabled until token is provided");
			LOGGER.error("To get a new Exaroton API token, visit https://exaroton.com/account/settings/");
			LOGGER.error("All exaroton commands will be disabled until a valid API token is provided!");
			return;
		}

		client = new ExarotonClient(CONFIG.token());
		// A null result counts as not running on an Exaroton server.
		server = client.getCurrentServer();

		if (server == null)
		{
			LOGGER.error("This server is not being detected as an Exaroton server, exaroton commands will be disabled!");
			return;
		}

		// join rethrows any failure of the request as an unchecked exception, so the broad catch
		// covers both a bad token and a network error.
		try
		{
			//Verify the token works by fetching the server once
			server.fetch().join();
		}
		catch (Exception e)
		{
			LOGGER.error("Failed to fetch server from Exaroton API, please ensure the API token provided in the config file is correct and try again");
			LOGGER.error("To get a new Exaroton API token, visit https://exaroton.com/account/settings/");
			LOGGER.error("All exaroton commands will be disabled until a valid API token is provided!");
			return;
		}

		// The credits setup makes its API calls synchronously during startup, and its early
		// returns leave only /credits unregistered, so restart registration below still runs.
		ExarotonCreditsCommand(client, server);
		ExarotonRestartServerCommand(client, server);
	}

	private void ExarotonRestartServerCommand(ExarotonClient client, Server server)
	{
		// Registration is deferred through the callback, so these handlers are attached whenever
		// the dispatcher is built.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
		{
			// Two registrations share the literal "restart". Brigadier merges nodes with the same
			// name, so the bare form uses the config delay and the form with an integer argument
			// uses that value.
			dispatcher.register(class_2170.method_9247("restart")
					.requires(source -> source.method_9259(4))
					.executes(ExarotonServerUtil::RestartServerAfterConfigDelay)
			);

			dispatcher.register(class_2170.method_9247("restart")
					.then(class_2170.method_9244("delayTimeSeconds", IntegerArgumentType.integer())
							.executes(ExarotonServerUtil::RestartServerAfterArgDelay)
					)
			);
		});
	}

	private static int RestartServerAfterArgDelay(CommandContext<class_2168> context)
	{
		int delayTimeSeconds = IntegerArgumentType.getInteger(context, "delayTimeSeconds");

		// integer() places no lower bound, so 0 or a negative value restarts at once on the
		// command's own thread.
		if (delayTimeSeconds <= 0)
		{
			class_2561 message = class_2561.method_43470("Restarting the server now!");
			context.getSource().method_9211().method_3760().method_43514(message, true);

			return RestartServer(context);
		}

		String messageContents = "Restarting the server in " + delayTimeSeconds;

		// Example: 1 gives "Restarting the server in 1 second...", 5 gives "... 5 seconds...".
		if (delayTimeSeconds == 1)
		{
			messageContents += " second...";
		}
		else
		{
			messageContents += " seconds...";
		}

		class_2561 message = class_2561.method_43470(messageContents);
		context.getSource().method_9211().method_3760().method_43514(message, true);

		// The wait happens on a new thread so the command returns at once. After the sleep,
		// RestartServer runs on that thread with the same context.
		new Thread(() ->
		{
			try
			{
				TimeUnit.SECONDS.sleep(delayTimeSeconds);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}

			RestartServer(context);

		}).start();

		// Success here only means the restart was scheduled; a later API failure is reported
		// through RestartServer.
		return 1;
	}

	/**
	 * Same flow as the argument variant, but the delay comes from config and is read on each call,
	 * so a changed value applies to the next use.
	 */
	private static int RestartServerAfterConfigDelay(CommandContext<class_2168> context)
	{
		if (CONFIG.secondsToWaitBeforeRestart() <= 0)
		{
			class_2561 message = class_2561.method_43470("Restarting the server now!");
			context.getSource().method_9211().method_3760().method_43514(message, true);

			return RestartServer(context);
		}

		String messageContents = "Restarting the server in " + CONFIG.secondsToWaitBeforeRestart();

		if (CONFIG.secondsToWaitBeforeRestart() == 1)
		{
			messageContents += " second...";
		}
		else
		{
			messageContents += " seconds...";
		}

		class_2561 message = class_2561.method_43470(messageContents);
		context.getSource().method_9211().method_3760().method_43514(message, true);

		new Thread(() ->
		{
			try
			{
				TimeUnit.SECONDS.sleep(CONFIG.secondsToWaitBeforeRestart());
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}

			RestartServer(context);

		}).start();

		return 1;
	}

	/**
	 * Blocks until the restart request completes. It returns 1 on success, and on any exception it
	 * sends the failure text through method_9213 and returns 0.
	 */
	private static int RestartServer(CommandContext<class_2168> context)
	{
		try
		{
			server.restart().join();
			return 1;
		}
		catch (Exception e)
		{
			context.getSource().method_9213(
					class_2561.method_43470("Failed to request a restart via the Exaroton API, maybe try again?"));
			return 0;
		}
	}

	private void ExarotonCreditsCommand(ExarotonClient client, Server server)
	{
		// Holds at most one pool, because the search below stops at the first match.
		List<CreditPool> pools = new ArrayList<>();

		try
		{
			// Costs one request for the pool list, plus one fetch per pool and one per server
			// until the match is found.
			List<CreditPool> allPools = client.getCreditPools().join();

			//Only the first pool containing this server is used
			poolSearch:
			for (CreditPool currentPool : allPools)
			{
				currentPool.fetch().join();

				List<Server> servers = currentPool.getServerList().join();

				for (Server currentServer : servers)
				{
					currentServer.fetch().join();

					if (Objects.equals(currentServer.getId(), server.getId()))
					{
						// Stores a new pool object obtained by id instead of the iterated one; it
						// is populated by the fetch loop below.
						pools.add(client.getCreditPool(currentPool.getId()));
						break poolSearch;
					}
				}
			}

			if (pools.isEmpty())
			{
				LOGGER.error("Failed to find any credit pools associated with this server, please make use of the credit pools feature on Exaroton to resolve this error");
				LOGGER.error("Until this is changed, '/credits' command will be disabled");
				return;
			}
		}
		catch (Exception e)
		{
			LOGGER.error("Failed to retrieve credit pool and server info from Exaroton API, '/credits' command will be disabled");
			return;
		}

		try
		{
			for (CreditPool pool : pools)
			{
				pool.fetch().join();
			}
		}
		catch (Exception e)
		{
			LOGGER.error("Failed to fetch credit pool info from Exaroton API, '/credits' command will be disabled");
			return;
		}

		// RAM is read once here and cached in ramAmount for every later /credits call.
		try
		{
			ServerRAMInfo ram = server.getRAM().join();
			ramAmount = ram.getRam();
		}
		catch (Exception e)
		{
			LOGGER.error("Could not fetch server RAM usage from Exaroton API, '/credits' command will be disabled");
			return;
		}

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
		{
			dispatcher.register(class_2170.method_9247("credits").executes((context) ->
			{
				try
				{
					// Pools are fetched again on each call so the balance shown is current.
					double creditsRemaining = 0;

					for (CreditPool pool : pools)
					{
						pool.fetch().join();
						creditsRemaining += pool.getCredits();
					}

					// A cached RAM of 0 triggers one refetch; if that request fails, the command
					// reports an error and ends.
					if (ramAmount == 0)
					{
						LOGGER.warn("Trying to fetch RAM again, current value found to be 0");

						try
						{
							ServerRAMInfo ram = server.getRAM().join();
							ramAmount = ram.getRam();
						}
						catch (Exception e)
						{
							context.getSource().method_9213(
									class_2561.method_43470("Failed to fetch RAM usage from Exaroton API :("));
							return 1;
						}
					}

					// Example: 100 credits with a RAM value of 6 gives 16.666…, which the format
					// below shows as "16.67".
					double hoursRemaining = creditsRemaining / ramAmount;

					// "#.##" keeps at most two decimals and drops trailing zeros, so 120.50 prints
					// as "120.5".
					DecimalFormat df = new DecimalFormat("#.##");
					df.setRoundingMode(RoundingMode.HALF_UP);

					class_2561 message = class_2561.method_43470(
							"Credits remaining: " + df.format(creditsRemaining)
									+ "\nHours remaining: " + df.format(hoursRemaining)
					);
					context.getSource().method_9211().method_3760().method_43514(message, false);
				}
				catch (Exception e)
				{
					context.getSource().method_9213(
							class_2561.method_43470("Failed to fetch credits from Exaroton API :("));
				}

				// Returns 1 even after reporting a failure in the catch above.
				return 1;
			}));
		});
	}
}
