/* Stand-in for the maker's server tooling: a database server. */
package com.privavik.eclipse.easie.core;

public interface IDatabaseServer extends IAppServer {
}
