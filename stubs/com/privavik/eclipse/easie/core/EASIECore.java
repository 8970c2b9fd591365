/* Stand-in for the maker's server tooling: the servers and their launches. */
package com.privavik.eclipse.easie.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.debug.core.ILaunch;

public class EASIECore {
	private static final EASIECore DEFAULT = new EASIECore();
	private final Map<IAppServer, Integer> servers = new LinkedHashMap<IAppServer, Integer>();
	private final Map<IAppServer, ILaunch> launches = new ConcurrentHashMap<IAppServer, ILaunch>();

	public static EASIECore getDefault() {
		return DEFAULT;
	}

	/** The host's servers, each with the deployment types it takes (1 web, 2 EJB, 4 EAR, or'ed). */
	public Map<IAppServer, Integer> getServers() {
		return servers;
	}

	public IAppServer getServer(String id) {
		for (IAppServer server : servers.keySet())
			if (server.getId().equals(id))
				return server;
		return null;
	}

	public IAppServer[] getEnabledServers(int deploymentType) {
		List<IAppServer> enabled = new ArrayList<IAppServer>();
		for (Map.Entry<IAppServer, Integer> entry : servers.entrySet())
			if ((entry.getValue() & deploymentType) != 0 && entry.getKey().isEnabled())
				enabled.add(entry.getKey());
		return enabled.toArray(new IAppServer[enabled.size()]);
	}

	/** Each running server and its launch. */
	public Map<IAppServer, ILaunch> getServerLaunchMap() {
		return launches;
	}

	public void log(String message, Throwable exception) {
		System.err.println(message);
		exception.printStackTrace();
	}
}
