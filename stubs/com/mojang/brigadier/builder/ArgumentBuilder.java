// Stand-in for Brigadier's builders, and the command node that they build.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

/**
 * Serves as the command tree node itself, where Brigadier's builders build separate CommandNode
 * objects.
 */
public class ArgumentBuilder<S>
{
	public final String name;
	public final IntegerArgumentType type;
	public final List<ArgumentBuilder<S>> children = new ArrayList<>();
	public ToIntFunction<CommandContext<S>> command;
	public Predicate<S> requirement = source -> true;

	public ArgumentBuilder(String name, IntegerArgumentType type)
	{
		this.name = name;
		this.type = type;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child)
	{
		for (ArgumentBuilder<S> node : children)
		{
			if (node.name.equals(child.name))
			{
				if (child.command != null)
				{
					node.command = child.command;
				}
				child.children.forEach(node::then);
				return this;
			}
		}
		children.add(child);
		return this;
	}

	public ArgumentBuilder<S> requires(Predicate<S> requirement)
	{
		this.requirement = requirement;
		return this;
	}

	public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command)
	{
		this.command = command;
		return this;
	}
}
