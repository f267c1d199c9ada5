/*
 * Wraps ConfigModel as typed options. Each createAndLoad builds a wrapper and calls load before
 * returning it, so values are filled before first use. Each getter returns its option's current
 * value and each setter stores a new one.
 */
package com.melnerel.serverutil;

import blue.endless.jankson.Jankson;

import io.wispforest.owo.config.ConfigWrapper;
import io.wispforest.owo.config.Option;

import java.util.function.Consumer;

public class ServerUtilConfig extends ConfigWrapper<ConfigModel>
{
	/**
	 * Must stay declared before the option fields, because field initializers run in textual order
	 * and those fields read keys.
	 */
	public final Keys keys = new Keys();

	/**
	 * Each option is resolved once by its key during field initialization, which runs after the
	 * super constructor.
	 */
	private final Option<String> token = this.optionForKey(this.keys.token);
	private final Option<Integer> secondsToWaitBeforeRestart = this.optionForKey(this.keys.secondsToWaitBeforeRestart);

	private ServerUtilConfig()
	{
		super(ConfigModel.class);
	}

	private ServerUtilConfig(Consumer<Jankson.Builder> janksonBuilder)
	{
		super(ConfigModel.class, janksonBuilder);
	}

	public static ServerUtilConfig createAndLoad()
	{
		var wrapper = new ServerUtilConfig();
		wrapper.load();
		return wrapper;
	}

	public static ServerUtilConfig createAndLoad(Consumer<Jankson.Builder> janksonBuilder)
	{
		var wrapper = new ServerUtilConfig(janksonBuilder);
		wrapper.load();
		return wrapper;
	}

	public String token()
	{
		return token.value();
	}

	public void token(String value)
	{
		token.set(value);
	}

	public int secondsToWaitBeforeRestart()
	{
		return secondsToWaitBeforeRestart.value();
	}

	public void secondsToWaitBeforeRestart(int value)
	{
		secondsToWaitBeforeRestart.set(value);
	}

	public static class Keys
	{
		public final Option.Key token = new Option.Key("token");
		public final Option.Key secondsToWaitBeforeRestart = new Option.Key("secondsToWaitBeforeRestart");
	}
}
