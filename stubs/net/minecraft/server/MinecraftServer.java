// Stand-in for the Minecraft server, and the start: loads the mod, runs console lines.
package net.minecraft.server;

import blue.endless.jankson.Jankson;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3324;

public class MinecraftServer
{
	public class_3324 method_3760()
	{
		return new class_3324();
	}

	public static void main(String[] args) throws Exception
	{
		for (String entrypoint : Jankson.builder().build().load(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"))
				.getObject("entrypoints").get(String[].class, "main"))
		{
			((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
		}

		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		// Passes null registry access and environment, which Fabric supplies as real objects.
		CommandRegistrationCallback.EVENT.forEach(callback -> callback.register(dispatcher, null, null));

		class_2168 console = new class_2168();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine())
		{
			try
			{
				dispatcher.execute(line, console);
			}
			catch (IllegalArgumentException e)
			{
				console.method_9213(class_2561.method_43470(e.getMessage()));
			}
		}
	}
}
