// Stand-in for Brigadier's builders, and the command node that they build.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.List;

public class ArgumentBuilder<S>
{
	public final String name;
	public final IntegerArgumentType type;
	public final List<ArgumentBuilder<S>> children = new ArrayList<>();
	public Command<S> command;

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

	public ArgumentBuilder<S> executes(Command<S> command)
	{
		this.command = command;
		return this;
	}
}
