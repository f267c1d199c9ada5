// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S>
{
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

	public void register(ArgumentBuilder<S> command)
	{
		root.then(command);
	}

	public int execute(String line, S source)
	{
		ArgumentBuilder<S> node = root;
		Map<String, Object> arguments = new HashMap<>();
		for (String word : line.split(" "))
		{
			// The first child that fits wins, and failure throws IllegalArgumentException;
			// Brigadier prefers literals and throws CommandSyntaxException.
			node = node.children.stream().filter(child -> child.requirement.test(source) && (child.type != null || child.name.equals(word))).findFirst()
					.orElseThrow(() -> new IllegalArgumentException("Unknown command: " + line));
			if (node.type != null)
			{
				arguments.put(node.name, Integer.valueOf(word));
			}
		}
		return node.command.applyAsInt(new CommandContext<>(source, arguments));
	}
}
