// Stand-in for Minecraft's command source: the console.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_2168
{
	public MinecraftServer method_9211()
	{
		return new MinecraftServer();
	}

	public boolean method_9259(int level)
	{
		return level <= 4;
	}

	public void method_9213(class_2561 message)
	{
		System.out.println(message);
	}
}
