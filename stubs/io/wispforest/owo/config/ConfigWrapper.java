// Stand-in for owo-lib's ConfigWrapper: config/<name>.json5, with Jankson.
package io.wispforest.owo.config;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.api.SyntaxError;

import io.wispforest.owo.config.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

public abstract class ConfigWrapper<C>
{
	private final Class<C> modelClass;
	private final Path path;
	private final Jankson jankson;
	C instance;

	protected ConfigWrapper(Class<C> modelClass)
	{
		this(modelClass, builder -> {});
	}

	protected ConfigWrapper(Class<C> modelClass, Consumer<Jankson.Builder> janksonBuilder)
	{
		Jankson.Builder builder = Jankson.builder();
		janksonBuilder.accept(builder);
		this.jankson = builder.build();
		this.modelClass = modelClass;
		// Resolved against the working directory, where owo-lib uses Fabric Loader's config
		// directory.
		this.path = Path.of("config", modelClass.getAnnotation(Config.class).name() + ".json5");
		this.instance = jankson.fromJson(new JsonObject(), modelClass);
	}

	protected <T> Option<T> optionForKey(Option.Key key)
	{
		try
		{
			return new Option<>(this, MethodHandles.publicLookup().unreflectVarHandle(modelClass.getField(key.name())));
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public void load()
	{
		try
		{
			if (Files.exists(path))
			{
				instance = jankson.fromJson(jankson.load(path.toFile()), modelClass);
			}
		}
		catch (IOException | SyntaxError e)
		{
			throw new IllegalStateException(e);
		}
		save();
	}

	void save()
	{
		try
		{
			Files.createDirectories(path.getParent());
			Files.writeString(path, jankson.toJson(instance).toJson(true, true));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
