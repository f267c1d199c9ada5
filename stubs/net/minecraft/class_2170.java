// Stand-in for Minecraft's command manager: builds literals and arguments.
package net.minecraft;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public class class_2170
{
	public static ArgumentBuilder<class_2168> method_9247(String name)
	{
		// A null type marks a literal; Minecraft returns a separate LiteralArgumentBuilder.
		return new ArgumentBuilder<>(name, null);
	}

	public static ArgumentBuilder<class_2168> method_9244(String name, IntegerArgumentType type)
	{
		return new ArgumentBuilder<>(name, type);
	}
}
