// Stand-in for Fabric loader's ModInitializer.
package net.fabricmc.api;

public interface ModInitializer
{
	void onInitialize();
}
