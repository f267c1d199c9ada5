/*
 * Declares the two config values that the annotation processor turns into the ServerUtilConfig
 * wrapper: the API token and the restart delay.
 */
package com.melnerel.serverutil;

import io.wispforest.owo.config.annotation.Config;

@Config(name = "exaroton-server-util", wrapperName = "ServerUtilConfig")
public class ConfigModel
{
	public String token = "";
	public int secondsToWaitBeforeRestart = 15;
}
