// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType
{
	public static IntegerArgumentType integer()
	{
		return new IntegerArgumentType();
	}

	public static int getInteger(CommandContext<?> context, String name)
	{
		// A missing name unboxes null, where Brigadier throws IllegalArgumentException.
		return (Integer) context.arguments.get(name);
	}
}
