/*
 * A factory that cannot be instantiated; get builds a new ConfigManagerImpl on each call,
 * synchronized on this class.
 */
package core.config.impl;

import common.exceptions.IllegalInstantiationException;

import core.config.ConfigManager;

public final class ConfigManagerFactory {
	
	private ConfigManagerFactory() { 
		throw new IllegalInstantiationException();
	}
	
	public synchronized static ConfigManager get(){
		return new ConfigManagerImpl();
	}

}
