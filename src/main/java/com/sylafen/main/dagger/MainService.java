package com.sylafen.main.dagger;

/**
 * The app's server API, injected into GaoDeModule; the modules call none of it yet.
 */
public interface MainService {

}
