// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.plugin;

public final class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
